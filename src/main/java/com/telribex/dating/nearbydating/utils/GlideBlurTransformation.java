/*
 * Blurs images loaded through Glide. transform shrinks the bitmap to a quarter of each side, then
 * runs a horizontal and a vertical box blur over its pixels twice. It returns that small blurred
 * bitmap from Glide's pool rather than one sized outWidth by outHeight. equals, hashCode and
 * updateDiskCacheKey treat every instance as the same transformation, so blurred results share one
 * cache key whatever Context was passed in.
 */
package com.telribex.dating.nearbydating.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A Glide transformation that blurs: the bitmap is scaled down and box-blurred (two passes each
 * way) in plain Java.
 */
public class GlideBlurTransformation extends BitmapTransformation {

    private static final String ID = "com.telribex.dating.nearbydating.utils.GlideBlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    /**
     * Each side is divided by 4, so a 400×300 bitmap is blurred at 100×75.
     */
    private static final int SAMPLING = 4;
    /**
     * A full window spans 2 × 6 + 1 = 13 pixels along a line.
     */
    private static final int RADIUS = 6;

    public GlideBlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Math.max keeps at least one pixel per side, so a bitmap 3 pixels wide becomes 1 wide
        // instead of 0.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // The horizontal pass writes into buffer and the vertical pass writes back into pixels, so
        // after each round the result is in pixels again.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, 1, width);
            // For the vertical pass the roles swap: a line is a column of height pixels that are
            // width apart, and neighbouring columns start 1 apart.
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its RADIUS neighbours on both sides along one direction: lines
     * of length pixels each, step apart inside a line and lineStep apart from line to line.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // Near an edge the window is clipped and count shrinks, so a pixel at index 0
                // averages 7 values rather than 13.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[start + k * step];
                    // The unsigned shift gives alpha as 0 to 255; with at most 13 values per sum,
                    // no channel sum can overflow.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                // Integer division truncates each channel, and the averages are packed back as
                // ARGB; thirteen values of 255 give 13 × 255 / 13 = 255.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal because the blur has no per-instance settings.
        return o instanceof GlideBlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the fixed id bytes go into the disk cache key, matching equals and hashCode.
        messageDigest.update(ID_BYTES);
    }
}
