/*
 * Connects PostDetailsActivity to its layout: the constructor finds each view by id under a source
 * view, stores it in the activity's field, and attaches click listeners and a text watcher that
 * call the activity's handler methods. unbind undoes all of it once, clearing the activity's
 * fields and detaching every listener. The private View fields exist so unbind can reach the same
 * views whose listeners it must remove.
 */
package com.telribex.dating.nearbydating.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the post header, the comment list and input, and the click and text-change handlers of
 * PostDetailsActivity.
 */
public class PostDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is how a second unbind is detected.
   */
  private PostDetailsActivity target;

  private View btnReportView;

  private View bSendMessageView;

  private View tieMessageView;

  /**
   * Kept because removeTextChangedListener needs the very instance that was added.
   */
  private TextWatcher tieMessageViewTextWatcher;

  private View iGuserIconView;

  private View userIconView;

  private View editProfileBtnBackView;

  @UiThread
  public PostDetailsActivity_ViewBinding(PostDetailsActivity target) {
    // With no source given, the window's decor view is searched, so any view in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostDetailsActivity_ViewBinding(final PostDetailsActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and its handler.
    view = Utils.findRequiredView(source, R.id.btnReport, "field 'btnReport' and method 'btnReport'");
    // castView throws if the view found is not a TextView, so a layout change to another widget
    // type fails here at bind time.
    target.btnReport = Utils.castView(view, R.id.btnReport, "field 'btnReport'", TextView.class);
    btnReportView = view;
    // A debouncing listener collapses rapid repeat clicks, so one tap calls btnReport once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.bSendMessage, "field 'bSendMessage' and method 'bSendMessage'");
    target.bSendMessage = Utils.castView(view, R.id.bSendMessage, "field 'bSendMessage'", Button.class);
    bSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bSendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tieMessage, "field 'tieMessage' and method 'tieMessageChange'");
    target.tieMessage = Utils.castView(view, R.id.tieMessage, "field 'tieMessage'", TextInputEditText.class);
    tieMessageView = view;
    // Every text change, typed or set in code, calls tieMessageChange.
    tieMessageViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.tieMessageChange();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(tieMessageViewTextWatcher);
    // The view with id iGuserIcon fills the field userIcon and calls igUserIcon; the separate id
    // userIcon below only gets a listener that calls userIcon().
    view = Utils.findRequiredView(source, R.id.iGuserIcon, "field 'userIcon' and method 'igUserIcon'");
    target.userIcon = Utils.castView(view, R.id.iGuserIcon, "field 'userIcon'", ImageView.class);
    iGuserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.igUserIcon();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step for views that need a field
    // but no handler.
    target.userNameAndAge = Utils.findRequiredViewAsType(source, R.id.userNameAndAge, "field 'userNameAndAge'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.photosViewPager, "field 'viewPager'", ViewPager.class);
    target.momentCommentList = Utils.findRequiredViewAsType(source, R.id.momentCommentList, "field 'momentCommentList'", RecyclerView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.postContent, "field 'postContent'", TextView.class);
    target.layoutIsVip = Utils.findRequiredViewAsType(source, R.id.layoutIsVip, "field 'layoutIsVip'", RelativeLayout.class);
    target.nativeAdLayout = Utils.findRequiredViewAsType(source, R.id.nativeAdLayout, "field 'nativeAdLayout'", RelativeLayout.class);
    target.postPhotoList = Utils.findRequiredViewAsType(source, R.id.postPhotoList, "field 'postPhotoList'", RecyclerView.class);
    // Only the listener is bound for these; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.userIcon, "method 'userIcon'");
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userIcon();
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
    PostDetailsActivity target = this.target;
    // A second call throws, so unbind must run exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before any fields are touched.
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views after unbind.
    target.btnReport = null;
    target.bSendMessage = null;
    target.tieMessage = null;
    target.userIcon = null;
    target.userNameAndAge = null;
    target.viewPager = null;
    target.momentCommentList = null;
    target.postContent = null;
    target.layoutIsVip = null;
    target.nativeAdLayout = null;
    target.postPhotoList = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    btnReportView.setOnClickListener(null);
    btnReportView = null;
    bSendMessageView.setOnClickListener(null);
    bSendMessageView = null;
    ((TextView) tieMessageView).removeTextChangedListener(tieMessageViewTextWatcher);
    // The watcher is dropped only after it has been removed from the text view above.
    tieMessageViewTextWatcher = null;
    tieMessageView = null;
    iGuserIconView.setOnClickListener(null);
    iGuserIconView = null;
    // This view has no activity field, so only its listener and the kept reference are cleared.
    userIconView.setOnClickListener(null);
    userIconView = null;
    editProfileBtnBackView.setOnClickListener(null);
    editProfileBtnBackView = null;
  }
}
