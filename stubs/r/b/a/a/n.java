// Stand-in for the Play billing client's ready-made BillingResults (Play Billing response codes).
package r.b.a.a;

public final class n {

    private n() {
    }

    /** BILLING_UNAVAILABLE: no store on the device. */
    public static final e b = new e(3, "Billing service unavailable on device.");
    /** DEVELOPER_ERROR: already connecting. */
    public static final e c = new e(5, "Client is already in the process of connecting to billing service.");
    /** DEVELOPER_ERROR: bad input. */
    public static final e e = new e(5, "Invalid SKU type.");
    /** SERVICE_TIMEOUT. */
    public static final e h = new e(-3, "Timeout communicating with service.");
    /** OK. */
    public static final e i = new e(0, "");
    /** SERVICE_DISCONNECTED: closed or not ready. */
    public static final e j = new e(-1, "Service connection is disconnected.");
    /** ERROR. */
    public static final e k = new e(6, "An internal error occurred.");
}
