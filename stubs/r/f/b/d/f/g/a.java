// Stand-in for the Play billing client's logger: e logs at info level, f logs a warning.
package r.f.b.d.f.g;

import android.util.Log;

public final class a {

    private a() {
    }

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }
}
