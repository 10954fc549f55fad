/*
 * Lets the user pick one photo from storage or the camera and previews it, then compresses it and
 * posts it as multipart form data with the signed-in user's email; a skip button sends a bundled
 * image instead. Picking checks both storage permissions first, and the permission callback either
 * opens the picker or asks again. The chosen path is kept in changedIcon, which the upload button
 * reads: with no path it falls back to picking, otherwise it uploads. On a 200 status the app
 * restarts MainActivity in a new task and records a registered flag in shared preferences; other
 * outcomes hide the progress bar and re-enable the button.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class UploadRealPhotoFragment extends Fragment {
    private int REQUEST_CODE_CHOOSE = 9;

    /**
     * Preview of the picked image, filled by Glide in onActivityResult.
     */
    @BindView(R.id.userIcon0)
    ImageView userIcon0;

    @BindView(R.id.chooseUserPhoto)
    FrameLayout cardView;

    /**
     * Made visible once a photo is picked, and disabled while an upload is in flight so another
     * tap cannot start a second request.
     */
    @BindView(R.id.btnUploadRealPhoto)
    Button btnUploadRealPhoto;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @OnClick(R.id.chooseUserPhoto)
    public void chooseUserPhoto() {
        // Read and write storage permissions must both be granted before the picker opens; if
        // either is missing, both are requested together with request code 0.
        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheck2 = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED
                || permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            chooseImageForPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionCheck2 = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED
                && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
            chooseImageForPhoto();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Opens the picker in single-select mode with folder browsing and a camera option; camera
     * shots go to a directory named Camera. The result comes back through onActivityResult.
     */
    private void chooseImageForPhoto() {
        ImagePicker.create(this)
                .returnMode(ReturnMode.ALL)
                .folderMode(true) // folder mode
                .toolbarFolderTitle("Folder") // folder selection title
                .toolbarImageTitle("Tap to select") // image selection title
                .toolbarArrowColor(Color.BLACK) // Toolbar 'up' arrow color
                .single() // single mode
                .showCamera(true) // show camera
                .imageDirectory("Camera") // directory name for captured image
                .start(); // start image picker activity
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shouldHandle passes only results that belong to the image picker, so other activity
        // results never touch the preview or the upload state.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            // This stored path is what btnUploadRealPhoto later compresses and sends.
            changedIcon = image.getPath();
            Glide.with(this).load(changedIcon).into(userIcon0);
            uploadAvatar(changedIcon);
            // The upload button is revealed only after a photo has been chosen.
            btnUploadRealPhoto.setVisibility(View.VISIBLE);
        }
    }

    private void uploadAvatar(String localAvatarPath) {
    }


    /**
     * Local path of the image to upload. It is null until a photo is picked or the skip flow
     * copies the bundled image, and btnUploadRealPhoto branches on it.
     */
    String changedIcon;

    @OnClick(R.id.btnUploadRealPhoto)
    public void btnUploadRealPhoto() {
        // Without a chosen path the tap runs the picking flow instead of uploading.
        if (changedIcon == null) {
            chooseUserPhoto();
        } else {

            // Progress is shown and the button disabled before the asynchronous call; each failure
            // path below reverses both.
            progressBar.setVisibility(View.VISIBLE);
            btnUploadRealPhoto.setEnabled(false);

            File file = new File(changedIcon);
            File outfile = null;
            try {
                // Compressor writes a JPEG at quality 70 that fits within 500 by 500 pixels and
                // returns the new file. An IOException here goes to the outer catch, which runs on
                // the UI thread.
                outfile = new Compressor(getContext())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setQuality(70)
                        .setMaxWidth(500)
                        .setMaxHeight(500)
                        .compressToFile(file);

                // The part is sent as raw octet-stream, with the compressed file's name as its
                // filename.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), outfile);
                MultipartBody requestBody = new MultipartBody.Builder()
                        .addFormDataPart("email", App.getUserEmail())
                        .addFormDataPart("file", outfile.getName(), fileBody)
                        .build();

                // Sent through FirebasePerfOkHttpClient.enqueue so Firebase Performance Monitoring
                // records the call. OkHttp runs the callbacks on a background thread, so each one
                // must switch to the UI thread before it touches views.
                FirebasePerfOkHttpClient.enqueue(AppRequest.okHttpClient.newCall(new Request.Builder()
                        .post(requestBody)
                        .url(AppRequest.UPLOAD_REAL_PHOTO).build()), new Callback() {
                    @Override
                    public void onFailure(@NotNull Call call, @NotNull IOException e) {
                        e.printStackTrace();
                        // getActivity() returns null once the fragment is detached, and the UI
                        // reset is skipped then.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                progressBar.setVisibility(View.GONE);
                                btnUploadRealPhoto.setEnabled(true);
                            });
                        }
                    }

                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                        // The body is read fully into a string and the response is closed before
                        // parsing.
                        String json = response.body().string();
                        response.close();
                        try {
                            // Malformed JSON makes the parse throw, which lands in the catch below
                            // and shows the retry toast.
                            JSONObject jsonObject = JSON.parseObject(json);
                            // On status 200, MainActivity starts in a fresh task, which clears the
                            // current back stack.
                            if (200 == jsonObject.getIntValue("status")) {
                                Intent intent = new Intent(getContext(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                // The flag is stored under key REGISTED in the REGISTED
                                // preferences file; commit() writes it synchronously before
                                // returning.
                                SharedPreferences.Editor editor = getContext().getSharedPreferences("REGISTED", Context.MODE_PRIVATE).edit();
                                editor.putBoolean("REGISTED", true);
                                editor.commit();
                            } else {
                                // Any other status shows the server's text from the error field.
                                getActivity().runOnUiThread(() -> {
                                    Toast.makeText(getContext(), jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    btnUploadRealPhoto.setEnabled(true);
                                });
                            }
                        } catch (Exception e) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    Toast.makeText(getContext(), "Server Updating Now, Please Try Again Later ...", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                    btnUploadRealPhoto.setEnabled(true);
                                });
                            }
                        }
                        // Runs after every parsed outcome, success included, so the progress bar
                        // ends up hidden and the button enabled in each case.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                progressBar.setVisibility(View.GONE);
                                btnUploadRealPhoto.setEnabled(true);
                            });
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // Compression fails on the calling UI thread, so the views are reset directly
                // without runOnUiThread.
                progressBar.setVisibility(View.GONE);
                btnUploadRealPhoto.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.btnUploadRealPhotoSKIP)
    public void btnUploadRealPhotoSKIP() {
        // copy the bundled anonymous avatar to local storage and upload it
        try {
            // The asset is copied in 1 KB chunks. read returns -1 at end of stream, and each write
            // uses the count actually read, so a final partial chunk is written at its true
            // length.
            InputStream is = getContext().getAssets().open("niming.png");
            // The file name is fixed, so repeated skips overwrite the earlier copy.
            String localPath = getContext().getFilesDir() + "/nmIcon.png";
            OutputStream os = new FileOutputStream(localPath);
            byte[] data = new byte[1024];
            int length = -1;
            while ((length = is.read(data)) != -1) {
                os.write(data, 0, length);
            }
            os.flush();
            os.close();
            is.close();
            // Setting changedIcon before the call makes btnUploadRealPhoto take the upload branch
            // instead of reopening the picker.
            changedIcon = localPath;
            btnUploadRealPhoto();
        } catch (IOException e) {
            // A copy failure is only logged: no upload starts and the UI stays as it was.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the annotated views and click handlers to the inflated layout; no bound field is
        // usable before this.
        View rootView = inflater.inflate(R.layout.activity_upload_real_photo, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


}
