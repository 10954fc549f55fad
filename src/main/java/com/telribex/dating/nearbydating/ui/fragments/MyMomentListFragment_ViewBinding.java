/*
 * Looks up the loading overlay by id in the fragment's view when the fragment binds, and clears it
 * again on unbind, which throws if called a second time.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class MyMomentListFragment_ViewBinding implements Unbinder {
  private MyMomentListFragment target;

  @UiThread
  public MyMomentListFragment_ViewBinding(MyMomentListFragment target, View source) {
    this.target = target;

    target.progressBarLt = Utils.findRequiredViewAsType(source, R.id.progressBarLt, "field 'progressBarLt'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMomentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.progressBarLt = null;
  }
}
