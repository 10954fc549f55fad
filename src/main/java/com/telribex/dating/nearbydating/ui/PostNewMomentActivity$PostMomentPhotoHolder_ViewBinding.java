/*
 * Binds the one image view of a photo tile in the moment-posting grid when the tile is built, and
 * clears it again on unbind.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class PostNewMomentActivity$PostMomentPhotoHolder_ViewBinding implements Unbinder {
  private PostNewMomentActivity.PostMomentPhotoHolder target;

  @UiThread
  public PostNewMomentActivity$PostMomentPhotoHolder_ViewBinding(PostNewMomentActivity.PostMomentPhotoHolder target,
      View source) {
    this.target = target;

    // Throws if the tile layout has no view with this id, so a tile cannot be built without its
    // image view.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image02, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewMomentActivity.PostMomentPhotoHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
