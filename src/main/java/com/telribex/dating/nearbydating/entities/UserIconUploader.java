package com.telribex.dating.nearbydating.entities;

import android.content.Context;

import com.telribex.dating.nearbydating.network.ImageLableWorkder;

import java.io.File;

/**
 * Follows an avatar upload (MeFragment sends the file itself): runs the image labeller on the new
 * icon.
 */
public class UserIconUploader {

    public void uploadIcon(Context context, File file) {
        // A new worker for each call, so nothing carries over between icons.
        new ImageLableWorkder().dolab(context, file);
    }
}
