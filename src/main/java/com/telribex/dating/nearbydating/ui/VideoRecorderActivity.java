/*
 * Starts the system video-capture intent once camera and storage permissions are held. onCreate
 * calls capVideo, which either launches capture or requests all three permissions with request
 * code 0. The permission result either finishes the screen or calls capVideo again, which
 * re-checks before launching.
 */
package com.telribex.dating.nearbydating.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telribex.dating.nearbydating.pro.R;

public class VideoRecorderActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder);
        capVideo();
    }

    private void capVideo() {
        // A single missing permission is enough to request all three again, including those
        // already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }else{
            startCapVideo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial or a cancelled request (empty results) closes the screen instead of asking
        // again: a permanent denial answers each request at once, so asking again would never end.
        boolean granted = grantResults.length > 0;
        // Example: results {GRANTED, DENIED, GRANTED} make granted false and finish the screen. An
        // empty array starts false and also finishes it.
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            finish();
            return;
        }
        // Goes back through capVideo rather than straight to capture, so the permissions are
        // checked once more before launching.
        capVideo();
    }

    private void startCapVideo() {
        // Request code 1 identifies the capture result, separate from the permission request code
        // 0.
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
    }
}
