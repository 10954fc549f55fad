/*
 * Drives ModifyNameActivity for a signed-in account. An emptied name field must be refused with a
 * toast while the screen stays open. A real name must close the screen and replace only userName
 * in the stored user info, leaving the token and id from the sign-in answer unchanged.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyNameActivityTest {

    @Test
    public void anEmptyNameIsRefusedAndTheSavedNameReplacesTheStoredInfo() {
        JSONObject info = signIn("t1.name@example.com", true);
        ModifyNameActivity activity = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.etUserName);
        // The field starts filled with the name from the sign-in answer.
        assertEquals(info.getString("userName"), name.getText().toString());

        name.setText("");
        activity.findViewById(R.id.submitUserName).performClick();
        assertEquals("user name can't be null", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        name.setText("Renamed T1");
        activity.findViewById(R.id.submitUserName).performClick();
        // Saving completes asynchronously, so the test waits for the screen to finish rather than
        // checking right after the click.
        await(activity::isFinishing);
        assertEquals("Renamed T1", activity.getUserInfo().getString("userName"));
        assertEquals(info.getString("token"), activity.getUserInfo().getString("token"));
        assertEquals(info.getString("id"), activity.getUserId());
    }
}
