package com.norravo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

/**
 * Base of the call screens: socketBinder is the running LiveSocketService's, set in onCreate, and
 * the other side's end of the call ("9") closes the screen.
 */
public class BaseActivity extends AppCompatActivity {
    SocketBinder socketBinder;

    RtcListener endListener = new RtcListener() {
        @Override
        public void rtcEnd(JSONObject data) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read, not created: null until LiveSocketService.onCreate has run, and again after its
        // onDestroy.
        socketBinder = LiveSocketService.socketBinder;
        // Registered in onCreate and removed in onDestroy, not per resume, so the other side's end
        // closes the screen even while it is paused.
        ContextCompat.registerReceiver(this, endListener, RtcListener.getIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(endListener);
    }

    /**
     * Full screen: status and navigation bars hidden until swiped in, the layout kept stable.
     */
    public int getSystemUiVisibility() {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
}
