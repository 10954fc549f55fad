/*
 * Runs ML Kit's default on-device image labeler on a local file and logs the count, text and
 * confidence of each label it finds. Nothing is returned. The work finishes asynchronously after
 * dolab returns, and the labeler is closed once its task completes, whether it succeeded or
 * failed.
 */
package com.telribex.dating.nearbydating.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.ImageLabel;
import com.google.mlkit.vision.label.ImageLabeler;
import com.google.mlkit.vision.label.ImageLabeling;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

import java.io.File;
import java.util.List;

public class ImageLableWorkder {

    /**
     * Returns as soon as the task is queued. If the file cannot be read, InputImage.fromFilePath
     * throws and the outer catch only prints the trace.
     */
    public void dolab(Context context, File file) {

        // A new labeler client is obtained on every call and closed once its task completes.
        ImageLabeler imageLabeler =
                ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS);


        try {
            // Task listeners added without an executor run on the main thread.
            imageLabeler.process(InputImage.fromFilePath(context, Uri.fromFile(file))).addOnSuccessListener(new OnSuccessListener<List<ImageLabel>>() {
                @Override
                public void onSuccess(List<ImageLabel> labels) {
                    Log.d("ImageLabeler", "onSuccess\t" + labels.size());

                    for (int i = 0; i < labels.size(); i++) {
                        ImageLabel imageLabel = labels.get(i);
                        Log.d("ImageLabeler", "onSuccess\t" + imageLabel.getText() + "\t" + imageLabel.getConfidence());
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    Log.e("ImageLabeler", e.getLocalizedMessage());
                }
            }).addOnCompleteListener(task -> imageLabeler.close());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
