// Stand-in for Google Play Billing's SKU details (see BillingClient.java), read from the same JSON the
// real class reads ("productId", "price", "description"). Only tests create them (through
// BillingClient.setTestAnswer).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getDescription() {
        return json.optString("description");
    }
}
