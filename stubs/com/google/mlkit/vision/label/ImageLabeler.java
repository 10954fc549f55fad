// Stand-in for ML Kit's image labeller (see ImageLabeling.java).
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface ImageLabeler extends java.io.Closeable {

    Task<List<ImageLabel>> process(InputImage image);

    /** Releases the labeller; the stand-in holds nothing. */
    @Override
    default void close() {
    }
}
