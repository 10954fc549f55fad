package com.telribex.dating.nearbydating.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norravo.LiveSocketService;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.pro.R;

/**
 * Base of the app's screens: analytics, toasts and snackbars, the banner ad, the signed-in user's
 * info kept in SharedPreferences, and the "NEW_WS_MESSAGE" broadcast.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate; logEvent depends on it.
     */
    protected FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Registered while the screen is in the foreground; each "NEW_WS_MESSAGE" calls doWsNewMessage.
     */
    private final BroadcastReceiver wsMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doWsNewMessage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The signalling socket (calls, chat pushes) runs while a signed-in user uses the app.
        if (App.getCurrentUser() != null) {
            // Started from every screen's onCreate; onStartCommand keeps the existing socket for
            // the same user, so repeated starts do not reconnect.
            startService(new Intent(this, LiveSocketService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause: subclasses overriding either must call super, because unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        ContextCompat.registerReceiver(this, wsMessageReceiver, new IntentFilter("NEW_WS_MESSAGE"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(wsMessageReceiver);
    }

    /**
     * Called when the signalling socket pushes a new chat message.
     */
    protected void doWsNewMessage() {
    }

    public void logEvent(String event) {
        // The event carries no parameters.
        mFirebaseAnalytics.logEvent(event, new Bundle());
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showErrorSnackBar(View view) {
        Snackbar.make(view, R.string.internal_error, Snackbar.LENGTH_LONG).show();
    }

    public void showErrorSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showSuccessSnackBar(View view) {
        Snackbar.make(view, R.string.update_success, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Adds a banner to adLayout; progressBar (may be null) is hidden once the load ends.
     */
    public void loadBannerAd(RelativeLayout adLayout, ProgressBar progressBar) {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (progressBar != null) {
                    // Hidden on both load and failure, so the progress bar never keeps spinning.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // One event name per error code, for example "onAdFailedToLoad-3".
                logEvent("onAdFailedToLoad-" + errorCode);
            }
        });
        // Added to the layout before loading so the banner shows as soon as it arrives.
        adLayout.addView(adView);
        adView.loadAd(App.getAdRequest());
    }

    /**
     * The signed-in user's info JSON (id, userName, token...), or null when none is stored.
     */
    public JSONObject getUserInfo() {
        String userInfo = getSharedPreferences(App.USER_INFO, MODE_PRIVATE).getString(App.USER_INFO, null);
        return userInfo == null ? null : JSON.parseObject(userInfo);
    }

    /**
     * Stores the user info; a server reply ({"status":..,"body":{..}}) is stored as its body.
     */
    public void setUserInfo(String userInfo) {
        JSONObject jsonObject = JSON.parseObject(userInfo);
        // Only an object "body" is unwrapped: {"status":200,"body":{"id":"7"}} is stored as
        // {"id":"7"}, while any other value is stored as the whole reply.
        if (jsonObject.get("body") instanceof JSONObject) {
            jsonObject = jsonObject.getJSONObject("body");
        }
        // apply writes to disk later, but a getUserInfo right after already sees the new value.
        getSharedPreferences(App.USER_INFO, MODE_PRIVATE).edit().putString(App.USER_INFO, jsonObject.toJSONString()).apply();
    }

    public String getUserId() {
        // Needs stored user info, since getUserInfo returns null without it.
        return getUserInfo().getString("id");
    }
}
