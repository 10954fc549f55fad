package com.telribex.dating.nearbydating.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.ImageUtils;

/**
 * Shows the "imageUrl" extra full screen. With "isVideo" 1 the URL is played in a VideoView
 * instead.
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // A path starting with "/" gets the image server in front; full URLs pass unchanged.
        String imageUrl = ImageUtils.getImageUrl(getIntent().getStringExtra("imageUrl"));
        // isVideo is read as an int. When it is absent, or any value but 1, the image is shown.
        if (getIntent().getIntExtra("isVideo", 0) == 1) {
            VideoView videoView = findViewById(R.id.previewVideo);
            // Only the chosen view is made visible; the other keeps whatever visibility the layout
            // gives it.
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(imageUrl));
            // Playback starts at once with no controller attached, so the user gets no pause or
            // seek.
            videoView.start();
        } else {
            ImageView imageView = findViewById(R.id.previewImage);
            imageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(this, imageUrl, imageView);
        }
    }
}
