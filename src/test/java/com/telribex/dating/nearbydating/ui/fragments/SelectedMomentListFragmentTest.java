package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;
import com.telribex.dating.nearbydating.ui.PostDetailsActivity;
import com.telribex.dating.nearbydating.ui.PostNewMomentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SelectedMomentListFragmentTest {

    private MainActivity activity;

    /** Opens the moments tab of MainActivity and waits for the feed's first page. */
    private SelectedMomentListFragment.MomentsAdapter openFeed() {
        signIn("t4.feed@example.com", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.mainTabs)).getTabAt(1).select();
        idle();
        RecyclerView list = activity.findViewById(R.id.momentsList);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return (SelectedMomentListFragment.MomentsAdapter) list.getAdapter();
    }

    @Test
    public void feedShowsNewAndTopPagesOpensPostsReportAndNewMoment() {
        SelectedMomentListFragment.MomentsAdapter adapter = openFeed();
        RecyclerView list = activity.findViewById(R.id.momentsList);
        List<JSONObject> page = adapter.getDatas();
        assertEquals(10, page.size());
        for (int i = 1; i < page.size(); i++) {
            assertTrue(page.get(i - 1).getLongValue("createTime") >= page.get(i).getLongValue("createTime"));
        }

        // a post opens its details with the post's JSON
        SelectedMomentListFragment.MomentsViewHolder row =
                (SelectedMomentListFragment.MomentsViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(page.get(0).getJSONObject("users").getString("userName"), row.userNameAndAge.getText().toString());
        row.postLayout.performClick();
        idle(); // ButterKnife's debounced clicks take the next one only after the main looper ran
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(page.get(0).getString("id"), JSON.parseObject(details.getStringExtra("postDetails")).getString("id"));

        // the report dialog lists the reasons
        row.btnPostItemReport.performClick();
        assertEquals(activity.getResources().getStringArray(R.array.postitemopts).length,
                ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the add button opens PostNewMomentActivity
        activity.findViewById(R.id.btnAddPost).performClick();
        assertEquals(PostNewMomentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // TOP: most liked first
        View moments = activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getView();
        ((TabLayout) moments.findViewById(R.id.topTable)).getTabAt(1).select();
        await(() -> list.getAdapter() != adapter && list.getAdapter().getItemCount() == 11);
        List<JSONObject> top = ((SelectedMomentListFragment.MomentsAdapter) list.getAdapter()).getDatas();
        for (int i = 1; i < top.size(); i++) {
            assertTrue(top.get(i - 1).getIntValue("likeCount") >= top.get(i).getIntValue("likeCount"));
        }
    }

    @Test
    public void footerLoadsEveryPageOnceThenSaysNoMoreItems() {
        SelectedMomentListFragment.MomentsAdapter adapter = openFeed();
        RecyclerView list = activity.findViewById(R.id.momentsList);
        await(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            RecyclerView.ViewHolder foot = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            return foot != null && "No More Items".equals(((TextView) foot.itemView.findViewById(R.id.tips)).getText().toString());
        });
        Set<String> ids = new HashSet<>();
        for (JSONObject post : adapter.getDatas()) {
            assertTrue("each post once", ids.add(post.getString("id")));
        }
        assertTrue(ids.size() > 10);
    }
}
