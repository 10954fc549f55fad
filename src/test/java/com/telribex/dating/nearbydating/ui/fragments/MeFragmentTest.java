/*
 * Robolectric tests that drive MeFragment inside MainActivity against the test server. Each test
 * signs a user in through TestSupport and opens the last tab. It then checks both what the
 * fragment shows and what the server holds afterwards. openMeTab builds the activity only up to
 * resumed, then waits for the coin count of 10 that follows the free-coin increment. userInfo
 * reads server state back with a direct OkHttp POST, decrypts the reply with AESUtils and returns
 * its "body" object. click and editPhone run the main looper after each tap, because the debounced
 * click handlers take no second tap before that.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.settle;
import static com.telribex.dating.nearbydating.TestSupport.showTab;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;
import com.telribex.dating.nearbydating.ui.SubscribeActivity;
import com.telribex.dating.nearbydating.utils.AESUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Set by openMeTab or inside the offline test; the test methods read views, strings and
     * started activities from it.
     */
    private MainActivity activity;

    /** MainActivity with its Me tab selected, once the server's info (after the free-coin increment) shows. */
    private MeFragment openMeTab(String email) {
        // Each test signs in its own email, so coins, signature and phone saved by one test never
        // show up in another.
        signIn(email, true);
        // resumed but not yet drawn: each frame drawn moves Robolectric's clock on, so the countdown's
        // 1 ms ticks (each asking for a new frame) would run its whole 4 hours inside one idle()
        activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        // The Me screen is the last tab, so its index is the tab count minus one; showTab returns
        // that tab's fragment.
        TabLayout tabs = activity.findViewById(R.id.mainTabs);
        MeFragment me = showTab(activity, tabs.getTabCount() - 1);
        // a new user's free coins are due at once: incrementCoin, then the info is loaded again
        await(() -> "10".equals(me.userCoins.getText().toString()));
        return me;
    }

    @Test
    public void meTabShowsOwnInfoCountsDownAndSavesEdits() {
        MeFragment me = openMeTab("t5.me@example.com");
        assertEquals("t5.me", me.toolBarLayout.getTitle().toString());
        // counting down the 4 hours to the next free coins
        assertTrue(me.coinTimeTicker.getText().toString().matches("3:5\\d:\\d+:\\d+"));
        // A new user has no phone yet, so the chip shows the fypn string rather than a number.
        assertEquals(activity.getString(R.string.fypn), me.chipPhone.getText().toString());
        // A new user's VIP counts as expired.
        assertEquals(activity.getString(R.string.vip_expired), me.tvVipStatus.getText().toString());

        // The signature edit uses a dialog with a phoneEditor field; the text is typed into it and
        // confirmed with the positive button.
        click(activity.findViewById(R.id.layoutPersonalSignature));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.phoneEditor)).setText("Hello from t5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // await is needed because the signature row may change only after the server has answered.
        await(() -> "Hello from t5".equals(me.userInfoSignature.getText().toString()));

        // pickItem(1) picks the second entry, which is saved as status 1; the chip then shows the
        // smoke string.
        click(me.chipSmoke);
        pickItem(1);
        await(() -> activity.getString(R.string.smoke).equals(me.chipSmoke.getText().toString()));
        click(me.chipDrink);
        pickItem(1);
        await(() -> activity.getString(R.string.drink).equals(me.chipDrink.getText().toString()));
        // Read back from the server, the user holds the signature, both statuses and still 10
        // coins, so each edit reached the server and left the coins alone.
        JSONObject saved = userInfo("t5.me@example.com");
        assertEquals("Hello from t5", saved.getString("selfIntr"));
        assertEquals(1, saved.getIntValue("smokeStatus"));
        assertEquals(1, saved.getIntValue("drinkStatus"));
        assertEquals(10, saved.getIntValue("coins"));

        // no ad is served here: "No Ad" (a snackbar), then the subscription screen
        click(me.coinLayout);
        // With no ad to show, the coin spinner must be hidden again before the screen moves on.
        assertEquals(View.GONE, me.coinProgressBar.getVisibility());
        assertEquals(SubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The earlier getNextStartedActivity call took the subscription intent off the queue, so
        // null here means the rate button started nothing.
        click(activity.findViewById(R.id.btnRate));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // one countdown runs: the one started before the free coins' answer was stopped by the
        // reload, so once the shown one is stopped too, none finishes to ask for coins again
        CountDownTimer shown = me.countDownTimer;
        shown.cancel();
        // Five hours is past the four-hour countdown, so any timer still running would have
        // finished by now.
        ShadowSystemClock.advanceBy(Duration.ofHours(5));
        settle();
        // assertSame shows the field still holds the cancelled timer; no finishing timer replaced
        // it with a new countdown.
        assertSame(shown, me.countDownTimer);
    }

    @Test
    public void aLostNetworkSaysSoAndLeavingDropsTheRequest() {
        signIn("t5.offline@example.com", true);
        // offline runs the block with the network cut, and the list it returns must be empty;
        // inside, a fresh activity opens the Me tab.
        assertEquals(new ArrayList<>(), offline(() -> {
            activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
            TabLayout tabs = activity.findViewById(R.id.mainTabs);
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            // The failed info request must surface as the internal_error snackbar text.
            await(() -> {
                TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
                return snackbar != null && activity.getString(R.string.internal_error).equals(snackbar.getText().toString());
            });

            // the user leaves before the info's answer
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).create().start().resume();
            tabs = left.get().findViewById(R.id.mainTabs);
            tabs.getTabAt(tabs.getTabCount() - 1).select();
            // Running the pending transactions attaches the fragment, so its info request is sent
            // before the activity is torn down.
            left.get().getSupportFragmentManager().executePendingTransactions();
            // The activity is destroyed while that request is pending; settle then lets the late
            // answer and any other queued work run inside the offline block.
            left.pause().stop().destroy();
            settle();
        }));
    }

    @Test
    public void phoneOfSixCharactersOrFewerIsRefusedLongerIsSavedThroughEncryptedCalls() {
        MeFragment me = openMeTab("t5.phone@example.com");
        // "+12345" is six characters, the longest length refused; the piypn toast shows.
        editPhone(me, "+12345");
        assertEquals(activity.getString(R.string.piypn), ShadowToast.getTextOfLatestToast());
        // idle lets any queued request run; the server's userPhone must still be empty, so nothing
        // was sent.
        idle();
        assertEquals("", userInfo("t5.phone@example.com").getString("userPhone"));

        // "+1234567" has eight characters, which passes the length check, so the number is sent
        // and then shown on the chip.
        editPhone(me, "+1234567");
        await(() -> "+1234567".equals(me.chipPhone.getText().toString()));
        // the encrypted form reached the server decrypted (read back: a plain POST gets an encrypted reply)
        assertEquals("+1234567", userInfo("t5.phone@example.com").getString("userPhone"));
    }

    @Test
    public void vipOpensSubscribeUnlessVipIsCurrent() {
        MeFragment me = openMeTab("t5.vip@example.com");
        // A new user's VIP is expired, so the button opens SubscribeActivity.
        click(activity.findViewById(R.id.btnVIP));
        assertEquals(SubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A VIP end one hour ahead counts as current, and the button then starts no activity.
        me.currentUser.setVipEnd(System.currentTimeMillis() + 3_600_000);
        click(activity.findViewById(R.id.btnVIP));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An end just one millisecond in the past already counts as expired.
        me.currentUser.setVipEnd(System.currentTimeMillis() - 1);
        click(activity.findViewById(R.id.btnVIP));
        assertEquals(SubscribeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarIsPickedCompressedUploadedAndLabelled() throws IOException {
        MeFragment me = openMeTab("t5.avatar@example.com");
        // With the write permission granted up front, the avatar tap goes straight to the
        // ACTION_GET_CONTENT picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(me.userBigIcon);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 1200×1200 PNG is written to the cache dir, so the result carries a real file to
        // compress and upload.
        File photo = new File(activity.getCacheDir(), "t5-avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the file's Uri back to the request that the tap started.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Once the upload lands, the server sets iconChanged to 1 and userIcon to a path under
        // /img/.
        await(() -> userInfo("t5.avatar@example.com").getIntValue("iconChanged") == 1);
        assertTrue(userInfo("t5.avatar@example.com").getString("userIcon").startsWith("/img/"));
        // The labelling result is read from the ImageLabeler log tag; its first entry must be
        // "onSuccess", a tab and "0".
        await(() -> ShadowLog.getLogsForTag("ImageLabeler").size() > 0);
        assertEquals("onSuccess\t0", ShadowLog.getLogsForTag("ImageLabeler").get(0).msg);
    }

    /**
     * Opens the phone dialog from the chip, types the number and confirms it, then runs the looper
     * so that the toast or request has happened before the caller checks.
     */
    private void editPhone(MeFragment me, String phone) {
        click(me.chipPhone);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.phoneEditor)).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A tap; ButterKnife's click debouncing is lifted once the main looper runs. */
    private static void click(View view) {
        view.performClick();
        // Without this idle, the next click() in the same test would fall inside the debounce and
        // be ignored.
        idle();
    }

    /**
     * Clicks the entry at position in the latest dialog's list, and passes position as the item id
     * too.
     */
    private static void pickItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getListView().performItemClick(null, position, position);
    }

    /** The server's user info, read back with a plain POST to the ApiRequest path: its reply comes encrypted. */
    private static JSONObject userInfo(String email) {
        // Only the email form field is sent to /user/USER_INFO.
        Request request = new Request.Builder().url(AppRequest.APP_SERVER + "/user/USER_INFO")
                .post(new FormBody.Builder().add("email", email).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String body = response.body().string();
            // A reply starting with '{' would be plain JSON; the body must come in the encrypted
            // form before it is decrypted.
            assertFalse(body.startsWith("{"));
            return JSON.parseObject(AESUtils.decrypt(body)).getJSONObject("body");
        } catch (IOException e) {
            // An IO failure turns into a failed test rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
