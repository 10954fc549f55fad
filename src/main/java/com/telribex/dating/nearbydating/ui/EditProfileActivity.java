/*
 * Lets the user pick a profile photo and uploads it as the avatar. A tap on the icon checks
 * storage permissions: if they are missing it asks for them, otherwise it opens a single-image
 * picker that can also take a camera shot. The picked path comes back through onActivityResult,
 * which passes it to uploadAvatar. uploadAvatar compresses the image to a JPEG, posts it with the
 * stored email as a multipart form and, on a 200 status, shows the returned icon. An empty or
 * absent "iconUrl" extra puts the screen in new-user mode, where success starts MainActivity in a
 * fresh task; otherwise success just closes the screen.
 */
package com.telribex.dating.nearbydating.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EditProfileActivity extends AppCompatActivity {

    @BindView(R.id.editProfileToolBar)
    Toolbar toolbar;

    @BindView(R.id.editProfileUserIcon)
    ImageView editProfileUserIcon;

    private static final int REQUEST_CODE_CHOOSE = 1;

    /**
     * Holds the path of the most recently picked image.
     */
    String changedIcon = "";

    boolean isInfoLoaded = false;

    /**
     * Starts as true and is set again in onCreate from whether an icon URL was passed.
     */
    boolean isNewUserMode = true;

    private void uploadPhotos(int position, ImageView imageView) {
        if (!isInfoLoaded) return;

        if (!checkSDPermission()) {
            // request sd permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            // choose photo from photo lib
            chooseImage();
        }
    }
    @OnClick(R.id.editProfileUserIcon)
    public void clickEditProfileUserIcon() {
        editProfileUserMainPhoto();
    }

    public void editProfileUserMainPhoto() {
        // After a permission request the picker does not open by itself, because
        // onRequestPermissionsResult only calls super. A later tap then finds the permissions
        // granted and opens the picker.
        if (!checkSDPermission()) {
            // request sd permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            // choose photo from photo lib
            chooseImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // getFirstImageOrNull returns null when the result holds no readable image; nothing is
        // uploaded then.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            // Get the first picked image
            Image image = ImagePicker.getFirstImageOrNull(data);
            if (image == null) {
                return;
            }
            // The path is stored before the upload starts.
            changedIcon = image.getPath();
            uploadAvatar(changedIcon);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void uploadAvatar(String imagePath) {
        try {

            File file = new File(imagePath);
            // Asks Compressor for a JPEG at quality 70, bounded to 700 pixels in width and height.
            Compressor compressor = new Compressor(this);

            File compressedFile = compressor.setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(70).setMaxWidth(700).setMaxHeight(700).compressToFile(file);
            // The compressed file is sent as a raw octet-stream part under its own file name.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), compressedFile);

            RequestBody requestBody = new MultipartBody.Builder()
                    .addFormDataPart("email", App.getUserEmail())
                    .addFormDataPart("file", compressedFile.getName(), fileBody)  // real pic
                    .build();

            Call call = AppRequest.okHttpClient.newCall(new Request.Builder()
                    .url(AppRequest.UPLOAD_REAL_PHOTO).post(requestBody).build());

            // Both callbacks run off the UI thread, so every view change and toast is posted
            // through runOnUiThread.
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {

                @Override
                public void onFailure(Call call, final IOException err) {
                    err.printStackTrace();
                    runOnUiThread(() -> Toast.makeText(EditProfileActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final String result = response.body().string();
                    response.close();
                    // Logs the raw response body under the tag "xxx".
                    Log.d("xxx", result);
                    try {
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A status other than 200, or an unparsable body, is reported as a
                        // failure.
                        if (200 == jsonObject.getInteger("status")) {
                            // A missing "body" object or "userIcon" value throws here; the
                            // exception is caught below and the method falls through to the
                            // failure path.
                            final String userIcon = jsonObject.getJSONObject("body").getString("userIcon");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageUtils.loadImage(EditProfileActivity.this, ImageUtils.getImageUrl(userIcon), editProfileUserIcon);

                                    Toast.makeText(EditProfileActivity.this, "Success", Toast.LENGTH_SHORT).show();
                                    if (isNewUserMode) {
                                        Intent intent = new Intent(EditProfileActivity.this, MainActivity.class);
                                        // NEW_TASK together with CLEAR_TASK empties the back
                                        // stack, so pressing back from MainActivity does not
                                        // return to this screen.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                    else {
                                        finish();
                                    }
                                }
                            });
                            return;
                        }
                    } catch (Exception e){

                    }
                    // Reached after any status other than 200 or any parsing exception; onFailure
                    // then shows the service_error toast.
                    onFailure(call, new IOException(result));
                }
            });
        } catch (Exception e){
            // Covers failures before the request is queued, such as an unreadable file or failed
            // compression. The toast runs on the UI thread because this method is called from
            // onActivityResult.
            Toast.makeText(this, R.string.internal_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void chooseImage() {

        // Opens in single-selection mode, and ReturnMode.ALL returns the result as soon as an
        // image is picked or captured.
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
                .folderMode(true) // folder mode
                .toolbarFolderTitle("Folder") // folder selection title
                .toolbarImageTitle("Tap to select") // image selection title
                .toolbarArrowColor(Color.BLACK) // Toolbar 'up' arrow color
                .single()
                .showCamera(true) // show camera
                .imageDirectory("Camera")   // captured image directory name
                .start(); // start image picker activity
    }

    //check sdcard permission
    private boolean checkSDPermission() {
        int result_READ = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result_WRITE = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when both read and write storage permissions are granted.
        return (result_READ == result_WRITE) && (result_READ == PackageManager.PERMISSION_GRANTED);
    }

    @OnClick(R.id.editProfileBtnBack)
    public void editProfileBtnBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        // Makes the icon a square as wide as the screen; for example, a 1080-pixel-wide display
        // gives a 1080×1080 icon.
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(outSize.x, outSize.x);
        editProfileUserIcon.setLayoutParams(layoutParams);

        String iconUrl = getIntent().getStringExtra("iconUrl");
        // A non-empty icon URL means an existing profile: its icon is shown and a successful
        // upload finishes the screen.
        if (!TextUtils.isEmpty(iconUrl)) {
            isNewUserMode = false;
            ImageUtils.loadImage(this, ImageUtils.getImageUrl(iconUrl), editProfileUserIcon);
        }
        else {
            isNewUserMode = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
