// Stand-in for the Play billing client's broadcast manager: the context and the PURCHASES_UPDATED receiver it registers.
package r.b.a.a;

import android.content.Context;

public class x {

    public final Context a_5;
    public final y b;

    public x(Context context, g listener) {
        this.a_5 = context;
        this.b = new y(listener);
    }

    /** Unregisters the receiver if it is registered. */
    public void a() {
        if (b.b) {
            a_5.unregisterReceiver(b.c.b);
            b.b = false;
        }
    }
}
