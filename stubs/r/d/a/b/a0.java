// Stand-in for blankj ActivityUtils.getTopActivity and StringUtils.isSpace.
package r.d.a.b;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

public final class a0 {

    private a0() {
    }

    /** ActivityUtils.getTopActivity(); null when no activity is alive. */
    public static Activity b() {
        return ActivityUtils.getTopActivity();
    }

    /** StringUtils.isSpace(s): true for null, empty or only whitespace. */
    public static boolean e(String s) {
        return StringUtils.isSpace(s);
    }
}
