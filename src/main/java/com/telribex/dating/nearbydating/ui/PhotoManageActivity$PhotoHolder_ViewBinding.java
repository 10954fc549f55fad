/*
 * Connects a PhotoHolder's image field to the view with id image02 inside the row view, checking
 * that it is an ImageView. unbind sets that field to null again and may run only once per binding.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class PhotoManageActivity$PhotoHolder_ViewBinding implements Unbinder {
  private PhotoManageActivity.PhotoHolder target;

  @UiThread
  public PhotoManageActivity$PhotoHolder_ViewBinding(PhotoManageActivity.PhotoHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image02, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoManageActivity.PhotoHolder target = this.target;
    // The target is set to null right after this check, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
