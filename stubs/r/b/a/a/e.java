// Stand-in for the Play billing client's BillingResult: a is the response code (0 OK, see n).
package r.b.a.a;

public class e {

    public final int a;
    public final String b;

    public e(int responseCode) {
        this(responseCode, "");
    }

    public e(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }
}
