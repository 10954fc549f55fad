/*
 * Connects each view field of a comment row holder to its view in the row layout, and clears those
 * fields again. The constructor looks up each id in source and casts it to the field's type,
 * failing if a view is absent or of another class. unbind nulls every field and may run only once.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class PostDetailsActivity$CommentContentViewHolder_ViewBinding implements Unbinder {
  private PostDetailsActivity.CommentContentViewHolder target;

  public PostDetailsActivity$CommentContentViewHolder_ViewBinding(
      PostDetailsActivity.CommentContentViewHolder target, View source) {
    // The target is kept so unbind can reach the same holder; unbind later sets it to null.
    this.target = target;

    target.commentUserIcon = Utils.findRequiredViewAsType(source, R.id.commentUserIcon, "field 'commentUserIcon'", ImageView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'commentContent'", TextView.class);
    target.commentUserName = Utils.findRequiredViewAsType(source, R.id.commentUserName, "field 'commentUserName'", TextView.class);
    target.userDistance = Utils.findRequiredViewAsType(source, R.id.userDistance, "field 'userDistance'", TextView.class);
    target.layoutIsVip = Utils.findRequiredViewAsType(source, R.id.layoutIsVip, "field 'layoutIsVip'", RelativeLayout.class);
    target.vipBgLayout = Utils.findRequiredViewAsType(source, R.id.vipBgLayout, "field 'vipBgLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PostDetailsActivity.CommentContentViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentUserIcon = null;
    target.commentContent = null;
    target.commentUserName = null;
    target.userDistance = null;
    target.layoutIsVip = null;
    target.vipBgLayout = null;
  }
}
