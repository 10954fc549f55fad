/*
 * Binds EditProfileActivity's toolbar and icon fields from the source view tree and attaches
 * debounced click listeners. Tapping the icon calls clickEditProfileUserIcon, and tapping the back
 * button calls editProfileBtnBack. unbind clears both fields and detaches both listeners, and it
 * throws if called twice.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View editProfileUserIconView;

  private View editProfileBtnBackView;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.editProfileToolBar, "field 'toolbar'", Toolbar.class);
    // The icon is found once as a plain view and then cast, so the same view serves as both the
    // field and the click target.
    view = Utils.findRequiredView(source, R.id.editProfileUserIcon, "field 'editProfileUserIcon' and method 'clickEditProfileUserIcon'");
    target.editProfileUserIcon = Utils.castView(view, R.id.editProfileUserIcon, "field 'editProfileUserIcon'", ImageView.class);
    editProfileUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditProfileUserIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.editProfileBtnBack, "method 'editProfileBtnBack'");
    editProfileBtnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfileBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editProfileUserIcon = null;

    editProfileUserIconView.setOnClickListener(null);
    editProfileUserIconView = null;
    editProfileBtnBackView.setOnClickListener(null);
    editProfileBtnBackView = null;
  }
}
