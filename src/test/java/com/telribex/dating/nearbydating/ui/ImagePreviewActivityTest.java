/*
 * Tests the two modes ImagePreviewActivity picks by its isVideo extra: 0 hides previewVideo and
 * loads the image path into previewImage, 1 shows previewVideo pointed at IMAGE_SERVER plus the
 * path and hides previewImage.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    private static ImagePreviewActivity open(String url, int isVideo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class)
                .putExtra("imageUrl", url).putExtra("isVideo", isVideo);
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheImageOrPlaysTheVideo() {
        // The server replacement must be running before the image request goes out.
        AppServer.start();
        ImagePreviewActivity image = open("/img/seed-u1-p1.png", 0);
        ImageView imageView = image.findViewById(R.id.previewImage);
        assertEquals(View.GONE, image.findViewById(R.id.previewVideo).getVisibility());
        // The image arrives asynchronously, so await idles the looper until a drawable is set.
        await(() -> imageView.getDrawable() != null);

        ImagePreviewActivity video = open("/img/clip.mp4", 1);
        VideoView videoView = video.findViewById(R.id.previewVideo);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        // Robolectric's shadow records the URI given to the VideoView, so the full address is
        // checked without playing anything.
        assertEquals(AppRequest.IMAGE_SERVER + "/img/clip.mp4", shadowOf(videoView).getVideoURIString());
        assertEquals(View.GONE, video.findViewById(R.id.previewImage).getVisibility());
    }
}
