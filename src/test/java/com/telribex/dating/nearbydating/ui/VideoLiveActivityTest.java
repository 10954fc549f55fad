/*
 * Opens VideoLiveActivity with a user JSON and checks its dialog. The positive button starts
 * SubscribeActivity and finishes the screen, while the negative one only finishes it. Two separate
 * activities are built because each button click finishes the activity it belongs to.
 */
package com.telribex.dating.nearbydating.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.telribex.dating.nearbydating.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveActivityTest {

    @Test
    public void yesOpensSubscribeNoCloses() {
        VideoLiveActivity yes = open();
        // The latest dialog is the one this activity showed during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals(SubscribeActivity.class.getName(), shadowOf(yes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(yes.isFinishing());

        VideoLiveActivity no = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        // null proves that the negative button starts nothing.
        assertNull(shadowOf(no).getNextStartedActivity());
        assertTrue(no.isFinishing());
    }

    private static VideoLiveActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLiveActivity.class)
                .putExtra("userInfo", "{\"usersEmail\":\"emma@example.com\",\"userIcon\":\"/img/seed-u1.png\"}");
        return Robolectric.buildActivity(VideoLiveActivity.class, intent).setup().get();
    }
}
