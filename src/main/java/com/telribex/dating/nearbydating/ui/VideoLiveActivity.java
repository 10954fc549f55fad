/*
 * Shows a promotional video-call offer in a dialog over the activity's own layout. onCreate
 * inflates a second layout and finds its views, then sizes its container and wires the two
 * buttons. That view is added to a non-cancelable AlertDialog's window. A button animation and a
 * looping raw-resource video start, and the user icon from the "userInfo" JSON extra is loaded
 * into bg00001. The positive button opens SubscribeActivity, and the negative one closes the
 * screen. onDestroy pauses the video and dismisses the dialog.
 */
package com.telribex.dating.nearbydating.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.ImageUtils;

public class VideoLiveActivity extends AppCompatActivity {
    AlertDialog dialog;

    ImageView bg00000;
    ImageView bg00001;
    CardView btnPositive;
    CardView btnNegative;
    VideoView videoView01;

    public void btnNegative() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live1);
        // Inflated without a parent because it becomes the dialog's content, not the activity's;
        // every lookup below goes through this view.
        View view = View.inflate(this, R.layout.activity_video_live, null);
        bg00000 = view.findViewById(R.id.bg00000);
        bg00001 = view.findViewById(R.id.bg00001);
        btnPositive = view.findViewById(R.id.btnPositive);
        btnNegative = view.findViewById(R.id.btnNegative);
        RelativeLayout containerLayout = view.findViewById(R.id.containerLayout);
        RelativeLayout.LayoutParams containerL = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        containerL.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Uses the screen width as the height, giving a square container; on a 1080 by 1920
        // display the container is 1080 tall.
        containerL.height = point.x;
        containerLayout.setLayoutParams(containerL);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes after starting the subscription screen, so going back from it does not
                // return to this offer.
                startActivity(new Intent(VideoLiveActivity.this, SubscribeActivity.class));
                finish();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setCancelable(false) prevents the back key and outside taps from cancelling, so the
        // cancel listener finishes the activity only if cancel is triggered otherwise.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog = builder.show();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The inflated view is added to the dialog window after show(), because the window is only
        // available once the dialog is shown.
        dialog.getWindow().addContentView(view, layoutParams);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sky);
        // With INFINITE repeat and REVERSE mode, the sky animation plays forward and back for as
        // long as the button is shown, first starting after a 500 ms delay.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setStartOffset(500);
        btnPositive.startAnimation(animation);

        try {
            videoView01 = view.findViewById(R.id.videoView01);
            videoView01.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/video_call_promo_back"));
            // Restarting on completion makes the promo video loop.
            videoView01.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView01.start();
                }
            });
            videoView01.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("xxx", "onPrepared");
                }
            });
            // On a playback error the video view is hidden so the rest of the dialog stays
            // visible; the error code is only logged.
            videoView01.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("xxx", "video Error" + what);
                    videoView01.setVisibility(View.GONE);
                    return false;
                }
            });
            videoView01.start();
        } catch (Exception e) {

        }
        try {
            String userInfo = getIntent().getStringExtra("userInfo");
            String myVipStatus = getIntent().getStringExtra("myVipStatus");
            // The icon is loaded as a 200 by 200 circle; a missing or malformed userInfo throws,
            // and the catch only logs it, leaving bg00001 unchanged.
            ImageUtils.loadCircleImage(this, ImageUtils.getImageUrl(JSON.parseObject(userInfo).getString("userIcon")), bg00001, 200, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (null != videoView01) videoView01.pause();
        } catch (Exception e) {

        }
        try {
            if (null != dialog) dialog.dismiss();
        } catch (Exception e) {

        }
    }
}
