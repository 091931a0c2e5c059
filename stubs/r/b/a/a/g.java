// Stand-in for the Play billing client's PurchasesUpdatedListener: a is onPurchasesUpdated.
package r.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g {

    void a(e result, List<Purchase> purchases);
}
