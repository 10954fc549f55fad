// Stand-in for ML Kit image labelling (com.google.mlkit:image-labeling is not served by any registry
// reached here, and no labelling model can be had): process() completes successfully with no labels,
// through the served com.google.android.gms.tasks types.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions;

import java.util.ArrayList;
import java.util.List;

public final class ImageLabeling {

    private ImageLabeling() {
    }

    public static ImageLabeler getClient(ImageLabelerOptions options) {
        return new ImageLabeler() {
            @Override
            public Task<List<ImageLabel>> process(InputImage image) {
                // Always empty, unlike ML Kit, which returns the labels it finds.
                return Tasks.<List<ImageLabel>>forResult(new ArrayList<ImageLabel>());
            }
        };
    }
}
