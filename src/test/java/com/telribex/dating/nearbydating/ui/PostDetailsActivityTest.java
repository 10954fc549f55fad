/*
 * Opens PostDetailsActivity the way the feeds do, with a moment's JSON in the postDetails extra,
 * taken from the server's list for a given author. The tests check the photo pager and its
 * indicator, the author link, and reporting through a dialog and a snackbar. They also cover
 * posting a comment, paging comments twenty at a time, what a lost network shows, and refusing a
 * blank comment. Each test signs in its own address.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.itemView;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;
import com.zhpan.indicator.IndicatorView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostDetailsActivityTest {

    /** Signs email in; the Intent that opens the author's newest moment, as the feeds pass it. */
    private static Intent details(String email, String author) {
        signIn(email, true);
        // Asks the server for page 0 of the author's moments, ten at most, and passes element 0
        // serialized back to a string, the form the extra holds.
        JSONObject moment = post("/user/LIST_MOMENTS_BY_USER1", "email", author, "page", "0", "limit", "10")
                .getJSONArray("body").getJSONObject(0);
        return new Intent().putExtra("postDetails", moment.toJSONString());
    }

    /**
     * Signs in and builds the screen through resume in one step.
     */
    private PostDetailsActivity open(String email, String author) {
        return Robolectric.buildActivity(PostDetailsActivity.class, details(email, author)).setup().get();
    }

    /** The text of the snackbar shown, or null. */
    private static String snackbar(Activity activity) {
        // Looks the view up by the Material library's own snackbar text id, which is absent from
        // the tree while no snackbar shows.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void showsPhotosAuthorAndCommentsSendsACommentAndReports() {
        // avery's moment m4: four photos, one comment
        PostDetailsActivity activity = open("t4.details@example.com", "avery@example.com");
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertEquals(4, ((IndicatorView) activity.findViewById(R.id.indicator_view)).getPageSize());
        assertEquals("Avery", activity.userNameAndAge.getText().toString());
        // Comments load after the screen opens, so the test waits for the single comment.
        await(() -> activity.commentAdapter.datas.size() == 1);

        activity.userIcon.performClick();
        idle(); // ButterKnife's debounced clicks take the next one only after the main looper ran
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("avery@example.com", JSON.parseObject(profile.getStringExtra("data")).getString("usersEmail"));

        activity.btnReport.performClick();
        idle();
        // Item 0 of the report dialog's list is chosen, and the snackbar is then matched by its
        // prefix alone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> {
            TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return snackbar != null && snackbar.getText().toString().startsWith("Report Success!");
        });

        activity.tieMessage.setText("t4 nice photos");
        activity.bSendMessage.performClick();
        await(() -> activity.commentAdapter.datas.size() == 2);
        // The new comment is expected at position 0, ahead of the loaded one, and the input is
        // expected to be cleared after sending.
        assertEquals("t4 nice photos", activity.commentAdapter.datas.get(0).getComment().getCommentContent());
        assertEquals("", activity.tieMessage.getText().toString());
    }

    @Test
    public void commentsLoadTwentyAPageUntilAnEmptyPage() {
        // emma's moment m1 has 23 comments: pages of 20 and 3, then an empty one ends paging
        PostDetailsActivity activity = open("t4.details2@example.com", "emma@example.com");
        // hasMore turns false after the empty third page, so waiting on it covers all three
        // requests: 20 plus 3 gives the 23 entries.
        await(() -> !activity.commentAdapter.hasMore);
        assertEquals(23, activity.commentAdapter.datas.size());
        // the footer at the end then says so
        TextView footer = itemView(activity.momentCommentList, 23).findViewById(R.id.tips);
        assertEquals("No More Comment", footer.getText().toString());
    }

    @Test
    public void aLostNetworkSaysSoForCommentsAndReports() {
        Intent intent = details("t27.details@example.com", "ella@example.com");
        assertEquals(new ArrayList<>(), offline(() -> {
            PostDetailsActivity activity = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
            // With no network, loading the comments shows internal_error in a snackbar.
            await(() -> activity.getString(R.string.internal_error).equals(snackbar(activity)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // that snackbar's time is up

            activity.btnReport.performClick();
            idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // The report fails too, and shows service_error instead.
            await(() -> activity.getString(R.string.service_error).equals(snackbar(activity)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // dismissed 1.5 s after
            assertNull(snackbar(activity));
        }));
    }

    @Test
    public void blankCommentIsRefused() {
        PostDetailsActivity activity = open("t4.details3@example.com", "ella@example.com");
        // A comment of spaces only counts as blank, so it gets the not_empty toast and the send
        // button remains enabled.
        activity.tieMessage.setText("   ");
        activity.bSendMessage.performClick();
        idle(); // lets ButterKnife's debounced clicks work again
        assertEquals(activity.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.bSendMessage.isEnabled());
    }
}
