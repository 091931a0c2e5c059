// Stand-in for the camera scanner's beep manager: reads the vibrate setting and vibrates after a scan (no beep).
package r.f.f.x.a;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.io.Closeable;

public final class b implements Closeable {
    private final Activity activity;
    private boolean vibrate;

    public b(Activity activity) {
        this.activity = activity;
        c();
    }

    /** Re-reads the vibrate setting (default on); the beep setting needs a speaker, which this stand-in has not. */
    public synchronized void c() {
        vibrate = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("preferences_vibrate", true);
    }

    /** Called after a successful scan. */
    public synchronized void a() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(200L);
        }
    }

    /**
     * Nothing is released here, unlike zxing's BeepManager, whose close() frees the MediaPlayer it
     * keeps for the beep.
     */
    @Override public synchronized void close() {
    }
}
