/*
 * Connects ModifyNameActivity's progressBar and progressLayout fields to views in its layout, and
 * clears them again. The one-argument constructor searches the window's decor view. Lookup fails
 * with an error naming the field if either id is absent or has the wrong type.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class ModifyNameActivity_ViewBinding implements Unbinder {
  private ModifyNameActivity target;

  public ModifyNameActivity_ViewBinding(ModifyNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyNameActivity_ViewBinding(ModifyNameActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ModifyNameActivity target = this.target;
    // Bindings can be cleared only once; a second unbind call throws instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressLayout = null;
  }
}
