/*
 * Binds the user-info screen's views to fields of a UserInfoActivity and wires three buttons to
 * its methods. The constructor looks up each required view under a root view, stores it in the
 * activity's fields, and attaches click listeners that call likeButton, fabMessage and
 * fabVideoCall. The instance keeps the activity and the three clickable views until unbind, which
 * nulls every field and removes the listeners. The constructor must run after the activity's
 * layout is inflated, and unbind may run only once.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, so a second unbind call
   * fails.
   */
  private UserInfoActivity target;

  /**
   * Kept only so unbind can remove the listener from this view after the activity field is
   * cleared.
   */
  private View likeButtonView;

  private View fabMessageView;

  private View fabVideoCallView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.userBigIcon = Utils.findRequiredViewAsType(source, R.id.userBigIcon, "field 'userBigIcon'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolBarLayout'", CollapsingToolbarLayout.class);
    View view;
    // findRequiredView throws IllegalStateException with this description in its message when the
    // id is absent under source; castView then fails the same way if the view is not the expected
    // type.
    view = Utils.findRequiredView(source, R.id.likeButton, "field 'likeButton' and method 'likeButton'");
    target.likeButton = Utils.castView(view, R.id.likeButton, "field 'likeButton'", ExtendedFloatingActionButton.class);
    likeButtonView = view;
    // Clicks go through DebouncingOnClickListener, so a rapid second tap is dropped instead of
    // calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeButton();
      }
    });
    // The chips and remaining views are bound as fields only; no listener is attached to them, so
    // unbind has nothing extra to release for them.
    target.chipLocation = Utils.findRequiredViewAsType(source, R.id.chipLocation, "field 'chipLocation'", Chip.class);
    target.chipEmail = Utils.findRequiredViewAsType(source, R.id.chipEmail, "field 'chipEmail'", Chip.class);
    target.chipSmoke = Utils.findRequiredViewAsType(source, R.id.chipSmoke, "field 'chipSmoke'", Chip.class);
    target.chipDrink = Utils.findRequiredViewAsType(source, R.id.chipDrink, "field 'chipDrink'", Chip.class);
    target.chipPhone = Utils.findRequiredViewAsType(source, R.id.chipPhone, "field 'chipPhone'", Chip.class);
    target.userInfoSignature = Utils.findRequiredViewAsType(source, R.id.userInfoSignature, "field 'userInfoSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fabMessage, "field 'fabMessage' and method 'fabMessage'");
    target.fabMessage = Utils.castView(view, R.id.fabMessage, "field 'fabMessage'", FloatingActionButton.class);
    fabMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.fabVideoCall, "field 'fabVideoCall' and method 'fabVideoCall'");
    target.fabVideoCall = Utils.castView(view, R.id.fabVideoCall, "field 'fabVideoCall'", FloatingActionButton.class);
    fabVideoCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabVideoCall();
      }
    });
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", RelativeLayout.class);
    target.adprogressbar = Utils.findRequiredViewAsType(source, R.id.adprogressbar, "field 'adprogressbar'", ProgressBar.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local, then nulls it before clearing views, so the guard below sees
    // null on any later call.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userBigIcon = null;
    target.toolbar = null;
    target.toolBarLayout = null;
    target.likeButton = null;
    target.chipLocation = null;
    target.chipEmail = null;
    target.chipSmoke = null;
    target.chipDrink = null;
    target.chipPhone = null;
    target.userInfoSignature = null;
    target.fabMessage = null;
    target.fabVideoCall = null;
    target.adLayout = null;
    target.adprogressbar = null;
    target.loadingLayout = null;

    // Removing the listeners drops the anonymous classes, which each hold the activity and would
    // otherwise keep it reachable from the views.
    likeButtonView.setOnClickListener(null);
    likeButtonView = null;
    fabMessageView.setOnClickListener(null);
    fabMessageView = null;
    fabVideoCallView.setOnClickListener(null);
    fabVideoCallView = null;
  }
}
