/*
 * Connects the activity's photo grid, upload button and progress bar to views found under a source
 * view and sends button clicks to uploadImage through a debouncing listener. The button view is
 * kept so that unbind can remove its listener; unbind clears all three fields and throws if it is
 * called a second time.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class PhotoManageActivity_ViewBinding implements Unbinder {
  private PhotoManageActivity target;

  private View btnUploadView;

  @UiThread
  public PhotoManageActivity_ViewBinding(PhotoManageActivity target) {
    // This form searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoManageActivity_ViewBinding(final PhotoManageActivity target, View source) {
    this.target = target;

    target.photoList = Utils.findRequiredViewAsType(source, R.id.photoList, "field 'photoList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnUpload, "field 'btnUpload' and method 'uploadImage'");
    target.btnUpload = Utils.castView(view, R.id.btnUpload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    // A debouncing listener ignores rapid repeat clicks, so a double tap does not start the upload
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadImage();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoList = null;
    target.btnUpload = null;
    target.progressBar = null;

    // Removing the listener stops later clicks from reaching the cleared target.
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
