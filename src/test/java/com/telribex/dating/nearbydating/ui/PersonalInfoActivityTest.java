/*
 * Checks PersonalInfoActivity, which loads another user's profile for the userId extra. The first
 * test waits for five photo views, then checks the header text. It then checks the taps that start
 * ImagePreviewActivity, ChatActivity and UserPostActivity with the extras those screens read.
 * Last, it checks the video-chat button, whose spinner ends in an offline toast. The second test
 * requires a lost network, and then an unknown user id, each to hide the spinner and toast
 * service_error. The third opens with no extra at all.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telribex.dating.nearbydating.TestSupport;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void showsTheProfileAndPhotosAndOpensChatMomentsAndPreview() {
        TestSupport.signIn("t2.personal@example.com", true);
        // u1 names the server's user whose profile the assertions below describe as Emma.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("userId", "u1");
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        // Photos arrive after the profile request answers, so the test waits for the fifth child
        // before reading any field.
        await(() -> activity.userPhotos.getChildCount() == 5);
        assertEquals("Emma 26 , online", activity.usernameandage01.getText().toString());
        assertEquals("Hi, I'm Emma from New York.", activity.tvintroduction.getText().toString());
        assertEquals("Taurus", activity.tvConstellation.getText().toString());

        // the fourth photo (blurred) opens the preview with its full URL
        activity.userPhotos.getChildAt(3).performClick();
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each later check
        // sees only the start that followed.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(AppRequest.APP_SERVER + "/img/seed-u1-p4.png", preview.getStringExtra("imageUrl"));

        activity.btnSayHi.performClick();
        // idle runs the queued main-looper work so that the click's activity start is recorded
        // before it is read.
        TestSupport.idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1", chat.getStringExtra("toUserId"));
        assertEquals("Emma", chat.getStringExtra("userName"));

        activity.btnMoments.performClick();
        TestSupport.idle();
        Intent moments = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPostActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals("emma@example.com", moments.getStringExtra("email"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the loading overlay goes
        activity.findViewById(com.telribex.dating.nearbydating.pro.R.id.btnVideoChat).performClick();
        // The spinner shows as soon as video chat is tapped. Five seconds of simulated main-looper
        // time later, the offline toast is expected and the spinner gone.
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Sorry,User offline now!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void aLostNetworkOrAnUnknownUserHidesTheOverlayAndSaysSo() {
        TestSupport.signIn("t2.personal.offline@example.com", true);
        String serviceError = RuntimeEnvironment.getApplication().getString(R.string.service_error);
        // offline runs the block with the network lost; the assertion requires the list it returns
        // to be empty.
        assertEquals(new ArrayList<>(), TestSupport.offline(() -> {
            PersonalInfoActivity activity = open("u1");
            await(() -> activity.progressBar.getVisibility() == View.GONE);
            assertEquals(serviceError, ShadowToast.getTextOfLatestToast());
        }));

        // Clearing the recorded toasts makes the next check see only the toast that the unknown
        // user causes.
        ShadowToast.reset();
        PersonalInfoActivity unknown = open("t2-nobody");
        await(() -> unknown.progressBar.getVisibility() == View.GONE);
        assertEquals(serviceError, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the screen for the given userId extra through the full create, start and resume
     * lifecycle.
     */
    private static PersonalInfoActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
    }

    @Test
    public void withoutAUserIdItSaysInvalidUserAndCloses() {
        // With no userId extra, the screen must toast and finish during setup itself.
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("invalid user", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
