/*
 * Follows one photo from the picker to the server. Before any upload, PhotoManageActivity lists a
 * single tile. A picked JPEG shows the upload button, and the tap finishes the screen and starts
 * UploadService. The test then runs that service itself and waits until the server reports one
 * image for the token. Reopening the screen lists two entries, the second an image URL on the app
 * server.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.esafirm.imagepicker.features.ImagePicker;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PhotoManageActivityTest {

    /**
     * Builds the screen and waits for its spinner to hide, so the photo list has loaded before a
     * caller reads it.
     */
    private static PhotoManageActivity open() {
        PhotoManageActivity activity = Robolectric.buildActivity(PhotoManageActivity.class).setup().get();
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void pickedPhotoIsUploadedByUploadServiceAndThenListed() throws IOException {
        String token = signIn("t4.photos@example.com", true).getString("token");
        PhotoManageActivity activity = open();
        // With no photos yet the list holds one entry, the tile whose tap below opens the picker.
        assertEquals(1, activity.mSelected.size());

        activity.photoList.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePicker.RC_IMAGE_PICKER, pick.requestCode);
        File photo = File.createTempFile("t4-photo", ".jpg");
        // A real 64 by 48 JPEG is written, so whatever reads the picked file gets a decodable
        // image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(View.VISIBLE, activity.btnUpload.getVisibility());

        activity.btnUpload.performClick();
        idle(); // ButterKnife's debounced clicks take the next one only after the main looper ran
        assertTrue(activity.isFinishing());
        Intent upload = shadowOf(activity).getNextStartedService(); // after the app's LiveSocketService
        // Started services are queued in order; the loop skips the others until UploadService's
        // Intent turns up.
        while (!UploadService.class.getName().equals(upload.getComponent().getClassName())) {
            upload = shadowOf(activity).getNextStartedService();
        }

        // Robolectric only records startService: run the service as Android would
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        await(() -> post("/user/getUserImages", "token", token).getJSONArray("body").size() == 1);

        PhotoManageActivity again = open();
        // The tile tapped to pick stays at position 0, so one uploaded photo makes two entries.
        assertEquals(2, again.mSelected.size());
        assertTrue(again.mSelected.get(1).startsWith(AppRequest.APP_SERVER + "/img/"));
    }
}
