// Stand-in for Google Play Billing 3.x (com.android.billingclient:billing 3.x is not served by any registry
// reached here; the served 4.0.0 lacks Purchase.getSku()). It answers unpaid: by default startConnection
// reports BILLING_UNAVAILABLE, no SKU details are listed and no purchase succeeds. Only a test's own call
// to setTestAnswer may set another answer. Listeners are called on the main looper, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    private static int answerCode = BillingResponseCode.BILLING_UNAVAILABLE;
    private static List<SkuDetails> answerSkuDetails = Collections.emptyList();
    private static List<Purchase> answerPurchases = Collections.emptyList();

    /**
     * TEST-ONLY: sets the answer every BillingClient gives from now on: the response code of
     * startConnection (and of the queries and purchases that follow), the SKU details listed when that
     * code is OK, and the purchases a billing flow delivers (those whose getSku() is the SKU launched).
     * The app never calls this. Restore the default (unpaid) answer with
     * setTestAnswer(BillingResponseCode.BILLING_UNAVAILABLE, null, null).
     */
    public static void setTestAnswer(int responseCode, List<SkuDetails> skuDetails, List<Purchase> purchases) {
        answerCode = responseCode;
        answerSkuDetails = skuDetails != null ? new ArrayList<>(skuDetails) : Collections.<SkuDetails>emptyList();
        answerPurchases = purchases != null ? new ArrayList<>(purchases) : Collections.<Purchase>emptyList();
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        final BillingResult result = result(answerCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(result);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result = result(answerCode);
        final List<SkuDetails> list = new ArrayList<>();
        if (answerCode == BillingResponseCode.OK) {
            for (SkuDetails skuDetails : answerSkuDetails) {
                if (params.getSkusList().contains(skuDetails.getSku())) {
                    list.add(skuDetails);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, list);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        if (answerCode == BillingResponseCode.OK) {
            for (Purchase purchase : answerPurchases) {
                if (purchase.getSku().equals(params.getSkuDetails().getSku())) {
                    bought.add(purchase);
                }
            }
        }
        BillingResult flowResult = result(answerCode);
        // with an OK answer but no purchase set for this SKU, the buyer is taken to have left the flow
        final BillingResult purchaseResult = answerCode == BillingResponseCode.OK && bought.isEmpty()
                ? result(BillingResponseCode.USER_CANCELED) : flowResult;
        final List<Purchase> delivered = bought.isEmpty() ? null : bought;
        if (purchasesUpdatedListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    purchasesUpdatedListener.onPurchasesUpdated(purchaseResult, delivered);
                }
            });
        }
        return flowResult;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? ""
                : code == BillingResponseCode.USER_CANCELED ? "User canceled"
                : "Billing service unavailable on device.");
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing in this stub. Play Billing 3.x's build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts a null listener here. Play Billing's build() throws IllegalArgumentException
         * when no purchases listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
