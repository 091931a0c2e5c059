// Stand-in for the Play billing client's SkuDetails: a product read from the store's JSON (productId, price).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    /**
     * An empty productId is accepted; the library throws IllegalArgumentException.
     */
    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    /** The formatted price, e.g. "US$1.99". */
    public String getPrice() {
        return json.optString("price");
    }
}
