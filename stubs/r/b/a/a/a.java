// Stand-in for the Play billing client's BillingClient: a() is isReady().
package r.b.a.a;

import android.app.Activity;

import com.android.billingclient.api.BillingFlowParams;

public abstract class a {

    /** isReady(): connected to the store's billing service. */
    public abstract boolean a();

    /** Opens the store's purchase screen for the product in params; the result's code 0 means it opened. */
    public abstract e launchBillingFlow(Activity activity, BillingFlowParams params);
}
