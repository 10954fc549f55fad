package com.telribex.dating.nearbydating;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * The Application. Holds itself in a static field, set in onCreate, so the static getters can
 * reach the package manager and the stored user info.
 */
public class App extends Application {

    /**
     * SharedPreferences file and key of the signed-in user's info JSON (id, userName, token...),
     * written by BaseActivity.setUserInfo.
     */
    public static final String USER_INFO = "USER_INFO";

    /**
     * Null until onCreate; getVersion relies on it being set.
     */
    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // SocketBinder's incoming-call notification needs this channel on Android 8 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "AppVideoCall" must match the one the call notification posts to;
            // creating it on every start leaves an existing channel's settings as they are.
            NotificationChannel channel = new NotificationChannel("AppVideoCall", "Video call",
                    NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * The signed-in user, or null when signed out.
     */
    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * The signed-in user's email; empty when signed out.
     */
    public static String getUserEmail() {
        FirebaseUser user = getCurrentUser();
        return user == null ? "" : user.getEmail();
    }

    /**
     * The token the server issued at sign-in, kept in the stored user info; empty when none is
     * stored.
     */
    public static String getToken(Context context) {
        // The same file and key that BaseActivity.setUserInfo writes.
        String userInfo = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(USER_INFO, null);
        if (userInfo == null) {
            return "";
        }
        String token = JSON.parseObject(userInfo).getString("token");
        // Stored info without a "token" also gives the empty string.
        return token == null ? "" : token;
    }

    /**
     * The app's version name from the package manager.
     */
    public static String getVersion() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is not expected.
            return "";
        }
    }

    /**
     * A fresh request with no extras, used by every ad load.
     */
    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
}
