// Stand-in for the Play billing client's SkuDetailsResponseListener: a is onSkuDetailsResponse.
package r.b.a.a;

import java.util.List;

public interface i {

    void a(e result, List<h> skuDetails);
}
