/*
 * Checks VideoRecorderActivity's permission flow. On setup it requests camera and both storage
 * permissions, and it starts the video capture intent only once all three come back granted. On
 * denial, or on an empty result from a cancelled request, it finishes without asking again. The
 * tests call onRequestPermissionsResult directly, standing in for the platform delivering the
 * answer.
 */
package com.telribex.dating.nearbydating.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoRecorderActivityTest {

    @Test
    public void asksPermissionsThenStartsCapture() {
        // The order matters, because assertArrayEquals compares position by position.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        VideoRecorderActivity activity = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(permissions, shadow.getLastRequestedPermission().requestedPermissions);
        // Setup starts one activity for result, and it is not the video capture. The following
        // null proves nothing else was queued.
        assertNotEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadow.getNextStartedActivityForResult().intent.getAction());
        assertNull(shadow.getNextStartedActivityForResult());

        // The grant is also recorded on the application, so that any permission check made inside
        // the callback sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // Capture uses request code 1.
        assertEquals(1, capture.requestCode);
    }

    @Test
    public void aDenialClosesTheScreenWithoutAskingAgain() {
        VideoRecorderActivity activity = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // assertSame shows that the last request is still the original one, so no new request was
        // made after the denial.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertTrue(activity.isFinishing());

        // a request that was cancelled answers with empty results
        VideoRecorderActivity cancelled = Robolectric.buildActivity(VideoRecorderActivity.class).setup().get();
        // Empty arrays for both permissions and results are what a cancelled request delivers.
        cancelled.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertTrue(cancelled.isFinishing());
    }
}
