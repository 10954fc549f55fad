/*
 * Shows the Google Play subscription options as buttons and sends each resulting purchase to the
 * app's server. onCreate builds a BillingClient with this activity as its purchases listener and
 * connects. Once setup succeeds it queries four subscription SKUs, and each returned SkuDetails
 * becomes a button in priceList. A click stores that SKU in selectedSkuDetails and launches the
 * billing flow. Play Billing then calls onPurchasesUpdated, which logs an analytics event with the
 * stored price and posts every purchase's fields as a form to the buyVip endpoint.
 */
package com.telribex.dating.nearbydating.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class SubscribeActivity extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Built in onCreate and used for the SKU query and the billing flow; setListener(this) makes
     * Play Billing report purchase results to onPurchasesUpdated.
     */
    private BillingClient billingClient;
    @BindView(R.id.priceList)
    LinearLayout priceList;
    /**
     * Written by the most recent button click and read in onPurchasesUpdated, so the logged price
     * is the one the user last tapped.
     */
    SkuDetails selectedSkuDetails;
    HashMap<String,SkuDetails> stringSkuDetailsHashMap = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        ButterKnife.bind(this);
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // When the billing client is ready, query the subscription details.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    List<String> skuList = new ArrayList<>();
                    skuList.add("vip1week");
                    skuList.add("vip1month");
                    skuList.add("vip3m");
                    skuList.add("vip1y");
                    // SkuType.SUBS asks only for subscription products with these four IDs.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS).build();
                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> list) {
                            // Process the result.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < list.size(); i++) {
                                        final SkuDetails skuDetails = list.get(i);
                                        // Inflated with no parent and cast to Button, so the root
                                        // of buy_layout must be a Button or this line throws
                                        // ClassCastException.
                                        Button buyLayout = (Button) View.inflate(SubscribeActivity.this,R.layout.buy_layout,null);
                                        // The label is the description, a space, then Play's
                                        // formatted price string.
                                        buyLayout.setText(skuDetails.getDescription()+" "+skuDetails.getPrice());
                                        priceList.addView(buyLayout);
                                        buyLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Stored before the flow starts so that the purchase
                                                // callback can read this SKU's price.
                                                selectedSkuDetails = skuDetails;
                                                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                                billingClient.launchBillingFlow(SubscribeActivity.this, params);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });

                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same debug message goes to the log and to a short toast.
                            Log.d(getPackageName(),"Subscribe Failed Error Message "+billingResult.getDebugMessage());
                            Toast.makeText(SubscribeActivity.this,"Subscribe Failed Error Code "+billingResult.getDebugMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Toolbar setting
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the title and up
        // button are set only when one exists.
        if (actionBar != null) {
            actionBar.setTitle("Join VIP");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Analytics is logged for a new purchase (OK) and for ITEM_ALREADY_OWNED alike.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || 
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == billingResult.getResponseCode() ){
            if(mFirebaseAnalytics!=null){
                Bundle bundle = new Bundle();
                // The price comes from the last clicked SKU, not from the purchase in the list.
                bundle.putString("price",selectedSkuDetails.getPrice());
                mFirebaseAnalytics.logEvent("ecommerce_purchase",bundle);
            }
        }
        // Purchases are posted whenever a list is given, whatever the response code above.
        if(list!=null){
            try {
                for (Purchase purchase : list) {
                    final String sku = purchase.getSku();
                    String orderId = purchase.getOrderId();
                    String originalJson = purchase.getOriginalJson();
                    String packageName = purchase.getPackageName();
                    String purchaseToken = purchase.getPurchaseToken();
                    String signature = purchase.getSignature();
                    long purchaseTime = purchase.getPurchaseTime();
                    // One form per purchase; purchasetime is sent as the decimal text of the
                    // millisecond timestamp, for example 1600000000000 becomes "1600000000000".
                    FormBody requestBody = new FormBody.Builder()
                            .add("email", App.getUserEmail())
                            .add("sku", sku)
                            .add("orderId", orderId)
                            .add("oriJson", originalJson)
                            .add("packageName", packageName)
                            .add("token", purchaseToken)
                            .add("signature", signature)
                            .add("purchasetime",""+purchaseTime)
                            .build();
                    // Each purchase gets its own POST, queued without waiting, so several
                    // purchases produce several requests that may finish in any order.
                    Request request = new Request.Builder().post(requestBody).url(AppRequest.buyVip).build();
                    Call call = AppRequest.okHttpClient.newCall(request);
                    // FirebasePerfOkHttpClient.enqueue queues the call like OkHttp's enqueue and
                    // also records it for Firebase Performance Monitoring.
                    FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed post is only printed; nothing retries it.
                            e.printStackTrace();
                        }
                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
