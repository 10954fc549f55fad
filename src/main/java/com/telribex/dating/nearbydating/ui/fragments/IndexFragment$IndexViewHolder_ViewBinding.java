/*
 * Binds IndexFragment.IndexViewHolder's userIcon field to the ImageView with id userIcon in the
 * row view, and throws if that view is absent or has another type. unbind sets the field back to
 * null and rejects a second call with IllegalStateException.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class IndexFragment$IndexViewHolder_ViewBinding implements Unbinder {
  private IndexFragment.IndexViewHolder target;

  public IndexFragment$IndexViewHolder_ViewBinding(IndexFragment.IndexViewHolder target,
      View source) {
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment.IndexViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
  }
}
