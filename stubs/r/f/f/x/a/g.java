// Stand-in for the camera scanner's inactivity timer: closes the screen after 5 idle minutes on battery.
package r.f.f.x.a;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

public final class g {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public final Activity a;
    /** Battery receiver: on power the timer stops, on battery it starts again. */
    public final BroadcastReceiver b = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0) a(); else b();
            }
        }
    };
    /** Whether b is registered. */
    public boolean c;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = new Runnable() {
        @Override public void run() {
            a.finish();
        }
    };

    public g(Activity activity) {
        a = activity;
    }

    /** Cancels the timer. */
    public synchronized void a() {
        handler.removeCallbacks(finish);
    }

    /** Starts the timer again. */
    public synchronized void b() {
        a();
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }
}
