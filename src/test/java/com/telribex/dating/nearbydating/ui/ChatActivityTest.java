/*
 * Checks that ChatActivity, opened with a toUserId and userName extra, titles itself with that
 * name, loads the messages already held for that pair, and sends typed text while an empty send
 * reaches nothing. The test seeds one message through TestSupport.post before launch, then waits
 * on the activity's messages list to grow, since the server's answers are handled only when the
 * paused main looper is idled.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.telribex.dating.nearbydating.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void loadsThatUsersMessagesAndSendsButNotEmpty() {
        // signIn saves the user info in preferences as SplashActivity does; its token authorizes
        // the direct posts below.
        String token = TestSupport.signIn("t2.chat@example.com", true).getString("token");
        // Seeding exactly one message makes the first load's expected size 1.
        TestSupport.post("/user/SEND_MESSAGE_1", "token", token, "toUserId", "u3", "content", "Hi Ava");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("toUserId", "u3").putExtra("userName", "Ava");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("Ava", activity.chatWindowTitle.getText().toString());
        await(() -> activity.messages.size() == 1);
        assertEquals("Hi Ava", activity.messages.get(0).getString("content"));

        // The empty send comes first; the final server count of 2 (the seed plus the typed text)
        // shows it sent nothing.
        activity.btnSendMessage.performClick();
        TestSupport.idle();
        activity.etMessageContent.setText("How are you?");
        activity.btnSendMessage.performClick();
        TestSupport.idle();
        await(() -> activity.messages.size() == 2);
        assertEquals("How are you?", activity.messages.get(1).getString("content"));
        // After a send the input field is expected to be cleared.
        assertEquals("", activity.etMessageContent.getText().toString());
        // the empty message never reached the server
        assertEquals(2, TestSupport.post("/user/GET_CHAT_MESSAGE_LIST", "token", token, "toUserId", "u3")
                .getJSONArray("body").size());
    }
}
