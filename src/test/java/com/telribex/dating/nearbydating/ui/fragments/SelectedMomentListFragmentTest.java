/*
 * Robolectric tests of the moments feed on MainActivity's second tab, run against a seeded test
 * server. openFeed signs in a seeded user that has coordinates and selects tab 1. It waits until
 * the RecyclerView's adapter holds more than one row, then returns the MomentsAdapter. The first
 * test goes through a row's details click, its report dialog and its distance label, then the add
 * button and the TOP order. The second binds and scrolls the footer until every page has loaded.
 * The third checks the error toast and the overlay with the network cut.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.telribex.dating.nearbydating.TestSupport;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;
import com.telribex.dating.nearbydating.ui.PostDetailsActivity;
import com.telribex.dating.nearbydating.ui.PostNewMomentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SelectedMomentListFragmentTest {

    /**
     * Set by openFeed or by the offline test; the tests read views and started activities from it.
     */
    private MainActivity activity;

    /** Opens the moments tab of MainActivity and waits for the feed's first page. */
    private SelectedMomentListFragment.MomentsAdapter openFeed() {
        signIn("harper@example.com", true); // a seeded user with coordinates
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.mainTabs)).getTabAt(1).select();
        idle();
        RecyclerView list = activity.findViewById(R.id.momentsList);
        // The count includes the footer as the last row, so more than one row means at least one
        // post has arrived.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return (SelectedMomentListFragment.MomentsAdapter) list.getAdapter();
    }

    @Test
    public void feedShowsNewAndTopPagesOpensPostsReportAndNewMoment() {
        SelectedMomentListFragment.MomentsAdapter adapter = openFeed();
        RecyclerView list = activity.findViewById(R.id.momentsList);
        // getDatas holds only the posts: the 10 of the first page, with no footer.
        List<JSONObject> page = adapter.getDatas();
        assertEquals(10, page.size());
        // The new feed is ordered newest createTime first, with equal times allowed.
        for (int i = 1; i < page.size(); i++) {
            assertTrue(page.get(i - 1).getLongValue("createTime") >= page.get(i).getLongValue("createTime"));
        }

        // a post opens its details with the post's JSON
        SelectedMomentListFragment.MomentsViewHolder row =
                (SelectedMomentListFragment.MomentsViewHolder) list.findViewHolderForAdapterPosition(0);
        // The name-and-age label shows exactly the author's userName.
        assertEquals(page.get(0).getJSONObject("users").getString("userName"), row.userNameAndAge.getText().toString());
        row.postLayout.performClick();
        idle(); // ButterKnife's debounced clicks take the next one only after the main looper ran
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the whole post as JSON under postDetails; its id matches the
        // clicked post.
        assertEquals(page.get(0).getString("id"), JSON.parseObject(details.getStringExtra("postDetails")).getString("id"));

        // the report dialog lists the reasons; picking one reports this moment
        row.btnPostItemReport.performClick();
        // The dialog offers one entry for each string in postitemopts.
        ListView reasons = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(activity.getResources().getStringArray(R.array.postitemopts).length, reasons.getAdapter().getCount());
        shadowOf(reasons).performItemClick(0);
        // The server's reports list must gain an entry with this post's id and the signed-in
        // email.
        await(() -> TestSupport.serverList("reports").stream().map(r -> (JSONObject) r).anyMatch(r ->
                page.get(0).getString("id").equals(r.getString("postId")) && "harper@example.com".equals(r.getString("email"))));
        // The snackbar confirms the report; only its start is compared.
        await(() -> {
            TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && snackbar.getText().toString().startsWith("Report Success!");
        });

        // a seeded author's distance in km with its decimals, as the details screen shows it
        int far = 0;
        // far ends at the first post more than 1000 m away, so the page must hold one such post
        // for the loop to stop inside it.
        while (page.get(far).getJSONObject("distance").getDoubleValue("normalizedValue") <= 1000) {
            far++;
        }
        double metres = page.get(far).getJSONObject("distance").getDoubleValue("normalizedValue");
        TextView distance = TestSupport.itemView(list, far).findViewById(R.id.userDistance);
        // Metres become km with two decimals: 2345.6 m gives 2.3456, shown as "2.35km".
        assertEquals(new DecimalFormat("0.00").format(metres / 1000) + "km", distance.getText().toString());

        // the add button opens PostNewMomentActivity
        activity.findViewById(R.id.btnAddPost).performClick();
        assertEquals(PostNewMomentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // TOP: most liked first
        View moments = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getView();
        ((TabLayout) moments.findViewById(R.id.topTable)).getTabAt(1).select();
        // TOP installs a new adapter; its 11 rows are 10 posts plus the footer.
        await(() -> list.getAdapter() != adapter && list.getAdapter().getItemCount() == 11);
        List<JSONObject> top = ((SelectedMomentListFragment.MomentsAdapter) list.getAdapter()).getDatas();
        // Each post has at least as many likes as the one after it.
        for (int i = 1; i < top.size(); i++) {
            assertTrue(top.get(i - 1).getIntValue("likeCount") >= top.get(i).getIntValue("likeCount"));
        }
    }

    @Test
    public void footerLoadsEveryPageOnceThenSaysNoMoreItems() {
        SelectedMomentListFragment.MomentsAdapter adapter = openFeed();
        RecyclerView list = activity.findViewById(R.id.momentsList);
        // the footer bound again while its page is on the way asks for no other page
        RecyclerView.ViewHolder footer = adapter.onCreateViewHolder(list, adapter.TYPE_FOOT);
        // The first bind asks for the next page. A second bind while that page is pending must
        // leave currPage where it was.
        adapter.onBindViewHolder(footer, adapter.getItemCount() - 1);
        int page = adapter.currPage;
        adapter.onBindViewHolder(footer, adapter.getItemCount() - 1);
        assertEquals(page, adapter.currPage);
        // Each pass scrolls to the last row so that the footer is bound and loads the next page,
        // until the footer reads "No More Items".
        await(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            RecyclerView.ViewHolder foot = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            return foot != null && "No More Items".equals(((TextView) foot.itemView.findViewById(R.id.tips)).getText().toString());
        });
        // Each id appears once, and more than 10 ids means later pages were appended, not loaded
        // twice.
        Set<String> ids = new HashSet<>();
        for (JSONObject post : adapter.getDatas()) {
            assertTrue("each post once", ids.add(post.getString("id")));
        }
        assertTrue(ids.size() > 10);
    }

    @Test
    public void aLostNetworkHidesTheOverlayAndSaysSo() {
        signIn("harper@example.com", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity is set up online, so only selecting the tab runs without network.
        assertEquals(new ArrayList<>(), offline(() -> {
            ((TabLayout) activity.findViewById(R.id.mainTabs)).getTabAt(1).select();
            // The failed feed request shows the service_error toast and must leave the
            // progressBarLt overlay GONE.
            await(() -> activity.getString(R.string.service_error).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.progressBarLt).getVisibility());
        }));
    }
}
