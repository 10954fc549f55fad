/*
 * Connects EditBaseInfoActivity to its layout. The constructor fills the activity's six view
 * fields from the source tree and routes clicks on five other views to clickBirthday,
 * editProfileBtnBack, piUserAboutMeLayout, piUserNameLayout and piContactInfo through debounced
 * listeners. The clickable views use different ids from the fields, so the binding keeps its own
 * references to them. unbind nulls the activity's fields and detaches every listener, and it may
 * run only once.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class EditBaseInfoActivity_ViewBinding implements Unbinder {
  private EditBaseInfoActivity target;

  private View piUserBirthdayLayoutView;

  private View editProfileBtnBackView;

  private View piUserAboutMeLayoutView;

  private View piUserNameLayoutView;

  private View piContactInfoLayoutView;

  @UiThread
  public EditBaseInfoActivity_ViewBinding(EditBaseInfoActivity target) {
    // Looks views up from the window's decor view, which needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditBaseInfoActivity_ViewBinding(final EditBaseInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, so the layout and
    // the fields must match.
    target.piUserBirthday = Utils.findRequiredViewAsType(source, R.id.piUserBirthday, "field 'piUserBirthday'", TextView.class);
    target.piUserGender = Utils.findRequiredViewAsType(source, R.id.piUserGender, "field 'piUserGender'", TextView.class);
    target.piUserName = Utils.findRequiredViewAsType(source, R.id.piUserName, "field 'piUserName'", TextView.class);
    target.piUserAboutMe = Utils.findRequiredViewAsType(source, R.id.piUserAboutMe, "field 'piUserAboutMe'", TextView.class);
    target.piContactInfo = Utils.findRequiredViewAsType(source, R.id.piContactInfo, "field 'piContactInfo'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", FrameLayout.class);
    // These views only feed listeners. The debounced listener collapses rapid repeated taps into
    // one call, so a double tap opens a single dialog.
    view = Utils.findRequiredView(source, R.id.piUserBirthdayLayout, "method 'clickBirthday'");
    piUserBirthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBirthday();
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
    view = Utils.findRequiredView(source, R.id.piUserAboutMeLayout, "method 'piUserAboutMeLayout'");
    piUserAboutMeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.piUserAboutMeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.piUserNameLayout, "method 'piUserNameLayout'");
    piUserNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.piUserNameLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.piContactInfoLayout, "method 'piContactInfo'");
    piContactInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.piContactInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBaseInfoActivity target = this.target;
    // Clearing target first turns a repeated unbind into this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.piUserBirthday = null;
    target.piUserGender = null;
    target.piUserName = null;
    target.piUserAboutMe = null;
    target.piContactInfo = null;
    target.progressLayout = null;

    // The listeners are detached and the references dropped, so the binding no longer holds any
    // view.
    piUserBirthdayLayoutView.setOnClickListener(null);
    piUserBirthdayLayoutView = null;
    editProfileBtnBackView.setOnClickListener(null);
    editProfileBtnBackView = null;
    piUserAboutMeLayoutView.setOnClickListener(null);
    piUserAboutMeLayoutView = null;
    piUserNameLayoutView.setOnClickListener(null);
    piUserNameLayoutView = null;
    piContactInfoLayoutView.setOnClickListener(null);
    piContactInfoLayoutView = null;
  }
}
