// Stand-in for the Play billing client's SKU details query. There is no store here to ask, so it reports an error and no details.
package r.b.a.a;

import java.util.List;
import java.util.concurrent.Callable;

public class s_2 implements Callable<Void> {

    private final i listener;

    /**
     * client, skuType and skus are ignored in this stub, unlike the Play client, which queries the
     * store with them.
     */
    public s_2(b client, String skuType, List<o_2> skus, i listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        r.f.b.d.f.g.a.f("BillingClient", "No store to query for SKU details.");
        listener.a(n.k, null);
        return null;
    }
}
