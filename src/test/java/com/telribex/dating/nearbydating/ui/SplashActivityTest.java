/*
 * Exercises SplashActivity, which shows sign-in, then registration, then starts MainActivity.
 * Signing in keeps the server's token in both the activity's user info and App. An unregistered
 * account then sees the registration form, where an empty age is refused. Skipping the photo still
 * gives the user an avatar path and starts MainActivity. Another test holds the skip upload until
 * the screen is destroyed and the network is lost, and requires no failure. A registered account
 * goes straight to MainActivity.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.offline;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.settle;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void signInKeepsTheServersAnswerThenAsksToRegister() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInForm).getVisibility());

        activity.findViewById(R.id.btnSignIn).performClick();
        // With an empty email the tap still gives a toast; its text is not checked.
        assertNotNull(ShadowToast.getLatestToast());

        ((EditText) activity.findViewById(R.id.etEmail)).setText("splash.job@example.com");
        activity.findViewById(R.id.btnSignIn).performClick();
        // The form switches to registration after the server has answered the sign-in, hence the
        // wait.
        await(() -> activity.findViewById(R.id.registForm).getVisibility() == View.VISIBLE);
        assertEquals("splash.job@example.com", App.getUserEmail());
        assertNotNull(activity.getUserInfo().getString("token"));
        assertEquals(activity.getUserInfo().getString("token"), App.getToken(activity));
    }

    @Test
    public void registrationRefusesAnEmptyAgeThenSkipUploadsTheAnonymousAvatar() {
        // With false the account is signed in but not registered, so the screen opens on the
        // registration form.
        JSONObject info = signIn("t1.regist@example.com", false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.registForm).getVisibility());

        activity.findViewById(R.id.btnRegist).performClick();
        assertEquals("age can't be null", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etAge)).setText("29");
        activity.findViewById(R.id.btnRegist).performClick();
        await(() -> activity.findViewById(R.id.btnUploadRealPhotoSKIP) != null);
        activity.findViewById(R.id.btnUploadRealPhotoSKIP).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Waits for both a started activity and the REGISTED flag that registed reads.
        await(() -> shadow.peekNextStartedActivity() != null && registed(activity));
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        JSONObject user = post("/user/getUserInfo", "userId", info.getString("id")).getJSONObject("body");
        assertEquals("29", user.getString("userAge"));
        // Skipping still sets an icon, a server path under /img/.
        assertTrue(user.getString("userIcon").startsWith("/img/"));
    }

    @Test
    public void anUploadThatFailsAfterTheUserLeftIsDropped() {
        signIn("t1.regist.left@example.com", false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etAge)).setText("31");
        activity.findViewById(R.id.btnRegist).performClick();
        await(() -> activity.findViewById(R.id.btnUploadRealPhotoSKIP) != null);

        // the upload goes out only once the user has left, into a lost network
        OkHttpClient client = AppRequest.okHttpClient;
        CountDownLatch left = new CountDownLatch(1);
        // The added interceptor blocks every call on the latch, so the upload cannot reach the
        // network until the activity has been destroyed.
        AppRequest.okHttpClient = client.newBuilder().addInterceptor(chain -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                // An interrupted wait becomes an IOException, the checked exception an OkHttp
                // interceptor may throw.
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build();
        try {
            assertEquals(new ArrayList<>(), offline(() -> {
                activity.findViewById(R.id.btnUploadRealPhotoSKIP).performClick();
                controller.pause().stop().destroy();
                left.countDown();
                // Released calls then fail for the lost network. No running calls means each
                // failure callback has returned or thrown.
                await(() -> client.dispatcher().runningCallsCount() == 0);
                settle(); // until a failure thrown by the callback reaches the thread's handler
            }));
        } finally {
            // Restoring the client keeps the blocking interceptor out of later tests.
            AppRequest.okHttpClient = client;
        }
    }

    @Test
    public void aRegisteredUserGoesStraightToMainActivity() {
        signIn("t1.registered@example.com", true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A registered account makes the screen finish during setup and start MainActivity.
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the REGISTED boolean from the REGISTED preferences file, false when it is absent.
     */
    private static boolean registed(Context context) {
        return context.getSharedPreferences("REGISTED", Context.MODE_PRIVATE).getBoolean("REGISTED", false);
    }
}
