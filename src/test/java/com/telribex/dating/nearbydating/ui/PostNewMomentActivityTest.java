package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esafirm.imagepicker.features.ImagePicker;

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

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PostNewMomentActivityTest {

    /** Taps the grid's add tile and answers the image-pick Intent with a real small JPEG. */
    private static void pickPhoto(PostNewMomentActivity activity) throws IOException {
        activity.postMomentImageList.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePicker.RC_IMAGE_PICKER, pick.requestCode);
        File photo = File.createTempFile("t4-moment", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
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
        assertEquals(3, activity.postMomentImageList.getAdapter().getItemCount());
        activity.momentContent.setText("t4 two photos");
        activity.btnSubmitMoment.performClick();
        await(activity::isFinishing);

        JSONArray mine = post("/user/LIST_MOMENTS_BY_USER1", "email", "t4.newmoment@example.com",
                "page", "0", "limit", "10").getJSONArray("body");
        assertEquals(1, mine.size());
        JSONObject moment = mine.getJSONObject(0);
        assertEquals("t4 two photos", moment.getString("postContent"));
        assertEquals(2, moment.getJSONArray("imagesList").size());
    }
}
