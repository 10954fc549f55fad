/*
 * Shows and edits the signed-in user's own profile, and runs a free-coin countdown on the same
 * screen. On view creation it fetches the user record by the stored email, and setUserInfo fills
 * every widget from that record. Each edit works the same way: a click handler opens a dialog,
 * picker or ad, sends the change to the server on an IO thread, and writes the server's echoed
 * value back into the view on the main thread. Every request subscription goes into the shared
 * disposables container. The countdown timer and currentUser hold the state that later clicks
 * depend on.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseFragment;
import com.telribex.dating.nearbydating.entities.UserIconUploader;
import com.telribex.dating.nearbydating.entities.UserInfo;
import com.telribex.dating.nearbydating.network.RequestImpl;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.SubscribeActivity;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.tbruyelle.rxpermissions2.RxPermissions;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MeFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolBarLayout;
    @BindView(R.id.userInfoSignature)
    TextView userInfoSignature;
    @BindView(R.id.tvVipStatus)
    TextView tvVipStatus;
    @BindView(R.id.coinTimeTicker)
    TextView coinTimeTicker;
    @BindView(R.id.coinProgressBar)
    ProgressBar coinProgressBar;
    @BindView(R.id.coinLayout)
    ConstraintLayout coinLayout;
    @BindView(R.id.likeButton)
    ExtendedFloatingActionButton likeButton;
    @BindView(R.id.tickerTitle)
    TextView tickerTitle;
    @BindView(R.id.userCoins)
    TextView userCoins;
    @BindView(R.id.chipLocation)
    Chip chipLocation;
    @BindView(R.id.chipSmoke)
    Chip chipSmoke;
    @BindView(R.id.chipDrink)
    Chip chipDrink;
    @BindView(R.id.chipPhone)
    Chip chipPhone;
    @BindView(R.id.userIconTip)
    TextView userIconTip;
    @BindView(R.id.userBigIcon)
    ImageView userBigIcon;
    /**
     * Created only when the first new icon has been compressed, then reused for later uploads.
     */
    UserIconUploader userIconUploader;
    /**
     * Stays null until the first successful profile load, so the VIP and ad handlers do nothing
     * before then.
     */
    UserInfo currentUser;
    File srcFile = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, because it reads the bound userBigIcon.
        resizeIconImage();
        return view;
    }

    /**
     * Makes the big icon a square whose side is the screen width, for example 1080x1080 on a
     * 1080-pixel-wide display. The icon's parent must be a RelativeLayout, or the cast fails.
     */
    private void resizeIconImage() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userBigIcon.getLayoutParams();
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        layoutParams.width = point.x;
        layoutParams.height = point.x;
        userBigIcon.setLayoutParams(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The profile is fetched again every time the view is recreated, so the screen never shows
        // a stale cached copy.
        loadMyInfo();
    }

    /**
     * Fetches the profile by the app's stored email. Completion of incrCoin also calls this, so
     * each coin increment leads to a full reload and a fresh countdown.
     */
    private void loadMyInfo() {
        disposables.add(RequestImpl.getApiRequset().getRegistedInfo(App.getUserEmail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only HTTP-style status 200 counts as success; any other status shows the
                    // same generic error as a network failure.
                    if (200 == result.getStatus()) {
                        setUserInfo(result.getBody());
                    } else {
                        Snackbar.make(getView(), R.string.internal_error, Snackbar.LENGTH_LONG).show();
                    }
                }, error -> Snackbar.make(getView(), R.string.internal_error, Snackbar.LENGTH_LONG).show()));
    }

    @OnClick(R.id.btnVIP)
    public void clickBtnVIP() {
        // Opens the subscribe screen when the user has never had VIP (vipEnd of 0) or when vipEnd,
        // in epoch milliseconds, has passed. While VIP is still active the click does nothing.
        if (currentUser != null) {
            if (currentUser.getVipEnd() != 0) {
                if (System.currentTimeMillis() > currentUser.getVipEnd()) {
                    startActivity(new Intent(getContext(), SubscribeActivity.class));
                }
            } else {
                startActivity(new Intent(getContext(), SubscribeActivity.class));
            }
        }
    }

    /**
     * Only one timer exists at a time; setUserInfo cancels the old one before creating a new one,
     * and onDetach cancels the last one.
     */
    CountDownTimer countDownTimer;
    /**
     * The pending server requests; disposed with the view, so no answer reaches a gone screen.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() keeps the container usable, so requests made after the
        // view is recreated can still be added.
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The timer is cancelled only on detach, so it keeps ticking while the view is destroyed
        // and rebuilt.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stores the record in currentUser, restarts the free-coin countdown, and then fills the coin,
     * name, icon, like, location, signature, VIP, smoke, drink, phone and icon-tip views.
     */
    private void setUserInfo(UserInfo userInfo) {
        Typeface typeface = createTimeTickerFont();
        coinTimeTicker.setTypeface(typeface);
        tickerTitle.setTypeface(typeface);
        currentUser = userInfo;
        // Time left until the next free coin is the last award time plus the step length, minus
        // now. For example, timer T, step 3,600,000 and now T+1,000,000 give 2,600,000 ms.
        long step = userInfo.getFreeCoinTimer() + userInfo.getFreeCoinStep() - System.currentTimeMillis();
        // When the step has already elapsed, the countdown restarts at about one full step length,
        // and the server is asked at once to award a coin stamped with the current time.
        if (step <= 0) {
            step = System.currentTimeMillis() + userInfo.getFreeCoinStep() - System.currentTimeMillis();
            incrCoin(System.currentTimeMillis());
        }
        // Cancelling first stops two timers from both calling incrCoin when they finish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The 1 ms interval makes onTick fire as often as the timer allows, so the millisecond
        // field keeps changing on screen.
        countDownTimer = new CountDownTimer(step, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into hours, minutes, seconds and a millisecond
                // remainder. For example, 3,723,045 gives 1 h, then 123,045 left gives 2 min, then
                // 3,045 left gives 3 s and 45 ms, shown as "1:2:3:045".
                long hours = millisUntilFinished / (3600 * 1000);
                millisUntilFinished -= hours * 3600 * 1000;
                long mins = millisUntilFinished / (60 * 1000);
                millisUntilFinished -= mins * 60 * 1000;
                long sec = millisUntilFinished / 1000;
                millisUntilFinished -= sec * 1000;

                // Only the millisecond part is zero-padded to three digits (5 becomes "005", 45
                // becomes "045"); hours, minutes and seconds are not padded.
                String mil = millisUntilFinished < 100 && millisUntilFinished > 9 ?
                        "0" + millisUntilFinished : millisUntilFinished < 10 ? "00" + millisUntilFinished : millisUntilFinished + "";
                coinTimeTicker.setText(hours + ":" + mins + ":" + sec + ":" + mil);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, a coin award is requested. Its completion reloads the
                // profile, which starts the next countdown.
                incrCoin(System.currentTimeMillis());
            }
        };
        countDownTimer.start();
        // Coins are shown as plain decimal text without exponent notation; a null balance shows a
        // prompt instead.
        userCoins.setText(userInfo.getCoins() == null ? "0.00, Get Free Coins Now!" : userInfo.getCoins().toPlainString());
        setActionForCoinLayout();
        toolBarLayout.setTitle(userInfo.getUserName());
        // Loads the icon URL into the big image at a 500x500 target size.
        ImageUtils.loadImage(getContext(), userInfo.getUserIcon(), userBigIcon, 500, 500);
        likeButton.setText(userInfo.getUserLikes() + "");
        // Builds "city,region,country" from the geo fields, for example "A", "B", "C" give
        // "A,B,C". The region part carries both commas, so without a region the city and country
        // are joined directly.
        String location = userInfo.getGeoCity();
        if (!TextUtils.isEmpty(userInfo.getGeoRegion())) {
            location += ("," + userInfo.getGeoRegion() + ",");
        }
        if (!TextUtils.isEmpty(userInfo.getGeoCountry())) {
            location += (userInfo.getGeoCountry());
        }
        // If no geo text came out, the chip falls back to the user's registered country.
        if (TextUtils.isEmpty(location)) {
            chipLocation.setText(userInfo.getUserCountry());
        } else {
            chipLocation.setText(location);
        }
        likeButton.setText(userInfo.getUserLikes() + "");
        if (!TextUtils.isEmpty(userInfo.getSelfIntr())) {
            userInfoSignature.setText(userInfo.getSelfIntr());
        }
        // vipEnd is compared with the current time in epoch milliseconds. A past or zero value
        // shows the expired text; otherwise the end date is shown in the device locale.
        if (System.currentTimeMillis() > userInfo.getVipEnd()) {
            tvVipStatus.setText(R.string.vip_expired);
        } else {
            tvVipStatus.setText(new Date(userInfo.getVipEnd()).toLocaleString());
        }
        // The server's status code drives the chip text; only 1 picks the positive wording.
        changeStatusView(userInfo.getSmokeStatus(), chipSmoke, R.string.smoke, R.string.nosmoke);
        changeStatusView(userInfo.getDrinkStatus(), chipDrink, R.string.drink, R.string.nodrink);
        if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
            chipPhone.setText(userInfo.getUserPhone());
        } else {
            chipPhone.setText(R.string.fypn);
        }
        // The tip asking for a new icon stays visible until the server reports the icon as changed
        // (nonzero).
        if (userInfo.getIconChanged() == 0) {
            userIconTip.setVisibility(View.VISIBLE);
        } else {
            userIconTip.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to credit a free coin at the given time.
     */
    private void incrCoin(long time) {
        disposables.add(RequestImpl.getApiRequset().incrementCoin(App.getUserEmail(), time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> loadMyInfo())
                .subscribe(result -> {
                    // The profile is reloaded whether the increment succeeds or fails (through
                    // doOnError), so the balance and countdown always come from the server.
                    loadMyInfo();
                }, Throwable::printStackTrace));
    }

    /**
     * The light ticker font is read from the app's assets on every call, so each profile load
     * creates a fresh Typeface.
     */
    private Typeface createTimeTickerFont() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "SourceSansProLight.ttf");
        return typeface;
    }

    private void setActionForCoinLayout() {

    }

    @OnClick(R.id.coinLayout)
    public void clickCoinLayout() {
        createAndLoadRewardedAd();
    }
    public void createAndLoadRewardedAd() {
        // Needs a loaded user with a nonempty rewarded-ad unit id from the server; without one the
        // tap is ignored. The progress bar stays up until the reward request finishes or the ad
        // fails to load.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.getRewardAdId())) {
            coinProgressBar.setVisibility(View.VISIBLE);
            // Each tap builds and loads a new ad object, and the ad is shown as soon as it loads.
            RewardedAd rewardedAd = new RewardedAd(getActivity(), currentUser.getRewardAdId());
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    rewardedAd.show(getActivity(), new RewardedAdCallback() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // The reward amount reported by the ad SDK is sent to the server as
                            // the number of coins to add.
                            int money = rewardItem.getAmount();
                            disposables.add(RequestImpl.getApiRequset().earnCoins(App.getUserEmail(), money)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError(error -> {
                                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.internal_error).show();
                                        coinProgressBar.setVisibility(View.GONE);
                                    })
                                    .subscribe(result -> {
                                        // The response body is the new coin balance, which
                                        // replaces the displayed total after the congratulation
                                        // dialog is shown.
                                        coinProgressBar.setVisibility(View.GONE);
                                        if (200 == result.getStatus()) {
                                            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                    .setTitle("Congratulations!")
                                                    .setMessage("You are getting " + rewardItem.getAmount() + " coins")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                            userCoins.setText(result.getBody().toPlainString());
                                        } else {
                                            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.internal_error).show();
                                        }
                                    }, Throwable::printStackTrace));
                        }
                    });
                }

                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    super.onRewardedAdFailedToLoad(errorCode);
                    coinProgressBar.setVisibility(View.GONE);
                    showErrorSnackBar(coinLayout, "No Ad");
                    startActivity(new Intent(getContext(), SubscribeActivity.class));
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }
    }

    @OnClick(R.id.chipPhone)
    public void chipPhone() {
        // The phone dialog reuses the shared single-field edit layout.
        View editView = View.inflate(getActivity(), R.layout.layout_edit, null);
        TextView phoneEditor = editView.findViewById(R.id.phoneEditor);
        try {
            String json = "";
            // Reads the bundled country-code asset fully in 1 KB chunks and parses it as a JSON
            // array. If reading fails, the dialog still opens with an empty field.
            InputStream inputStream = getContext().getAssets().open("country_flags/code.json");
            byte[] buf = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                int len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
            inputStream.close();
            json = new String(out.toByteArray());
            out.close();
            JSONArray jsonArray = JSON.parseArray(json);
            String locale = Locale.getDefault().getCountry();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject countryEntry = jsonArray.getJSONObject(i);
                // Prefills the dial prefix from the first entry whose "locale" matches the
                // device's country code, ignoring case; for example an entry with code "44" gives
                // "+44".
                if (locale.equalsIgnoreCase(countryEntry.getString("locale"))) {
                    phoneEditor.setText("+" + countryEntry.getString("code"));
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.sypn))
                .setCancelable(false)
                .setView(editView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String phoneNumber = phoneEditor.getText().toString();
                        // Numbers that are empty or no longer than 6 characters are rejected
                        // locally with a toast, so "+44123" is refused while "+441234" is sent.
                        // The dialog closes either way.
                        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() <= 6) {
                            Toast.makeText(getContext(), getResources().getString(R.string.piypn), Toast.LENGTH_LONG).show();
                        } else {
                            disposables.add(RequestImpl.getApiRequset().updatePhoneNumber(App.getUserEmail(), phoneNumber)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnError(error -> showErrorSnackBar(chipPhone))
                                    .subscribe(result -> {
                                        if (200 == result.getStatus()) {
                                            // The chip shows the number the server returns, not
                                            // the typed text.
                                            chipPhone.setText(result.getBody());
                                            showSuccessSnackBar(chipPhone);
                                        } else {
                                            showErrorSnackBar(chipPhone);
                                        }
                                    }, Throwable::printStackTrace));
                        }
                    }
                })
                .setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss())
                .show();
        phoneEditor.requestFocus();
    }

    @OnClick(R.id.btnRate)
    public void btnRate() {
        showReviewDialog();
    }

    /**
     * Asks Play for a review token and starts the in-app review flow only if that request
     * succeeds. Play decides whether a review prompt actually appears, and failures are only
     * logged.
     */
    private void showReviewDialog() {
        ReviewManager reviewManager = ReviewManagerFactory.create(getActivity());
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(getActivity(), reviewInfo);
                    flow.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                        }
                    });
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }
                    });
                }
            }
        })
                .addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
                    @Override
                    public void onSuccess(ReviewInfo reviewInfo) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @OnClick(R.id.layoutPersonalSignature)
    public void layoutPersonalSignature() {
        // The signature editor reuses the same edit layout, so its text comes from the field with
        // the phoneEditor id. Unlike the phone dialog, it has no length check.
        View editView = View.inflate(getActivity(), R.layout.layout_edit, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.personal_signature)
                .setCancelable(false)
                .setView(editView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The server's echoed signature replaces the on-screen text only on status
                        // 200.
                        disposables.add(RequestImpl.getApiRequset().updateSignature(App.getUserEmail(), ((TextView) editView.findViewById(R.id.phoneEditor)).getText().toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError(error -> showErrorSnackBar(userInfoSignature))
                                .subscribe(result -> {
                                    if (200 == result.getStatus()) {
                                        userInfoSignature.setText(result.getBody());
                                        showSuccessSnackBar(userInfoSignature);
                                    } else {
                                        showErrorSnackBar(userInfoSignature);
                                    }
                                }, Throwable::printStackTrace));
                    }
                })
                .setNegativeButton("CANCEL", (dialogInterface, which) -> dialogInterface.dismiss())
                .show();
    }

    private static final int REQUEST_CODE_CHOOSE = 8;

    @OnClick(R.id.userBigIcon)
    public void clickUserBigIcon() {
        try {
            // The picker opens only after storage-write permission is granted; a denial does
            // nothing. The try block covers only errors thrown while the permission request is
            // being set up.
            new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                if (aBoolean) {
                    ImagePicker.create(MeFragment.this) // Activity or Fragment
                            .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                            .folderMode(true) // folder mode
                            .toolbarFolderTitle("Folder") // folder selection title
                            .toolbarImageTitle("Tap to select") // image selection title
                            .toolbarArrowColor(Color.BLACK) // Toolbar 'up' arrow color
                            .single() // single selection mode
                            .showCamera(true) // show camera or not
                            .imageDirectory("Camera") // directory name for captured image
                            .start(); // start image picker activity
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Snackbar.make(getView(), "Error", Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.chipSmoke)
    public void chipSmoke() {
        // Item index 0 means not smoking and 1 means smoking, and that index is sent as the new
        // status. Placing subscribeOn after observeOn still runs the request on the IO scheduler
        // and delivers results on the main thread.
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{getResources().getString(R.string.nosmoke), getResources().getString(R.string.smoke)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disposables.add(RequestImpl.getApiRequset().changeSmokeStatus(App.getUserEmail(), which)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .doOnError(error -> showErrorSnackBar(chipSmoke))
                                .subscribe(result -> {
                                            if (200 == result.getStatus()) {
                                                // The status returned by the server, not the tapped
                                                // index, decides which label the chip shows.
                                                changeStatusView(result.getBody(), chipSmoke, R.string.smoke, R.string.nosmoke);
                                                showSuccessSnackBar(chipSmoke);
                                            } else {
                                                showErrorSnackBar(chipSmoke);
                                            }
                                        }, Throwable::printStackTrace));
                    }
                })
                .show();
    }

    @OnClick(R.id.chipDrink)
    public void chipDrink() {
        // Same pattern as the smoking choice: index 0 means not drinking, 1 means drinking, and
        // the server's reply sets the chip.
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{getResources().getString(R.string.nodrink), getResources().getString(R.string.drink)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        disposables.add(RequestImpl.getApiRequset().changeDrinkStatus(App.getUserEmail(), which)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .doOnError(error -> showErrorSnackBar(chipDrink))
                                .subscribe(result -> {
                                            if (200 == result.getStatus()) {
                                                changeStatusView(result.getBody(), chipDrink, R.string.drink, R.string.nodrink);
                                                showSuccessSnackBar(chipDrink);
                                            } else {
                                                showErrorSnackBar(chipDrink);
                                            }
                                        }, Throwable::printStackTrace));
                    }
                })
                .show();
    }

    /**
     * Status 1 shows the positive label; any other value shows the negative one.
     */
    private void changeStatusView(Integer status, Chip chip, int triText, int falText) {
        if (status == 1) {
            chip.setText(triText);
        } else {
            chip.setText(falText);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results that the image picker recognises as its own; all other activity
        // results fall through to the base class.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            srcFile = new File(getContext().getFilesDir() + "/tempicon");
            File compressedIcon = null;
            try {
                // Recompresses the picked image to JPEG at quality 90, fitting within 900x900. If
                // that throws, nothing is uploaded.
                compressedIcon = new Compressor(getActivity())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setQuality(90).setMaxWidth(900).setMaxHeight(900)
                        .compressToFile(new File(image.getPath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (compressedIcon != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("userEmail", App.getUserEmail());
                params.put("file", compressedIcon);
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("userEmail", App.getUserEmail());
                // The multipart form carries the email and the JPEG under a random UUID file name,
                // so repeated uploads never share a name.
                builder.addFormDataPart("file", UUID.randomUUID().toString(), RequestBody
                        .create(MediaType.parse("multipart/octet-stream"), compressedIcon));
                disposables.add(RequestImpl.getApiRequset().uploadUserIcon(builder.build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (200 == result.getStatus()) {
                                // The server returns the new icon URL, which is loaded into the
                                // big image.
                                ImageUtils.loadImage(getContext(), result.getBody(), userBigIcon, 500, 500);
                            } else {
                                Snackbar.make(getView(), R.string.internal_error, Snackbar.LENGTH_LONG).show();
                            }
                        }, error -> Snackbar.make(getView(), R.string.internal_error, Snackbar.LENGTH_LONG).show()));
                try {
                    // The same compressed file is also passed to the separate uploader; its errors
                    // are only logged.
                    if (userIconUploader == null) {
                        userIconUploader = new UserIconUploader();
                    }
                    userIconUploader.uploadIcon(getContext(), compressedIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
