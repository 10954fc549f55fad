/*
 * Covers posting a moment from PostNewMomentActivity. Submitting with no photo is refused, and two
 * picked photos are uploaded and posted with the text. At each stage a failure hides the spinner
 * and leaves the screen open, so a later tap can still post. pickPhoto drives the picker as a user
 * would, so each test relies on the grid starting with the add tile at position 0. Storage
 * permissions are granted before each screen opens.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.enableClicks;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esafirm.imagepicker.features.ImagePicker;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PostNewMomentActivityTest {

    /** Taps the grid's add tile and answers the image-pick Intent with a real small JPEG; returns it. */
    private static File pickPhoto(PostNewMomentActivity activity) throws IOException {
        // Position 0 is the add tile. The idle after the click lets the picker start be recorded,
        // and the idle after the result lets the grid refresh.
        activity.postMomentImageList.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePicker.RC_IMAGE_PICKER, pick.requestCode);
        File photo = File.createTempFile("t4-moment", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        return photo;
    }

    @Test
    public void picksTwoPhotosUploadsThemAndPostsTheMoment() throws IOException {
        signIn("t4.newmoment@example.com", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostNewMomentActivity activity = Robolectric.buildActivity(PostNewMomentActivity.class).setup().get();

        activity.btnSubmitMoment.performClick();
        idle(); // ButterKnife's debounced clicks take the next one only after the main looper ran
        assertEquals("At least select one picture!", ShadowToast.getTextOfLatestToast());

        pickPhoto(activity);
        pickPhoto(activity);
        // Two photos plus the add tile give three grid items.
        assertEquals(3, activity.postMomentImageList.getAdapter().getItemCount());
        activity.momentContent.setText("t4 two photos");
        activity.btnSubmitMoment.performClick();
        // The screen finishes after the post has succeeded, so the test waits for that before
        // querying the server.
        await(activity::isFinishing);

        JSONArray mine = post("/user/LIST_MOMENTS_BY_USER1", "email", "t4.newmoment@example.com",
                "page", "0", "limit", "10").getJSONArray("body");
        // The new account has no earlier moments, so exactly one is listed, and it holds both
        // images.
        assertEquals(1, mine.size());
        JSONObject moment = mine.getJSONObject(0);
        assertEquals("t4 two photos", moment.getString("postContent"));
        assertEquals(2, moment.getJSONArray("imagesList").size());
    }

    @Test
    public void aFailedUploadOrPostHidesTheSpinnerAndTappingAgainPosts() throws IOException {
        // signed in, but not yet known to the server, which refuses the post
        String email = "t27.newmoment@example.com";
        enableClicks();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "");
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the picked photo is gone by the time it is sent
        PostNewMomentActivity gone = Robolectric.buildActivity(PostNewMomentActivity.class).setup().get();
        // pickPhoto returns the file, which is deleted before submitting, so sending it fails and
        // the spinner must be hidden again.
        pickPhoto(gone).delete();
        gone.btnSubmitMoment.performClick();
        idle();
        assertEquals(View.GONE, gone.progressBar.getVisibility());

        PostNewMomentActivity activity = Robolectric.buildActivity(PostNewMomentActivity.class).setup().get();
        pickPhoto(activity);
        activity.momentContent.setText("t27 retried");
        // First attempt, with the network lost: the spinner must hide and the block must leave
        // offline's list empty.
        assertEquals(new ArrayList<>(), offline(() -> {
            activity.btnSubmitMoment.performClick();
            await(() -> activity.progressBar.getVisibility() == View.GONE);
        }));
        // Second attempt, online but refused, since the server does not yet know the account, so
        // the screen must stay open.
        activity.btnSubmitMoment.performClick();
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        assertFalse(activity.isFinishing());
        // Registering the address with the server lets the third tap succeed and finish the
        // screen.
        post("/user/SIGN_BY_GOOGLE", "email", email, "name", "t27.newmoment");
        activity.btnSubmitMoment.performClick();
        await(activity::isFinishing);
        assertEquals("t27 retried", post("/user/LIST_MOMENTS_BY_USER1", "email", email, "page", "0", "limit", "10")
                .getJSONArray("body").getJSONObject(0).getString("postContent"));

        // its one upload has returned when the post itself meets a lost network
        PostNewMomentActivity lost = Robolectric.buildActivity(PostNewMomentActivity.class).setup().get();
        pickPhoto(lost);
        assertEquals(new ArrayList<>(), offline(() -> {
            lost.progressBar.setVisibility(View.VISIBLE);
            // A message with what 0 and a one-path list is sent straight to the handler, as if the
            // upload had returned. Only the post request then meets the lost network.
            lost.handler.obtainMessage(0, Collections.singletonList("/img/t27.jpg")).sendToTarget();
            await(() -> lost.progressBar.getVisibility() == View.GONE);
        }));
    }
}
