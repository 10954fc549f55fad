/*
 * Checks that EmptyActivity, once set up, holds a ChatRoomFragment under the tag "crf" and that it
 * is attached.
 */
package com.telribex.dating.nearbydating.ui;

import static org.junit.Assert.assertTrue;

import com.telribex.dating.nearbydating.ui.fragments.ChatRoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void holdsItsChatRoomFragment() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("crf") instanceof ChatRoomFragment);
        // isAdded shows the fragment transaction was committed, not only that a fragment was
        // created.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("crf").isAdded());
    }
}
