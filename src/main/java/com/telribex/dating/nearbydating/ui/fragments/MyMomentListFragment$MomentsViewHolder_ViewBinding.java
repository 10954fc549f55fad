/*
 * Connects a moment row holder's fields to the views in its layout, and lets them be released
 * again. The constructor looks up each view by id in the source view and stores it, cast to the
 * field's type, into the holder. unbind drops the holder and sets every one of those fields back
 * to null. The holder's own code runs only after these lookups, so its click handlers can rely on
 * the fields.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class MyMomentListFragment$MomentsViewHolder_ViewBinding implements Unbinder {
  private MyMomentListFragment.MomentsViewHolder target;

  @UiThread
  public MyMomentListFragment$MomentsViewHolder_ViewBinding(
      MyMomentListFragment.MomentsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and the quoted field name goes into that error message.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.iGuserIcon, "field 'userIcon'", ImageView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    target.postPhotoList = Utils.findRequiredViewAsType(source, R.id.postPhotoList, "field 'postPhotoList'", RecyclerView.class);
    target.userNameAndAge = Utils.findRequiredViewAsType(source, R.id.userNameAndAge, "field 'userNameAndAge'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.likeCount, "field 'likeCount'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", TextView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'postContent'", TextView.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.likeText, "field 'likeText'", TextView.class);
    target.layoutIsVip = Utils.findRequiredViewAsType(source, R.id.layoutIsVip, "field 'layoutIsVip'", RelativeLayout.class);
    target.btnMomentLike = Utils.findRequiredViewAsType(source, R.id.btnMomentLike, "field 'btnMomentLike'", RelativeLayout.class);
    target.btnMomentComment = Utils.findRequiredViewAsType(source, R.id.btnMomentComment, "field 'btnMomentComment'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMomentListFragment.MomentsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail with the exception above rather
    // than clear the fields twice.
    this.target = null;

    target.userIcon = null;
    target.ivLike = null;
    target.postPhotoList = null;
    target.userNameAndAge = null;
    target.likeCount = null;
    target.commentText = null;
    target.postContent = null;
    target.likeText = null;
    target.layoutIsVip = null;
    target.btnMomentLike = null;
    target.btnMomentComment = null;
  }
}
