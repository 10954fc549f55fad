/*
 * Full-screen screen that hosts one LiveVideoChatFragment for a call with the user named by the
 * "target" extra. It reads "target" and "caller" from its intent and hands them, with the
 * inherited socketBinder, to the fragment. Permissions for camera, microphone and storage are
 * requested as it is created, and a static flag marks a call as open from creation until
 * destruction.
 */
package com.norravo;

import android.Manifest;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telribex.dating.nearbydating.pro.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class VideoCallActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance: destroying any one clears it even if another is
     * still showing.
     */
    public static boolean videoChatBusy;
    String target;
    LiveVideoChatFragment liveVideoChatFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoChatBusy = false;
        endCall();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the call screen appear over the lock screen and switch the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibility());
        setContentView(R.layout.activity_video_call);
        requestPermission();
        target = getIntent().getStringExtra("target");
        // A missing extra counts as the side that did not place the call.
        boolean isCaller = getIntent().getBooleanExtra("caller", false);
        liveVideoChatFragment = new LiveVideoChatFragment(target, socketBinder, isCaller);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.container1, liveVideoChatFragment);
        ft.commit();
        videoChatBusy = true;
    }

    public void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial triggers another request immediately, so the prompt repeats until every
        // permission is granted, unless none of the denied ones may be asked again ("don't ask
        // again"): Android would refuse each request at once.
        rxPermissions.request(permissions)
                .subscribe(granted -> {
                    // True if at least one permission may still be asked for with a rationale.
                    boolean mayAskAgain = false;
                    for (String permission : permissions) {
                        mayAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    }
                    if (!granted && mayAskAgain){
                        requestPermission();
                    }
                });
    }

    public void endCall() {
        // Reached from onDestroy as well, where the activity is already finishing.
        finish();
    }
}
