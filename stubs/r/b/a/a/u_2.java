// Stand-in for the Play billing client's timeout of a SKU details query: the listener gets SERVICE_TIMEOUT.
package r.b.a.a;

public class u_2 implements Runnable {

    private final i listener;

    public u_2(i listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(n.h, null);
    }
}
