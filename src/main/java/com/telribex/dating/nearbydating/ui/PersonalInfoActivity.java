/*
 * Shows another user's profile, chosen by the userId extra. onCreate posts the session token and
 * that id to the user-info endpoint. The OkHttp callback runs off the UI thread: it stores the
 * ids, name, icon and email that the chat and moments buttons pass on, then hands the JSON body to
 * setUserData on the UI thread. setUserData fills the text rows, loads the large photo and builds
 * a row of photo tiles. The progress overlay hides one second after the data is shown, or at once
 * on failure.
 */
package com.telribex.dating.nearbydating.ui;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.GlideBlurTransformation;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PersonalInfoActivity extends BaseAdActivity implements View.OnClickListener {

    @BindView(R.id.personBigImage)
    ImageView personBigImage;
    @BindView(R.id.userPhotos)
    FlexboxLayout userPhotos;
    @BindView(R.id.progressBar)
    FrameLayout progressBar;
    @BindView(R.id.titleCenterUserName)
    TextView titleCenterUserName;
    @BindView(R.id.usernameandage01)
    TextView usernameandage01;
    @BindView(R.id.tvintroduction)
    TextView tvintroduction;
    @BindView(R.id.infoItemUserName)
    TextView infoItemUserName;
    @BindView(R.id.btnMoments)
    TextView btnMoments;
    @BindView(R.id.btnSayHi)
    Button btnSayHi;
    @BindView(R.id.btnDistance)
    TextView btnDistance;
    @BindView(R.id.infoItemUserAge)
    TextView infoItemUserAge;
    @BindView(R.id.tvconstellation)
    TextView tvConstellation;
    @BindView(R.id.infoItemHeight)
    TextView infoItemHeight;
    @BindView(R.id.infoItemEducation)
    TextView infoItemEducation;
    @BindView(R.id.infoItemVocation)
    TextView infoItemVocation;

    /**
     * These fields are filled on the network thread when the response arrives. startChat and
     * btnMoments read them, so they stay null until then.
     */
    String toDeviceId;
    String currUserName;
    String userIcon;
    String toUserId;
    String toUserEmail;

    int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        // The screen size is read before the request so that the large photo can be sized from it
        // at the end of onCreate.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        String userId = getIntent().getStringExtra("userId");
        // A missing or empty userId closes the screen before any request is made.
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, "invalid user", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        FormBody requestBody = new FormBody.Builder()
                .add("token", App.getToken(this))
                .add("userId", userId)
                .build();

        Request request = new Request.Builder().url(AppRequest.GET_UESR_INFO)
                .post(requestBody)
                .build();
        Call call = AppRequest.okHttpClient.newCall(request);
        // FirebasePerfOkHttpClient.enqueue runs the call asynchronously while recording it for
        // Firebase Performance. Both callbacks run on an OkHttp worker thread, so each view change
        // goes through runOnUiThread.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PersonalInfoActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = JSON.parseObject(response.body().string());
                JSONObject data = json.getJSONObject("body");
                // An error reply has no body and is handled as a failure.
                if (data == null) {
                    // Calling onFailure directly reuses the failure path, so the overlay is hidden
                    // and the service_error toast shown. The reply text only goes into the printed
                    // stack trace.
                    onFailure(call, new IOException(json.toJSONString()));
                    return;
                }
                toDeviceId = data.getString("deviceId");
                currUserName = data.getString("userName");
                userIcon = data.getString("userIcon");
                // A path starting with "/" gets AppRequest.APP_SERVER in front, so "/a.jpg"
                // becomes APP_SERVER + "/a.jpg". A full URL is kept as is, and a null or empty
                // icon falls back to the bundled unset.jpg asset.
                if (!TextUtils.isEmpty(userIcon)) {
                    if (userIcon.startsWith("/")) {
                        userIcon = AppRequest.APP_SERVER + userIcon;
                    }
                } else {
                    userIcon = "file:///android_asset/unset.jpg";
                }
                toUserId = data.getString("id");
                toUserEmail = data.getString("usersEmail");

                // The fields above are set on the network thread before this runnable is posted,
                // so by the time setUserData runs the buttons already have their values.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserData(data);
                        // The overlay stays over the filled-in profile for 1000 ms before hiding.
                        progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                });
            }
        });

        personBigImage = findViewById(R.id.personBigImage);
        // The cast needs the image's parent to be a ConstraintLayout. Width and height both take
        // the screen width, so a 1080 px wide screen gets a 1080×1080 square.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) personBigImage.getLayoutParams();
        layoutParams.width = point.x;
        layoutParams.height = point.x;
        personBigImage.setLayoutParams(layoutParams);
    }

    /**
     * Any extra whose field is still null is passed as null, which happens if the button is tapped
     * before the response arrives.
     */
    @OnClick(R.id.btnSayHi)
    public void startChat() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("toDeviceId", toDeviceId);
        intent.putExtra("userName", currUserName);
        intent.putExtra("userIcon", userIcon);
        intent.putExtra("toUserId", toUserId);
        startActivity(intent);
    }

    @OnClick(R.id.btnVideoChat)
    public void btnVideoChat() {
        // Shows the overlay over the page until the delayed runnable below hides it.
        progressBar.setVisibility(View.VISIBLE);
        // After five seconds this hides the overlay and shows a toast. No request is made.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PersonalInfoActivity.this, "Sorry,User offline now!", Toast.LENGTH_SHORT).show();
            }
        }, 5000);
    }

    @OnClick(R.id.btnMoments)
    public void btnMoments() {
        Intent intent = new Intent(this, UserPostActivity.class);
        // Only the email is passed, so the post screen is keyed by that address rather than by
        // toUserId.
        intent.putExtra("email", toUserEmail);
        startActivity(intent);
    }

    /**
     * Must run on the UI thread because it touches views. It is called only once the request
     * succeeds, through the runnable in onResponse.
     */
    private void setUserData(JSONObject data) {
        setText(data.getString("selfIntr"), tvintroduction);
        setText(data.getString("userName"), infoItemUserName);
        setText(data.getString("userAge"), infoItemUserAge);
        setText(data.getString("constellation"), tvConstellation);
        setText(data.getString("userHeight"), infoItemHeight);
        setText(data.getString("education"), infoItemEducation);
        setText(data.getString("vocation"), infoItemVocation);

        // This local copy repeats the icon rule used in onResponse, so the photo shown and the
        // icon sent to chat resolve the same way.
        String userIcon = data.getString("userIcon");
        if (!TextUtils.isEmpty(userIcon)) {
            if (userIcon.startsWith("/")) {
                userIcon = AppRequest.APP_SERVER + userIcon;
            }
        } else {
            userIcon = "file:///android_asset/unset.jpg";
        }
        Glide.with(this).load(userIcon).into(personBigImage);


        titleCenterUserName.setText(data.getString("userName"));
        // With userName "Alex" and userAge "25" this shows "Alex 25 , online".
        usernameandage01.setText(data.getString("userName") + " " + data.getString("userAge") + " , online");

        JSONArray images = data.getJSONArray("images");
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Each entry adds one tile. The first three (i = 0, 1, 2) load sharp and the rest load
        // blurred.
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = (ImageView) View.inflate(this, R.layout.image_01, null);
            imageView.setBackground(new ColorDrawable(0xffdddddd));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageUrl = images.getJSONObject(i).getString("imageUrl");
            // Image URLs get the same "/" prefix rule as the icon, but with no fallback for empty
            // values.
            if (imageUrl.startsWith("/")) {
                imageUrl = AppRequest.APP_SERVER + imageUrl;
            }
            // photos after the first three are shown blurred
            if (i >= 3) {
                // Only the thumbnail is blurred. The click below still opens the preview with the
                // plain URL.
                RequestOptions options = RequestOptions.bitmapTransform(new GlideBlurTransformation(this));
                Glide.with(this).load(imageUrl).apply(options).into(imageView);
                // A copy is needed because imageUrl is reassigned above, and the anonymous
                // listener can only capture an effectively final variable.
                String finalImageUrl = imageUrl;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ImagePreviewActivity.class);
                        intent.putExtra("imageUrl", finalImageUrl);
                        startActivity(intent);
                    }
                });
            } else {
                Glide.with(this).load(imageUrl).into(imageView);
                String finalImageUrl = imageUrl;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ImagePreviewActivity.class);
                        intent.putExtra("imageUrl", finalImageUrl);
                        startActivity(intent);
                    }
                });
            }
            // A tile's side is 15% of the screen width and its margins are 20% of the tile. At
            // 1080 px that gives 162 px tiles with 32 px left, top and bottom margins, and no
            // right margin.
            int tileSize = (int) (point.x * 0.15f);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(tileSize, tileSize);
            int margin = (int) (tileSize * 0.2f);
            layoutParams.leftMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            imageView.setLayoutParams(layoutParams);
            userPhotos.addView(imageView);
        }
    }

    /**
     * Shows "unset" for null or "" so that empty profile fields still show a value.
     */
    private void setText(String content, TextView textView) {
        if (TextUtils.isEmpty(content)) {
            textView.setText("unset");
        } else {
            textView.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
