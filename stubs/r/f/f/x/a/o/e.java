// Stand-in for the camera scanner's front-light mode setting.
package r.f.f.x.a.o;

import android.content.SharedPreferences;

public enum e {
    ON, AUTO, OFF;

    public static e a(SharedPreferences prefs) {
        String mode = prefs.getString("preferences_front_light_mode", OFF.toString());
        return mode == null ? OFF : valueOf(mode);
    }
}
