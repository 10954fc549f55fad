/*
 * Shows a user's profile, which arrives as UserInfo JSON in the "data" extra, and offers like,
 * chat and video-call actions. onCreate reads the target email from that JSON, marks whether the
 * profile is the signed-in user's own, sets up the views, then fetches the registered profile on
 * an IO thread. The result fills the views on the main thread; a non-200 status toasts the error
 * and closes the screen. When the server sets showInsAd to 1, an interstitial ad loads and is
 * shown on back press. The chat and video-call actions need only target, while liking waits until
 * currentUser has been filled from the response.
 */
package com.telribex.dating.nearbydating.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.entities.UserInfo;
import com.telribex.dating.nearbydating.network.RequestImpl;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseUser;
import com.norravo.VideoCallActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoActivity extends BaseActivity {

    private static final int CODE_NEED_ACTIVE_VIP = 888;
    /**
     * Email of the profile being shown, taken from the intent extra; chat and video call use it
     * even before the profile loads.
     */
    String target;
    /**
     * True when target equals the signed-in email; initView then hides the message and video-call
     * buttons.
     */
    boolean isMe = false;
    @BindView(R.id.userBigIcon)
    ImageView userBigIcon;
    @BindView(R.id.likeButton)
    ExtendedFloatingActionButton likeButton;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fabMessage)
    FloatingActionButton fabMessage;
    @BindView(R.id.fabVideoCall)
    FloatingActionButton fabVideoCall;
    @BindView(R.id.userInfoSignature)
    TextView userInfoSignature;
    @BindView(R.id.chipEmail)
    Chip chipEmail;
    @BindView(R.id.chipLocation)
    Chip chipLocation;
    @BindView(R.id.chipPhone)
    Chip chipPhone;
    @BindView(R.id.chipDrink)
    Chip chipDrink;
    @BindView(R.id.chipSmoke)
    Chip chipSmoke;
    @BindView(R.id.adLayout)
    RelativeLayout adLayout;
    @BindView(R.id.loadingLayout)
    FrameLayout loadingLayout;
    @BindView(R.id.adprogressbar)
    ProgressBar adprogressbar;

    /**
     * Null until the profile request succeeds; likeButton sends no request while it is null.
     */
    UserInfo currentUser;
    /**
     * Stays null unless the server response has showInsAd equal to 1, so onBackPressed shows
     * nothing otherwise.
     */
    InterstitialAd mInterstitialAd = null;

    private boolean emailPaied = false;
    private boolean textPaied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_info);
        ButterKnife.bind(this);
        // A missing or empty extra closes the screen at once, before any request.
        String data = getIntent().getStringExtra("data");
        if(TextUtils.isEmpty(data)){
            finish();
            return;
        }
        UserInfo userInfo = JSON.parseObject(data,UserInfo.class);
        target = userInfo.getUsersEmail();
        // The parsed JSON must carry usersEmail, since equals is called on it.
        if(target.equals(App.getUserEmail())){
            isMe = true;
        }
        // initView runs before the request so that isMe hides the buttons immediately.
        initView();
        // doFinally hides the loading overlay after success and after error alike.
        RequestImpl.getApiRequset().getRegistedInfo(userInfo.getUsersEmail()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(()->{
            loadingLayout.setVisibility(View.GONE);
        }).subscribe(result->{
            // Only status 200 fills the views; any other status shows the server's error text and
            // finishes.
            if(200==result.getStatus()){
                setUserInfo(result.getBody());
            }else{
                showToast(result.getError());
                finish();
                return;
            }
            // Reached only on the 200 path, because the other branch returns.
            if(1==result.getBody().getShowInsAd()){
                loadInsAd();
            }
        }, e -> showToast(getString(R.string.service_error)));

        // The banner loads at the same time as the profile request and does not depend on it.
        loadBannerAd(adLayout, adprogressbar);
    }

    private void loadInsAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                logEvent("onAdImpression");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                logEvent("onAdClicked");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("Ad","onAdFailedToLoad-"+errorCode);
                // The error code is appended to the event name, so code 3 logs
                // "onAdFailedToLoad-3".
                logEvent("onAdFailedToLoad-"+errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mInterstitialAd.loadAd(App.getAdRequest());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and the interstitial is shown only if it has finished
        // loading by then.
        super.onBackPressed();
        if(mInterstitialAd!=null && mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }

    @OnClick(R.id.fabVideoCall)
    public void fabVideoCall(){
        // Video calls need camera, microphone and storage access; RxPermissions emits true only
        // when all three are granted.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                Intent cameraIntent = new Intent(this, VideoCallActivity.class);
                cameraIntent.putExtra("target", target);
                // VideoCallActivity receives the target email, act "startCall" and caller true.
                cameraIntent.putExtra("act","startCall");
                cameraIntent.putExtra("caller",true);
                startActivity(cameraIntent);
            } else {
                Toast.makeText(this, R.string.videochat_permission, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rotates from 0 to 180 degrees and scales from 1.0 to 1.5 about the view's center, each over
     * 1000 ms, repeating forever and reversing.
     */
    private AnimationSet createFbaAnimation(){
        AnimationSet animationSet = new AnimationSet(true);
        // Make the images rotate
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f,180.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(rotateAnimation);
        // Make the images scale (small to big)
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    /**
     * Shrinks to 0.8 and grows back about the center every 1000 ms, repeating forever.
     */
    private AnimationSet createChipAnimation(){
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,0.8f,1.0f,0.8f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    private void goToBalanceView() {
    }

    private void sendMail() {
        // The message/rfc822 type offers email apps in the chooser; the subject uses the signed-in
        // user's display name, so a Firebase user must be signed in.
        ShareCompat.IntentBuilder.from(this).setType("message/rfc822").addEmailTo(currentUser.getUsersEmail()).setSubject("Apomo: New Message From "+App.getCurrentUser().getDisplayName()).setText("Write Something to "+currentUser.getUserName()).setChooserTitle("Choose Email Clients...").startChooser();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        // add icon tint for like status
        ColorStateList likeColorStateList = getResources().getColorStateList(R.color.like_status);
        // Tinting with the like_status list lets the icon color follow the activated state that
        // likeButton toggles.
        likeButton.setIconTint(likeColorStateList);

        // setSupportActionBar(toolbar) just above is what makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // 屏幕宽高
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userBigIcon.getLayoutParams();
        Point point = getSize();
        // Width and height are both the screen width, so the image is square: a 1080 px wide
        // screen gives 1080 by 1080.
        layoutParams.width = point.x;
        layoutParams.height = point.x;
        userBigIcon.setLayoutParams(layoutParams);

        if(isMe){
            fabMessage.setVisibility(View.GONE);
            fabVideoCall.setVisibility(View.GONE);
        }
    }

    private Point getSize(){
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        return outPoint;
    }

    @OnClick(R.id.fabMessage)
    public void fabMessage() {
        FirebaseUser user = App.getCurrentUser();
        // A signed-out user gets a dialog that can't be dismissed by tapping outside; LOGIN opens
        // SplashActivity while this screen stays open.
        if(user==null){
            new AlertDialog.Builder(this).setMessage(R.string.login_first).setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Go Login
                    Intent intent = new Intent(UserInfoActivity.this,SplashActivity.class);
                    startActivity(intent);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setCancelable(false).show();
            return;
        }
        // Always true here, because the signed-out case returned above.
        if(user!=null){
            goTextChatView();
        }
    }

    private void goTextChatView(){
        Intent intent = new Intent(this, com.telribex.dating.nearbydating.ui.v2.activity.ChatActivity.class);
        // target is known from the extra, so this works before the profile has loaded too.
        intent.putExtra("targetEmail",target);
        startActivity(intent);
    }

    @OnClick(R.id.likeButton)
    public void likeButton(){
        // The activated state flips before the currentUser check, so a tap before the profile
        // loads changes the icon but sends no request.
        if(likeButton.isActivated()){
            likeButton.setActivated(false);
        }else{
            likeButton.setActivated(true);
        }
        if(currentUser==null){
            return;
        }
        // On status 200 the label becomes the response body's string form; on any other status the
        // label keeps its previous text.
        RequestImpl.getApiRequset().like(App.getUserEmail(),currentUser.getUsersEmail()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->{
            if(200==result.getStatus()) {
                likeButton.setText(result.getBody().toString());
            }
        }, e -> showToast(getString(R.string.service_error)));
    }

    private void setUserInfo(UserInfo userInfo) {
        currentUser = userInfo;
        toolBarLayout.setTitle(userInfo.getUserName());
        // The profile image is loaded at 500 by 500 into the square view sized in initView.
        ImageUtils.loadImage(this,userInfo.getUserIcon(),userBigIcon,500,500);
        likeButton.setText(userInfo.getUserLikes()+"");
        // geoCountry is shown when present; userCountry is the fallback.
        if(TextUtils.isEmpty(userInfo.getGeoCountry())){
            chipLocation.setText(userInfo.getUserCountry());
        }else{
            chipLocation.setText(userInfo.getGeoCountry());
        }
        likeButton.setText(userInfo.getUserLikes()+"");
        chipEmail.setText(currentUser.getUsersEmail());
        userInfoSignature.setText(userInfo.getSelfIntr());
        // Smoke and drink flags pick between two string resources through changeStatusView.
        changeStatusView(userInfo.getSmokeStatus(),chipSmoke,R.string.smoke,R.string.nosmoke);
        changeStatusView(userInfo.getDrinkStatus(),chipDrink,R.string.drink,R.string.nodrink);

        // Without a phone number, others see a gender-specific hint and the owner sees their own hint.
        if(!App.getUserEmail().equals(currentUser.getUsersEmail())){
            // An empty phone or the literal text "null" counts as no phone; gender "1" then picks
            // ghpn, and any other value picks gepn.
            if(TextUtils.isEmpty(userInfo.getUserPhone()) || "null".equals(userInfo.getUserPhone())){
                if("1".equals(userInfo.getUserGender())){
                    chipPhone.setText(R.string.ghpn);
                }else{
                    chipPhone.setText(R.string.gepn);
                }
            }else{
                chipPhone.setText(userInfo.getUserPhone());
            }
        }else{
            // On the user's own profile, a missing phone shows fypn instead.
            if(TextUtils.isEmpty(userInfo.getUserPhone()) || "null".equals(userInfo.getUserPhone())){
                chipPhone.setText(R.string.fypn);
            }else{
                chipPhone.setText(userInfo.getUserPhone());
            }
        }
    }

    /**
     * status is unboxed, so it must not be null; 1 selects triText, and any other value, such as
     * 0, selects falText.
     */
    private void changeStatusView(Integer status, Chip chip,int triText,int falText){
        if(status==1){
            chip.setText(triText);
        }else{
            chip.setText(falText);
        }
    }
}
