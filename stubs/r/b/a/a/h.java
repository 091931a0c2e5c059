// Stand-in for the Play billing client's SkuDetails under its short name: a() is getSku().
package r.b.a.a;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

public class h extends SkuDetails {

    public h(String originalJson) throws JSONException {
        super(originalJson);
    }

    public String a() {
        return getSku();
    }
}
