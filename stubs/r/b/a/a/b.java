// Stand-in for the Play billing client's BillingClientImpl, with the fields BillingClientManager drives. It is ready only once a store service is bound (m), so on a device without the store nothing is ever bought.
package r.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingFlowParams;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class b extends a {

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a_5 = 0;
    /** Library version, sent to the store when binding. */
    public String b;
    /** Main-thread handler. */
    public Handler c = new Handler(Looper.getMainLooper());
    /** Holds the PURCHASES_UPDATED receiver. */
    public x d;
    public Context e;
    /** The bound store service; null until connected. */
    public Object f;
    public m g;
    public ExecutorService r_3;

    public b(String version, boolean enablePendingPurchases, Context context, g listener) {
        this.b = version == null ? "4.0.0" : version;
        this.e = context.getApplicationContext();
        this.d = new x(this.e, listener);
    }

    @Override
    public boolean a() {
        return a_5 == 2 && f != null && g != null;
    }

    /** Not ready: n.j. Ready: code 0; the store shows its screen and a purchase arrives through the listener g. */
    @Override
    public e launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity and params are never used and no screen opens here, whereas the library
        // starts its purchase activity at this point.
        if (!a()) {
            r.f.b.d.f.g.a.f("BillingClient", "Service disconnected.");
            return n.j;
        }
        r.f.b.d.f.g.a.e("BillingClient", "Launching the billing flow.");
        return n.i;
    }

    /** Runs callable on the executor; if it is not done within the timeout it is cancelled and onTimeout runs on handler. Null when it can't start. */
    public Future<?> c(Callable<?> callable, long timeout, Runnable onTimeout, Handler handler) {
        if (r_3 == null) {
            r_3 = Executors.newFixedThreadPool(2, runnable -> {
                Thread thread = new Thread(runnable, "BillingClient");
                thread.setDaemon(true);
                return thread;
            });
        }
        try {
            Future<?> future = r_3.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, (long) (timeout * 0.95));
            return future;
        } catch (Exception exception) {
            r.f.b.d.f.g.a.f("BillingClient", "Async task throws exception " + exception);
            return null;
        }
    }
}
