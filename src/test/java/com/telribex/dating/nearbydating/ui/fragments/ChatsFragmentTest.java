/*
 * Tests the chats tab of MainActivity against the local server. Messages are posted straight to
 * the server as the other user, and the list must show the newest one after the tab is selected
 * and after each of the two broadcasts that reload it. The second test runs offline. It checks the
 * error toast and the stopped spinner, then destroys the activity while a reload is pending, and
 * offline() must hand back an empty list. text() forces a measure and layout before reading the
 * first row, since holders are found only once the list has laid them out.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.settle;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;
import com.telribex.dating.nearbydating.ui.v2.activity.ChatActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatsFragmentTest {

    /**
     * One signed-in email serves both tests.
     */
    private static final String ME = "t3.rooms@example.com";

    @Test
    public void listsRoomsOpensOneAndReloadsOnPush() {
        signIn(ME, true);
        // createOrGetRoom gives the id that is used both to send messages and to check the chat
        // intent.
        int roomId = post("/chat/createOrGetRoom", "sender", ME, "receiver", "emma@example.com")
                .getJSONObject("body").getIntValue("roomId");
        emmaSays(roomId, "Hi rooms");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(2).select();
        // The list is looked up inside the lambda, because it exists only once the tab's fragment
        // is shown; text() returns "" for a null list.
        await(() -> text(main.findViewById(R.id.chatsList), R.id.chat01ChatContent).equals("Hi rooms"));
        RecyclerView list = main.findViewById(R.id.chatsList);
        assertEquals("Emma", text(list, R.id.chat01ChatUserName));
        // An unread count of 1 matches the one message Emma has sent so far.
        assertEquals("1", text(list, R.id.chat01UnReadCount));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(roomId, chat.getIntExtra("roomId", 0));
        assertEquals("emma@example.com", chat.getStringExtra("targetEmail"));

        emmaSays(roomId, "Still there?");
        // setPackage keeps the broadcast within this app's package.
        main.sendBroadcast(new Intent("NEW_WS_MESSAGE").setPackage(main.getPackageName()));
        await(() -> text(list, R.id.chat01ChatContent).equals("Still there?"));
        // A reload replaces the room's row rather than adding one, so the count stays 1.
        assertEquals(1, list.getAdapter().getItemCount());

        // a new-message broadcast reloads the list too
        emmaSays(roomId, "Hello again");
        main.sendBroadcast(new Intent("NEW_MESSAGE").setPackage(main.getPackageName()));
        await(() -> text(list, R.id.chat01ChatContent).equals("Hello again"));
    }

    @Test
    public void aLostNetworkStopsTheSpinnerAndLeavingDropsTheRequest() {
        signIn(ME, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(new ArrayList<>(), offline(() -> {
            ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(2).select();
            await(() -> main.getString(R.string.service_error).equals(ShadowToast.getTextOfLatestToast()));
            ChatsFragment chats = (ChatsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
            // The refresh spinner must be off once the failure toast has appeared.
            assertFalse(chats.swipeRefreshLayout.isRefreshing());

            // a socket message reloads the list, and the user leaves before the answer
            chats.wsBroadcastReceiver.onReceive(main, new Intent("NEW_WS_MESSAGE"));
            controller.pause().stop().destroy();
            // Leaving and settling both happen inside offline(), so a late answer after destroy
            // must also leave its result empty.
            settle();
        }));
    }

    private static void emmaSays(int roomId, String text) {
        // currentUserEmail set to Emma makes her the sender of each message.
        post("/chat/sendMessage", "roomId", String.valueOf(roomId), "msgContent", text, "msgType", "0",
                "currentUserEmail", "emma@example.com");
    }

    /** The first row's text in view id, laid out as the screen shows it ("" while there is none). */
    private static String text(RecyclerView list, int id) {
        if (list == null) {
            return "";
        }
        // Fixed exact 480 by 800 specs give the list a size, so rows can be created without a
        // window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // A missing row or view yields "", which keeps await() conditions false instead of
        // throwing.
        TextView view = row == null ? null : row.itemView.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
