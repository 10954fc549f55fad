/*
 * Tests EditProfileActivity's avatar flow: tapping the avatar starts an ACTION_GET_CONTENT picker,
 * and a picked image is uploaded so the server replacement's userIcon changes. With no iconUrl
 * extra the activity treats the user as new and starts MainActivity after the upload; with iconUrl
 * it finishes instead. A bundled asset image copied into the app's files stands as the picked
 * photo.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void aPickedPhotoIsCompressedAndUploadedThenANewUserGoesOnAndAnExistingOneCloses() throws IOException {
        // Signing in unregistered matches the new-user path taken by the first launch.
        JSONObject info = signIn("t1.avatar@example.com", false);
        Application app = RuntimeEnvironment.getApplication();
        // Granting storage permissions up front keeps the activity from stopping at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getFilesDir(), "t1-avatar.png");
        try (InputStream in = app.getAssets().open("niming.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // A file Uri to the copied asset is the picker's answer.
        Intent picked = new Intent().setData(Uri.fromFile(photo));

        EditProfileActivity newUser = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ShadowActivity shadow = pick(newUser, picked);
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        String icon = post("/user/getUserInfo", "userId", info.getString("id")).getJSONObject("body").getString("userIcon");
        // The source is a PNG, so a .jpg path under /img/ shows the upload was re-encoded; the
        // icon is the failure message.
        assertTrue(icon, icon.startsWith("/img/") && icon.endsWith(".jpg"));

        Intent intent = new Intent(app, EditProfileActivity.class).putExtra("iconUrl", icon);
        EditProfileActivity existing = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        // a result that holds no image uploads nothing
        pick(existing, new Intent());
        idle();
        // An empty result must neither upload nor close the activity.
        assertFalse(existing.isFinishing());
        pick(existing, picked);
        await(existing::isFinishing);
        // The second upload must replace the icon saved by the first.
        assertNotEquals(icon, post("/user/getUserInfo", "userId", info.getString("id")).getJSONObject("body").getString("userIcon"));
    }

    /** Taps the avatar and answers the image picker it opens with result. */
    private static ShadowActivity pick(EditProfileActivity activity, Intent result) {
        // Clicks the avatar, checks the started intent is a content picker, and delivers result to
        // it with RESULT_OK; the returned shadow lets callers see activities started afterwards.
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.editProfileUserIcon).performClick();
        Intent picker = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadow.receiveResult(picker, Activity.RESULT_OK, result);
        return shadow;
    }
}
