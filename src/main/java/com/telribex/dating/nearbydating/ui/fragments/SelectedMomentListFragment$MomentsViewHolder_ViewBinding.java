/*
 * Wires the moment row holder to its layout: the constructor looks up each required view by id
 * into the holder's fields and routes debounced taps on the post layout to the holder's postLayout
 * method. Unbind clears those fields and detaches that listener. The constructor must run on the
 * UI thread before the holder is bound, and unbind may run only once.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class SelectedMomentListFragment$MomentsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null so that a second unbind can be detected.
   */
  private SelectedMomentListFragment.MomentsViewHolder target;

  /**
   * Kept only so unbind can remove the click listener after the holder's own postLayout field is
   * cleared.
   */
  private View postLayoutView;

  @UiThread
  public SelectedMomentListFragment$MomentsViewHolder_ViewBinding(
      final SelectedMomentListFragment.MomentsViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the named class,
    // so a layout lacking any of these views fails here rather than later during binding.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.iGuserIcon, "field 'userIcon'", ImageView.class);
    target.layoutIsVip = Utils.findRequiredViewAsType(source, R.id.layoutIsVip, "field 'layoutIsVip'", RelativeLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.userDistance = Utils.findRequiredViewAsType(source, R.id.userDistance, "field 'userDistance'", TextView.class);
    target.postPhotoList = Utils.findRequiredViewAsType(source, R.id.postPhotoList, "field 'postPhotoList'", RecyclerView.class);
    target.userNameAndAge = Utils.findRequiredViewAsType(source, R.id.userNameAndAge, "field 'userNameAndAge'", TextView.class);
    target.userCountry = Utils.findRequiredViewAsType(source, R.id.userCountry, "field 'userCountry'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.likeCount, "field 'likeCount'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", TextView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'postContent'", TextView.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.likeText, "field 'likeText'", TextView.class);
    target.viewsText = Utils.findRequiredViewAsType(source, R.id.viewsText, "field 'viewsText'", TextView.class);
    target.btnMomentLike = Utils.findRequiredViewAsType(source, R.id.btnMomentLike, "field 'btnMomentLike'", RelativeLayout.class);
    target.btnMomentComment = Utils.findRequiredViewAsType(source, R.id.btnMomentComment, "field 'btnMomentComment'", RelativeLayout.class);
    target.btnPostItemReport = Utils.findRequiredViewAsType(source, R.id.btnPostItemReport, "field 'btnPostItemReport'", RelativeLayout.class);
    // The post layout is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.postLayout, "field 'postLayout' and method 'postLayout'");
    target.postLayout = Utils.castView(view, R.id.postLayout, "field 'postLayout'", FrameLayout.class);
    postLayoutView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a double tap opens the post details once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postLayout();
      }
    });
  }

  @Override
  public void unbind() {
    SelectedMomentListFragment.MomentsViewHolder target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.layoutIsVip = null;
    target.ivLike = null;
    target.userDistance = null;
    target.postPhotoList = null;
    target.userNameAndAge = null;
    target.userCountry = null;
    target.likeCount = null;
    target.commentText = null;
    target.postContent = null;
    target.likeText = null;
    target.viewsText = null;
    target.btnMomentLike = null;
    target.btnMomentComment = null;
    target.btnPostItemReport = null;
    target.postLayout = null;

    // Removing the listener drops the anonymous class's captured reference to the holder.
    postLayoutView.setOnClickListener(null);
    postLayoutView = null;
  }
}
