// Stand-in for the Play billing client's BillingClientStateListener: a is onBillingSetupFinished, b onBillingServiceDisconnected.
package r.b.a.a;

public interface c {

    void a(e result);

    void b();
}
