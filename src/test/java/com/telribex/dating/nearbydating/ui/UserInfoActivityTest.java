/*
 * Drives UserInfoActivity under Robolectric against the local app server. Each test either signs
 * in or starts the server without signing in, opens a profile through open(), then checks the
 * filled views and the activity or dialog that a click starts. open() builds the activity with the
 * same extra the people grid sends and returns only once the loading layout is gone, so every
 * assertion after it sees the server's answer. Started intents are read from the activity's shadow
 * one at a time, so each click is followed by its own getNextStartedActivity call.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telribex.dating.nearbydating.TestSupport;
import com.telribex.dating.nearbydating.pro.R;
import com.norravo.VideoCallActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** Opens the profile as the people grid does (the user's JSON in "data") and waits for the server's info. */
    private static UserInfoActivity open(String email) {
        // The extra is a JSON object holding only usersEmail. The email is pasted in unescaped, so
        // it must contain no quote or backslash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("data", "{\"usersEmail\":\"" + email + "\"}");
        // setup() drives create, start, resume and visible in one step.
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The loading layout reaching GONE marks the request as finished, whether it succeeded or
        // failed. The offline and unknown-user tests also rely on open() returning.
        await(() -> activity.loadingLayout.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void showsTheServersInfoLikesAndOpensChatAndCall() {
        TestSupport.signIn("t2.userinfo@example.com", true);
        UserInfoActivity activity = open("ava@example.com");
        // These expected values are the server's record for that email.
        assertEquals("Ava", activity.toolBarLayout.getTitle().toString());
        assertEquals("ava@example.com", activity.chipEmail.getText().toString());
        assertEquals("5550103", activity.chipPhone.getText().toString());
        assertEquals("Hi, I'm Ava from Toronto.", activity.userInfoSignature.getText().toString());

        // The displayed count is read first so that the test holds for whatever count the server
        // already has. A click must raise it by exactly one, for example from 7 to 8.
        int likes = Integer.parseInt(activity.likeButton.getText().toString());
        activity.likeButton.performClick();
        await(() -> activity.likeButton.getText().toString().equals(String.valueOf(likes + 1)));

        activity.fabMessage.performClick();
        // Lets the click's work run before the started intent is read.
        TestSupport.idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.telribex.dating.nearbydating.ui.v2.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ava@example.com", chat.getStringExtra("targetEmail"));

        // The three permissions are granted before the call click, so that the click is expected
        // to start the call screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.fabVideoCall.performClick();
        TestSupport.idle();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ava@example.com", call.getStringExtra("target"));
        // The default false makes a missing caller extra fail the assertion.
        assertTrue(call.getBooleanExtra("caller", false));
    }

    @Test
    public void ownProfileHidesMessageAndCall() {
        TestSupport.signIn("t2.own@example.com", true);
        // Opens the signed-in user's own email, so both buttons must be hidden.
        UserInfoActivity activity = open("t2.own@example.com");
        assertEquals("t2.own@example.com", activity.chipEmail.getText().toString());
        assertEquals(View.GONE, activity.fabMessage.getVisibility());
        assertEquals(View.GONE, activity.fabVideoCall.getVisibility());
    }

    @Test
    public void aLostNetworkSaysSoAndMessageStillOpensTheChat() {
        TestSupport.signIn("t2.userinfo.offline@example.com", true);
        UserInfoActivity loaded = open("ava@example.com");
        String serviceError = loaded.getString(R.string.service_error);
        // The profile is loaded while online. Then, inside offline(), whose result must be an
        // empty list, a like click must toast service_error.
        assertEquals(new ArrayList<>(), TestSupport.offline(() -> {
            loaded.likeButton.performClick();
            await(() -> serviceError.equals(ShadowToast.getTextOfLatestToast()));

            // Clears the toast so that the next assertion proves the fresh open produced
            // service_error itself, not the earlier like click.
            ShadowToast.reset();
            UserInfoActivity activity = open("ava@example.com");
            assertEquals(serviceError, ShadowToast.getTextOfLatestToast());
            // Even without the server's info, message opens the chat using the email from the
            // intent.
            activity.fabMessage.performClick();
            TestSupport.idle();
            assertEquals("ava@example.com", shadowOf(activity).getNextStartedActivity().getStringExtra("targetEmail"));
        }));
    }

    @Test
    public void signedOutMessageShowsTheLoginDialog() {
        // The server is started with no signIn, so no user is signed in.
        AppServer.start();
        UserInfoActivity activity = open("ava@example.com");
        activity.fabMessage.performClick();
        TestSupport.idle();
        // null proves that the message click started nothing before the dialog appeared.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.login_first),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownUserShowsTheServersErrorAndCloses() {
        TestSupport.signIn("t2.lookup@example.com", true);
        List<Throwable> crashes = new ArrayList<>();
        // Collects any error that RxJava would send to its global handler, so that an unhandled
        // lookup error fails the last assertion instead of escaping the test.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            UserInfoActivity activity = open("t2.nobody@example.com");
            // The server's error text is shown as it is.
            assertEquals("no such user", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertEquals(new ArrayList<>(), crashes);
        } finally {
            // Passing null restores RxJava's default handler for later tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
