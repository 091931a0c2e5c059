// Stand-in for the Play billing client's Purchase: the purchase JSON and its signature, as the store would hand them over.
package com.android.billingclient.api;

public class Purchase {

    private final String originalJson;
    private final String signature;

    /**
     * Never parses here, whereas the library throws JSONException on malformed JSON.
     */
    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** The purchase as the store's JSON; the app sends it to its service for checking. */
    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
