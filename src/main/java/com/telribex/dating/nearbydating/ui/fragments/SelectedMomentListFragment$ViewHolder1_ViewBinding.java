/*
 * Connects each photo cell holder to its views: the constructor fills the image, video tag and
 * layout fields from their required ids and sends debounced taps on the layout to the holder's
 * postItemImgLayout method. Unbind nulls those fields, removes that listener and throws if called
 * twice.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class SelectedMomentListFragment$ViewHolder1_ViewBinding implements Unbinder {
  private SelectedMomentListFragment.ViewHolder1 target;

  private View postItemImgLayoutView;

  @UiThread
  public SelectedMomentListFragment$ViewHolder1_ViewBinding(
      final SelectedMomentListFragment.ViewHolder1 target, View source) {
    this.target = target;

    View view;
    // The imageView field comes from id image02; a layout without that id, or with a view there
    // that is not an ImageView, throws here.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image02, "field 'imageView'", ImageView.class);
    target.videoTag = Utils.findRequiredViewAsType(source, R.id.videoTag, "field 'videoTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.postItemImgLayout, "field 'postItemImgLayout' and method 'postItemImgLayout'");
    target.postItemImgLayout = Utils.castView(view, R.id.postItemImgLayout, "field 'postItemImgLayout'", RelativeLayout.class);
    // Kept so unbind can clear the listener once the field itself has been nulled.
    postItemImgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postItemImgLayout();
      }
    });
  }

  @Override
  public void unbind() {
    SelectedMomentListFragment.ViewHolder1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.videoTag = null;
    target.postItemImgLayout = null;

    postItemImgLayoutView.setOnClickListener(null);
    postItemImgLayoutView = null;
  }
}
