/*
 * Connects the fragment's annotated fields and click methods to the views under a given root. The
 * constructor looks up each view and casts it into the fragment's field. It installs debounced
 * click listeners that call the fragment's handlers, keeping each clicked view so unbind can
 * detach it. unbind clears the fields and listeners once, and throws if it is called again.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class UploadRealPhotoFragment_ViewBinding implements Unbinder {
  private UploadRealPhotoFragment target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View view2131296450;

  private View view2131296407;

  private View view2131296408;

  @UiThread
  public UploadRealPhotoFragment_ViewBinding(final UploadRealPhotoFragment target, View source) {
    this.target = target;

    View view;
    target.userIcon0 = Utils.findRequiredViewAsType(source, R.id.userIcon0, "field 'userIcon0'", ImageView.class);
    // One lookup serves both the cardView field and the chooseUserPhoto handler, and the
    // description names both so a missing view reports which binding failed.
    view = Utils.findRequiredView(source, R.id.chooseUserPhoto, "field 'cardView' and method 'chooseUserPhoto'");
    target.cardView = Utils.castView(view, R.id.chooseUserPhoto, "field 'cardView'", FrameLayout.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseUserPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUploadRealPhoto, "field 'btnUploadRealPhoto' and method 'btnUploadRealPhoto'");
    target.btnUploadRealPhoto = Utils.castView(view, R.id.btnUploadRealPhoto, "field 'btnUploadRealPhoto'", Button.class);
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUploadRealPhoto();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // This view has no field; it is looked up only to attach the skip handler.
    view = Utils.findRequiredView(source, R.id.btnUploadRealPhotoSKIP, "method 'btnUploadRealPhotoSKIP'");
    view2131296408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUploadRealPhotoSKIP();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadRealPhotoFragment target = this.target;
    // target doubles as the bound marker: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon0 = null;
    target.cardView = null;
    target.btnUploadRealPhoto = null;
    target.progressBar = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296408.setOnClickListener(null);
    view2131296408 = null;
  }
}
