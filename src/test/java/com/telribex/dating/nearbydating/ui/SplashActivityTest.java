package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void signInKeepsTheServersAnswerThenAsksToRegister() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInForm).getVisibility());

        activity.findViewById(R.id.btnSignIn).performClick();
        assertNotNull(ShadowToast.getLatestToast());

        ((EditText) activity.findViewById(R.id.etEmail)).setText("splash.job@example.com");
        activity.findViewById(R.id.btnSignIn).performClick();
        await(() -> activity.findViewById(R.id.registForm).getVisibility() == View.VISIBLE);
        assertEquals("splash.job@example.com", App.getUserEmail());
        assertNotNull(activity.getUserInfo().getString("token"));
        assertEquals(activity.getUserInfo().getString("token"), App.getToken(activity));
    }
}
