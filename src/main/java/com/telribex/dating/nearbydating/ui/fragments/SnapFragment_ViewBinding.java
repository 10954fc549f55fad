/*
 * Binds SnapFragment's WebView field from the inflated layout and nulls it again in unbind, which
 * throws if called a second time.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class SnapFragment_ViewBinding implements Unbinder
{
    private SnapFragment target;

    public SnapFragment_ViewBinding(SnapFragment target, View view)
    {
        this.target = target;
        // Fails at bind time if the layout has no view with this id or that view is not a WebView.
        target.snapWebView = Utils.findRequiredViewAsType(view, R.id.snapWebView, "field 'snapWebView'", WebView.class);
    }

    @CallSuper
    public void unbind()
    {
        SnapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.snapWebView = null;
    }
}
