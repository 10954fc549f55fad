package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Test
    public void loadsTheUsersFieldsAndUpdateSavesThem() {
        JSONObject info = signIn("t1.profile@example.com", true);
        post("/user/UPDATE_PROFILE", "token", info.getString("token"), "userAge", "31", "uesrVocation", "Pilot");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditText age = activity.findViewById(R.id.etUserAge);
        await(() -> "31".equals(age.getText().toString()));
        assertEquals("Pilot", ((EditText) activity.findViewById(R.id.etUesrVocation)).getText().toString());

        ((EditText) activity.findViewById(R.id.etUesrEducation)).setText("MSc");
        activity.findViewById(R.id.btnUpdateProfile).performClick();
        age.setText("");
        await(() -> activity.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        // and reloaded from the server
        await(() -> "31".equals(age.getText().toString()));
        JSONObject saved = post("/user/getUserInfo", "userId", info.getString("id")).getJSONObject("body");
        assertEquals("MSc", saved.getString("education"));
        assertEquals("Pilot", saved.getString("vocation"));
    }
}
