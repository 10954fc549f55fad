/*
 * Binds nativeAdLayout on a UserPostActivity and routes clicks on the back and post-new-moment
 * views to its editProfileBtnBack and postNewMoment methods. The constructor performs the lookups
 * and attaches the listeners. unbind clears the field, detaches both listeners and marks the
 * binding as spent.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class UserPostActivity_ViewBinding implements Unbinder {
  private UserPostActivity target;

  private View editProfileBtnBackView;

  private View postNewMomentView;

  public UserPostActivity_ViewBinding(UserPostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPostActivity_ViewBinding(final UserPostActivity target, View source) {
    this.target = target;

    target.nativeAdLayout = Utils.findRequiredViewAsType(source, R.id.nativeAdLayout, "field 'nativeAdLayout'", RelativeLayout.class);
    View view;
    // Only a method is bound to this id, so no field is set; the view is kept only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.editProfileBtnBack, "method 'editProfileBtnBack'");
    editProfileBtnBackView = view;
    // The debouncing listener ignores a repeat tap that would otherwise finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfileBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.postNewMoment, "method 'postNewMoment'");
    postNewMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postNewMoment();
      }
    });
  }

  @Override
  public void unbind() {
    UserPostActivity target = this.target;
    // A second unbind call reaches here with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nativeAdLayout = null;

    editProfileBtnBackView.setOnClickListener(null);
    editProfileBtnBackView = null;
    postNewMomentView.setOnClickListener(null);
    postNewMomentView = null;
  }
}
