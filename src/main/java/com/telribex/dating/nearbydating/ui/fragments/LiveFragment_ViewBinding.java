/*
 * Wires LiveFragment's two bound view fields and clears them again. The constructor looks up each
 * id in the source view and casts it, naming the field in the error when a required view is
 * missing or of another type. unbind nulls both fields and the stored target, so a second call
 * throws.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class LiveFragment_ViewBinding implements Unbinder {
    private LiveFragment target;

    public LiveFragment_ViewBinding(LiveFragment target, View source) {
        this.target = target;

        target.regionList = Utils.findRequiredViewAsType(source, R.id.regionList, "field 'regionList'", LinearLayout.class);
        target.shaderLayout = Utils.findRequiredViewAsType(source, R.id.shaderLayout, "field 'shaderLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LiveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.regionList = null;
        target.shaderLayout = null;
    }
}
