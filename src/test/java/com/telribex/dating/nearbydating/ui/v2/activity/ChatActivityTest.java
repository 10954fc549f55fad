/*
 * Robolectric tests of ChatActivity against the test server and its socket signal server.
 * TestSupport.post sends the other user's messages to /chat/sendMessage and reads them back from
 * /chat/loadMessage. The activity is opened by targetEmail, with or without a known roomId. While
 * a test holds the serverState monitor, server answers do not land, so the test can act with a
 * request still pending. text lays the list out at 480×2000, so a row has a view holder to read.
 */
package com.telribex.dating.nearbydating.ui.v2.activity;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.serverState;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.norravo.LiveSocketService;
import com.telribex.dating.nearbydating.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import appserver.SignalServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Signed in as this user, who is the receiver of the created room.
     */
    private static final String ME = "t3.chat@example.com";

    @Test
    public void findsTheRoomLoadsSendsAndReloadsOnPush() {
        signIn(ME, true);
        // The room is created on the server first, so the activity finds an existing room holding
        // one message.
        int roomId = post("/chat/createOrGetRoom", "sender", "emma@example.com", "receiver", ME)
                .getJSONObject("body").getIntValue("roomId");
        emmaSays(roomId, "Hi from Emma");
        // The socket service runs so that the server can push a later message to this client.
        ServiceController<LiveSocketService> socket = Robolectric.buildService(LiveSocketService.class).create().startCommand(0, 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("targetEmail", "emma@example.com");
        ChatActivity chat;
        synchronized (serverState()) { // the room's answer is still on its way while the user types
            chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            chat.tieMessage.setText("Hi"); // typed before the room is known: nothing can go out yet
            // No room is known yet, so send stays disabled even with text typed.
            assertFalse(chat.findViewById(R.id.bSendMessage).isEnabled());
            // Emptied again, so the send below starts from an empty field.
            chat.tieMessage.setText("");
        }
        RecyclerView list = chat.findViewById(R.id.messageList);
        // One row: the message sent before the activity opened.
        await(() -> rows(list) == 1);
        assertEquals(roomId, chat.roomId);
        // The title shows the other user's name, not the email.
        assertEquals("Emma", chat.getTitle().toString());
        assertEquals("Hi from Emma", text(list, 0, R.id.senderChatText));

        // A send with an empty field posts nothing; the server later holds only two messages.
        chat.findViewById(R.id.bSendMessage).performClick();
        idle(); // ButterKnife takes the next click once the main looper has run
        chat.tieMessage.setText("Hello Emma!");
        // Deleting index 10 removes the '!', so "Hello Emma!" becomes "Hello Emma".
        chat.tieMessage.getText().delete(10, 11); // a deletion leaves send on while text remains
        assertTrue(chat.findViewById(R.id.bSendMessage).isEnabled());
        chat.findViewById(R.id.bSendMessage).performClick();
        await(() -> rows(list) == 2);
        // The user's own message is drawn in receiverChatText, the other side's in senderChatText.
        assertEquals("Hello Emma", text(list, 1, R.id.receiverChatText));
        assertEquals("", chat.tieMessage.getText().toString());
        // The server holds the seeded message and this one, and no error toast was shown.
        JSONArray messages = messages(roomId);
        assertEquals(2, messages.size());
        assertEquals("Hello Emma", messages.getJSONObject(1).getString("msgContent"));
        assertNull(ShadowToast.getLatestToast());

        // Waiting for the connection ensures the next message is pushed to this client.
        await(() -> SignalServer.isConnected(ME));
        emmaSays(roomId, "How are you?");
        await(() -> rows(list) == 3);
        // The push reloads twice (its receiver and doWsNewMessage): let both answers land.
        int[] passes = {0};
        // For 50 passes the list must stay at 3 rows, so a reload landing late would show up as a
        // duplicate.
        await(() -> {
            assertEquals("each message shown once", 3, rows(list));
            return ++passes[0] == 50;
        });
        assertEquals("How are you?", text(list, 2, R.id.senderChatText));
        // Destroying the service closes the socket for the next test.
        socket.destroy();
    }

    @Test
    public void scrollingWhileAPushReloadsKeepsTheList() {
        String me = "t3.chat.scroll@example.com";
        signIn(me, true);
        int roomId = post("/chat/createOrGetRoom", "sender", "emma@example.com", "receiver", me)
                .getJSONObject("body").getIntValue("roomId");
        // Thirty messages are more than fit on one screen, so scrolling has rows to move.
        for (int i = 0; i < 30; i++) {
            emmaSays(roomId, "Line " + i);
        }
        // The roomId is passed in, so no room lookup is needed before loading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("roomId", roomId).putExtra("targetEmail", "emma@example.com");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.messageList);
        await(() -> rows(list) == 30);
        assertEquals("Line 29", text(list, 29, R.id.senderChatText));

        synchronized (serverState()) { // the reload's answer is still on its way while the user scrolls up
            // The NEW_WS_MESSAGE broadcast, limited to the app's package, starts a reload that
            // first empties the list.
            chat.sendBroadcast(new Intent("NEW_WS_MESSAGE").setPackage(chat.getPackageName()));
            await(() -> rows(list) == 0);
            // The scroll happens while the list is empty and the reload's answer is held back.
            list.scrollBy(0, -1000);
        }
        // Once the monitor is released, all 30 rows return with the newest one last.
        await(() -> rows(list) == 30);
        assertEquals("Line 29", text(list, 29, R.id.senderChatText));
    }

    /**
     * Sends text into the room as the other user.
     */
    private static void emmaSays(int roomId, String text) {
        post("/chat/sendMessage", "roomId", String.valueOf(roomId), "msgContent", text, "msgType", "0",
                "currentUserEmail", "emma@example.com");
    }

    /**
     * Loads the room's messages from the other user's side and returns the "body" array.
     */
    private static JSONArray messages(int roomId) {
        return post("/chat/loadMessage", "currentUserEmail", "emma@example.com", "roomId", String.valueOf(roomId))
                .getJSONArray("body");
    }

    /**
     * The adapter's row count; there is no footer row in this list.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The text of view id in row position, laid out as the screen shows it. */
    private static String text(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
