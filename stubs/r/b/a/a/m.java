// Stand-in for the Play billing client's service connection: a bound store service makes the client ready and tells the setup listener.
package r.b.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class m implements ServiceConnection {

    /** Guards c_3 and b. */
    public final Object a_5 = new Object();
    /** The setup listener; null once the connection is ended. */
    public c c_3;
    /** Set when the connection is ended; later callbacks are dropped. */
    public boolean b;

    private final b client;

    public m(b client, c listener) {
        this.client = client;
        this.c_3 = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        r.f.b.d.f.g.a.e("BillingClient", "Billing service connected.");
        c listener;
        synchronized (a_5) {
            if (b) {
                return;
            }
            listener = c_3;
        }
        // Stores the raw binder and reports success at once, whereas the library first checks
        // billing support on a worker thread and may report an error code.
        client.f = service;
        client.a_5 = 2;
        if (listener != null) {
            listener.a(n.i);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        r.f.b.d.f.g.a.f("BillingClient", "Billing service disconnected.");
        client.f = null;
        client.a_5 = 0;
        c listener;
        synchronized (a_5) {
            listener = b ? null : c_3;
        }
        if (listener != null) {
            listener.b();
        }
    }
}
