/*
 * Tests the people tab that MainActivity opens on. start() builds the activity, finds the
 * IndexFragment in mainContainer and waits for its first page. The first test walks through all
 * four tabs in order: paging through the footer row, opening a profile, a fast tab switch, the
 * newest-user order and the online list. A user registered mid-test through the server must then
 * appear first under NEW. The other tests check that an offline load stops the spinner on tabs 0,
 * 2 and 3, and that a tap while signed out shows the login dialog, which leads to SplashActivity.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.itemView;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.TestSupport;
import com.telribex.dating.nearbydating.entities.UserInfo;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;
import com.telribex.dating.nearbydating.ui.SplashActivity;
import com.telribex.dating.nearbydating.ui.UserInfoActivity;

import appserver.AppServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * Kept in a field so that the tests can read the intents started from it.
     */
    private MainActivity activity;

    /** MainActivity opens on the people tab; returns its IndexFragment once the first page is shown. */
    private IndexFragment start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        IndexFragment fragment = (IndexFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // start() returns only once the adapter holds at least one user.
        await(() -> fragment.indexAdapter.getData().size() > 0);
        return fragment;
    }

    /**
     * Every loaded user must carry the given gender code. An empty list passes trivially, which is
     * why callers first wait for data.
     */
    private static void assertGender(IndexFragment fragment, String gender) {
        for (UserInfo user : fragment.indexAdapter.getData()) {
            assertEquals(gender, user.getUserGender());
        }
    }

    @Test
    public void tabsPageTwentyAtATimeAndATapOpensTheProfile() {
        TestSupport.signIn("t2.index@example.com", true);
        IndexFragment fragment = start();
        // FEMALE: 20 of the seeded women (24, and any a test registered), the footer brings the rest
        assertEquals(20, fragment.indexAdapter.getData().size());
        assertGender(fragment, "0");
        // Position 20 is the row after the first twenty, which the comment above calls the footer.
        // Clicking it is expected to load the next page.
        itemView(fragment.peopleList, 20).performClick();
        await(() -> fragment.indexAdapter.getData().size() > 20);
        assertGender(fragment, "0");

        UserInfo first = fragment.indexAdapter.getData().get(0);
        itemView(fragment.peopleList, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The data extra holds the user's JSON; only usersEmail is compared.
        assertEquals(first.getUsersEmail(), JSON.parseObject(intent.getStringExtra("data")).getString("usersEmail"));

        fragment.topTable.selectTab(fragment.topTable.getTabAt(1));
        await(() -> fragment.indexAdapter.getData().size() == 20);
        assertGender(fragment, "1");
        // a switch before the previous tab's answer came: only the new tab's users, once both answers are due
        fragment.topTable.selectTab(fragment.topTable.getTabAt(0));
        fragment.topTable.selectTab(fragment.topTable.getTabAt(1));
        // The wait needs at least 20 users and 500 ms to have passed. This gives a late answer for
        // tab 0 time to arrive, in which case it would show up as more than 20 users or as the
        // wrong gender.
        long due = System.currentTimeMillis() + 500;
        await(() -> fragment.indexAdapter.getData().size() >= 20 && System.currentTimeMillis() > due);
        assertEquals(20, fragment.indexAdapter.getData().size());
        assertGender(fragment, "1");

        // NEW: the newest registered user first
        String token = TestSupport.post("/user/SIGN_BY_GOOGLE", "email", "t2.newest@example.com", "name", "newest")
                .getJSONObject("body").getString("token");
        // The token from SIGN_BY_GOOGLE is used to register a new user, who must then be the
        // newest.
        TestSupport.post("/login/regist", "gender", "1", "age", "30", "userName", "Newest", "deviceId", "", "token", token);
        fragment.topTable.selectTab(fragment.topTable.getTabAt(2));
        await(() -> fragment.indexAdapter.getData().size() == 20);
        assertEquals("t2.newest@example.com", fragment.indexAdapter.getData().get(0).getUsersEmail());
        // load more: the next 20, none repeated
        itemView(fragment.peopleList, 20).performClick();
        await(() -> fragment.indexAdapter.getData().size() > 20);
        // Forty distinct emails means the second page of 20 shares none with the first.
        assertEquals(40, fragment.indexAdapter.getData().stream().map(UserInfo::getUsersEmail).distinct().count());

        // RECOMMEND: the users online now: the 9 seeded ones, and those active in the last minutes
        fragment.topTable.selectTab(fragment.topTable.getTabAt(3));
        await(() -> fragment.indexAdapter.getData().size() >= 9);
        assertEquals("mia@example.com", fragment.indexAdapter.getData().get(0).getUsersEmail());
    }

    @Test
    public void aLostNetworkStopsTheSpinnerOnEveryTab() {
        TestSupport.signIn("t2.index@example.com", true);
        assertEquals(new ArrayList<>(), offline(() -> {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            IndexFragment fragment = (IndexFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            for (int tab : new int[] {0, 2, 3}) {
                fragment.topTable.selectTab(fragment.topTable.getTabAt(tab));
                // Each tab's failed request must end the refresh spinner before the loop moves on.
                await(() -> !fragment.swipeRefreshLayout.isRefreshing());
            }
        }));
    }

    @Test
    public void signedOutTapShowsTheLoginDialog() {
        // The server is started with no signIn, so the tap happens while signed out.
        AppServer.start();
        IndexFragment fragment = start();
        itemView(fragment.peopleList, 0).performClick();
        // null proves the tap started nothing and showed the dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.login_first),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
