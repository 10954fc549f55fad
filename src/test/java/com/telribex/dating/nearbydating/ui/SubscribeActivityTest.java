/*
 * Tests SubscribeActivity against the answer set through BillingClient.setTestAnswer and the test
 * server's purchase records. With billing unavailable, the screen toasts the failure and lists no
 * prices, and the week, month and year plans can still be selected one at a time. With an OK
 * answer holding one SKU and one purchase, a single price button appears. Tapping it reports the
 * purchase to the server, which records it but does not grant it.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.telribex.dating.nearbydating.TestSupport;
import com.telribex.dating.nearbydating.pro.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @After
    public void billingAnswersUnpaidAgain() {
        // Runs after each test so that a purchase answer set by one test does not reach the next.
        // It restores the unavailable answer with null lists, which the first test expects since
        // it sets none.
        BillingClient.setTestAnswer(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, null, null);
    }

    @Test
    public void billingAnswersUnpaidSoTheFailureToastShowsAndPlansSelectOneAtATime() {
        signIn("t5.sub@example.com", true);
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        idle();
        // No SKUs come back, so the price list stays empty.
        assertEquals("Subscribe Failed Error Code Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.priceList.getChildCount());

        LinearLayout week = activity.findViewById(R.id.btnSub1Week);
        LinearLayout month = activity.findViewById(R.id.btnSub1Month);
        LinearLayout year = activity.findViewById(R.id.btnSub1Year);
        month.performClick();
        idle();
        // Selecting one plan clears the other two.
        assertTrue(month.isSelected());
        assertFalse(week.isSelected() || year.isSelected());
        // Child 0 of a plan holds its label, and child 2 holds the text whose color is checked.
        assertTrue(((TextView) month.getChildAt(0)).getText().toString().contains("month"));
        assertEquals(0xFFFF2300, ((TextView) month.getChildAt(2)).getCurrentTextColor());
        year.performClick();
        idle();
        assertTrue(year.isSelected());
        assertFalse(week.isSelected() || month.isSelected());
    }

    @Test
    public void aPurchaseIsReportedToBuyVipWhichTheServerRefuses() throws Exception {
        signIn("t5.buy@example.com", true);
        // One SKU and one purchase, given as the JSON the billing classes are built from. The
        // order id and signature reappear in the server's record below.
        BillingClient.setTestAnswer(BillingClient.BillingResponseCode.OK,
                Collections.singletonList(new SkuDetails(
                        "{\"productId\":\"vip1month\",\"price\":\"$9.99\",\"description\":\"One month VIP\"}")),
                Collections.singletonList(new Purchase("{\"productId\":\"vip1month\",\"orderId\":\"t5-order-1\","
                        + "\"packageName\":\"com.telribex.dating.nearbydating.pro\",\"purchaseToken\":\"t5-token\","
                        + "\"purchaseTime\":1700000000000}", "t5-signature")));
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        idle();
        assertEquals(1, activity.priceList.getChildCount());
        Button buy = (Button) activity.priceList.getChildAt(0);
        // The button label joins the SKU's description and price with a space.
        assertEquals("One month VIP $9.99", buy.getText().toString());

        buy.performClick();
        idle();
        // The server records the purchase asynchronously, so the test waits for it. granted stays
        // false because the server refuses the VIP.
        await(() -> purchase("t5-order-1") != null);
        JSONObject recorded = purchase("t5-order-1");
        assertEquals("t5.buy@example.com", recorded.getString("email"));
        assertEquals("vip1month", recorded.getString("sku"));
        assertEquals("t5-signature", recorded.getString("signature"));
        assertFalse(recorded.getBooleanValue("granted"));
    }

    /** The purchase the server replacement recorded for orderId, or null. */
    private static JSONObject purchase(String orderId) {
        // Scans the server's purchases list in order and returns the first entry with that
        // orderId.
        JSONArray all = TestSupport.serverList("purchases");
        for (int i = 0; i < all.size(); i++) {
            if (orderId.equals(all.getJSONObject(i).getString("orderId"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }
}
