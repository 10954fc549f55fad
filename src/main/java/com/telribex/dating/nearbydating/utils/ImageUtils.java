package com.telribex.dating.nearbydating.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telribex.dating.nearbydating.network.AppRequest;

/**
 * Loads images into ImageViews through Glide. A server path (starting with "/") gets the image
 * server in front first.
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(getImageUrl(url)).into(imageView);
    }

    /**
     * The same size is used for both sides, giving a square override.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int size) {
        loadImage(context, url, imageView, size, size);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(getImageUrl(url)).override(width, height).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(getImageUrl(url)).override(width, height).circleCrop().into(imageView);
    }

    /**
     * "/a.jpg" becomes IMAGE_SERVER + "/a.jpg"; anything else is returned as it is.
     */
    public static String getImageUrl(String path) {
        // A null path is returned as null. A path without a leading "/", such as "a.jpg" or a full
        // URL, is returned unchanged.
        if (path != null && path.startsWith("/")) {
            return AppRequest.IMAGE_SERVER + path;
        }
        return path;
    }
}
