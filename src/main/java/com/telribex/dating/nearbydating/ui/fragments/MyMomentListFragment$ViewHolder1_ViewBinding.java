/*
 * Fills a photo grid cell's image and video tag fields from its layout in the constructor, and
 * sets both back to null in unbind, which works only once per binding.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class MyMomentListFragment$ViewHolder1_ViewBinding implements Unbinder {
  private MyMomentListFragment.ViewHolder1 target;

  @UiThread
  public MyMomentListFragment$ViewHolder1_ViewBinding(MyMomentListFragment.ViewHolder1 target,
      View source) {
    this.target = target;

    // The field is named imageView but is found by the image02 id, so renaming either side needs
    // care.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image02, "field 'imageView'", ImageView.class);
    target.videoTag = Utils.findRequiredViewAsType(source, R.id.videoTag, "field 'videoTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMomentListFragment.ViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.videoTag = null;
  }
}
