package com.telribex.dating.nearbydating.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.network.RequestImpl;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads the photos PhotoManageActivity hands over ("list": a JSON array of local paths) to the
 * signed-in user's photos, one after another on the service's worker thread; the service stops
 * itself when the list is done.
 */
public class UploadService extends IntentService {

    public UploadService() {
        super("UploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The list order is the upload order.
        List<String> paths = JSON.parseArray(intent.getStringExtra("list"), String.class);
        for (String path : paths) {
            File file = new File(path);
            // The token names the user whose photos (GET_IMAGE_LIST) the file joins.
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", App.getToken(this))
                    .addFormDataPart("userEmail", App.getUserEmail())
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("multipart/octet-stream"), file))
                    .build();
            // A failed file is logged and skipped, so the rest of the list still goes.
            try {
                // blockingFirst waits on the service's worker thread, so each upload finishes
                // before the next file starts.
                int status = RequestImpl.getApiRequset().uploadFile(body).blockingFirst().getStatus();
                Log.d("UploadService", path + "\t" + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
