package com.zalnevia;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

/**
 * Binds the grid of WallsFragment. A layout without the rv RecyclerView throws on creation.
 */
public class WallsFragment_ViewBinding implements Unbinder {
  private WallsFragment target;

  /**
   * There is no decor-view constructor: the caller passes the fragment's root view.
   */
  @UiThread
  public WallsFragment_ViewBinding(WallsFragment target, View source) {
    this.target = target;

    // The field is named recyclerView while its id is rv; error messages name the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Drops the grid reference. A second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    WallsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
