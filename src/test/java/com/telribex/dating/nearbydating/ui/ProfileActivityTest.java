/*
 * Tests ProfileActivity, which loads the signed-in user's fields from the server and sends edits
 * back. The first test seeds age and vocation through the server and edits education. It then
 * checks that the update toast comes, the fields reload from the server, and all three values are
 * saved. The second test checks that a lost network, and then an id and token the server does not
 * know, each hide the spinner and toast service_error on load and on update.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.pro.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void loadsTheUsersFieldsAndUpdateSavesThem() {
        JSONObject info = signIn("t1.profile@example.com", true);
        // The request key is spelled uesrVocation, while getUserInfo returns the value under
        // vocation, as the assertions below show.
        post("/user/UPDATE_PROFILE", "token", info.getString("token"), "userAge", "31", "uesrVocation", "Pilot");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditText age = activity.findViewById(R.id.etUserAge);
        // The age appears once the load answers, so the test waits for it.
        await(() -> "31".equals(age.getText().toString()));
        assertEquals("Pilot", ((EditText) activity.findViewById(R.id.etUesrVocation)).getText().toString());

        ((EditText) activity.findViewById(R.id.etUesrEducation)).setText("MSc");
        activity.findViewById(R.id.btnUpdateProfile).performClick();
        // Emptying the age after the tap lets the next wait prove the fields were reloaded, since
        // only the server's answer puts 31 back.
        age.setText("");
        await(() -> activity.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        // and reloaded from the server
        await(() -> "31".equals(age.getText().toString()));
        JSONObject saved = post("/user/getUserInfo", "userId", info.getString("id")).getJSONObject("body");
        assertEquals("MSc", saved.getString("education"));
        assertEquals("Pilot", saved.getString("vocation"));
    }

    @Test
    public void aLostNetworkHidesTheSpinnerAndSaysSo() {
        JSONObject info = signIn("t1.profile@example.com", true);
        assertEquals(new ArrayList<>(), offline(() -> {
            ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            await(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(activity.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
            // an update that cannot be sent says so too
            ShadowToast.reset();
            activity.findViewById(R.id.btnUpdateProfile).performClick();
            await(() -> activity.getString(R.string.service_error).equals(ShadowToast.getTextOfLatestToast()));
        }));

        // the server refuses an unknown user's load and update
        info.put("id", "t1-nobody");
        info.put("token", "t1-nobody");
        RuntimeEnvironment.getApplication().getSharedPreferences(App.USER_INFO, Context.MODE_PRIVATE).edit()
                .putString(App.USER_INFO, info.toJSONString()).commit();
        ProfileActivity refused = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        await(() -> refused.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(refused.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        refused.findViewById(R.id.btnUpdateProfile).performClick();
        // The update's answer arrives later, so the test waits for any toast before comparing it.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(refused.getString(R.string.service_error), ShadowToast.getTextOfLatestToast());
    }
}
