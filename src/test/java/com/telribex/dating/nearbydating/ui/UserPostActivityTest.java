/*
 * Checks that UserPostActivity lists one user's moments from the server, likes one, opens the
 * details and new-moment screens, and shows the moments again after a recreate. noahsMoment() asks
 * the server directly for the first moment on that user's first page, which gives the expected
 * like count and id without reading them from the UI. The activity is stepped through its
 * lifecycle by hand, so the list can be inspected between start and resume.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserPostActivityTest {

    private static JSONObject noahsMoment() {
        // Asks for page 0 with limit 10 and takes the first element of body. The user must have at
        // least one moment, or getJSONObject(0) fails.
        return post("/user/LIST_MOMENTS_BY_USER1", "email", "noah@example.com", "page", "0", "limit", "10")
                .getJSONArray("body").getJSONObject(0);
    }

    @Test
    public void listsTheUsersMomentsLikesOpensDetailsAndNewMoment() throws InterruptedException {
        signIn("t4.userpost@example.com", true);
        // The count is read before the click, so the later expectations are relative to it.
        int likes = noahsMoment().getIntValue("likeCount");
        // Only create and start run here; postCreate, resume and visible come later.
        ActivityController<UserPostActivity> controller = Robolectric.buildActivity(UserPostActivity.class,
                new Intent().putExtra("email", "noah@example.com")).create().start();
        UserPostActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.momentsList);
        // the first page (asked for once the list is there, at start) joins the list on the main
        // thread, with the list's refresh: not before the main looper runs
        Thread.sleep(1000);
        assertEquals(1, list.getAdapter().getItemCount());
        controller.postCreate(null).resume().visible();
        // Also waits for a view holder at position 0, because rows exist only once the list has
        // laid them out.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Noah", ((TextView) row.findViewById(R.id.userNameAndAge)).getText().toString());

        row.findViewById(R.id.btnMomentLike).performClick();
        idle();
        // The holder is looked up again, since the update may have rebound the row.
        View liked = list.findViewHolderForAdapterPosition(0).itemView;
        // The text is the like string, a space, and the new count in brackets. With 4 likes before
        // the click it expects "<like> [5]".
        assertEquals(activity.getString(R.string.like) + " [" + (likes + 1) + "]",
                ((TextView) liked.findViewById(R.id.likeText)).getText().toString());
        // The server's own count must also reach likes + 1, so the like was stored and not only
        // drawn.
        await(() -> noahsMoment().getIntValue("likeCount") == likes + 1);

        liked.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra carries the whole moment as JSON; only its id is compared with the server's.
        assertEquals(noahsMoment().getString("id"), JSON.parseObject(details.getStringExtra("postDetails")).getString("id"));

        activity.findViewById(R.id.postNewMoment).performClick();
        idle(); // ButterKnife's debounced clicks take the next one only after the main looper ran
        assertEquals(PostNewMomentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // rebuilt by the system (a rotation): the moments show again
        RecyclerView rebuilt = controller.recreate().get().findViewById(R.id.momentsList);
        // recreate() yields a new activity and list, so the wait starts over on the rebuilt list.
        await(() -> rebuilt.getAdapter().getItemCount() == 2 && rebuilt.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Noah", ((TextView) rebuilt.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.userNameAndAge)).getText().toString());
    }
}
