/*
 * Connects ProfileActivity's six EditText fields and its FrameLayout progress overlay to views of
 * a layout, and sends taps on the update button to the activity's btnUpdateProfile method. The
 * constructor assigns the activity's fields directly by id, throwing when a view is missing or has
 * the wrong class. unbind must then run exactly once to null those fields and detach the click
 * listener; a second call throws.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

/**
 * Binds the profile edit fields, the loading overlay and the update button of ProfileActivity.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here is how unbind knows the bindings were
   * already cleared.
   */
  private ProfileActivity target;

  /**
   * Kept only so unbind can remove the click listener, since the activity holds no field for this
   * button.
   */
  private View btnUpdateProfileView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.etUesrIntr = Utils.findRequiredViewAsType(source, R.id.etUesrIntr, "field 'etUesrIntr'", EditText.class);
    target.etUesrVocation = Utils.findRequiredViewAsType(source, R.id.etUesrVocation, "field 'etUesrVocation'", EditText.class);
    target.etUesrEducation = Utils.findRequiredViewAsType(source, R.id.etUesrEducation, "field 'etUesrEducation'", EditText.class);
    target.etUesrHeight = Utils.findRequiredViewAsType(source, R.id.etUesrHeight, "field 'etUesrHeight'", EditText.class);
    target.etUesrConstellation = Utils.findRequiredViewAsType(source, R.id.etUesrConstellation, "field 'etUesrConstellation'", EditText.class);
    target.etUserAge = Utils.findRequiredViewAsType(source, R.id.etUserAge, "field 'etUserAge'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", FrameLayout.class);
    // The button is looked up only for its listener; the quoted description names the method in
    // the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.btnUpdateProfile, "method 'btnUpdateProfile'");
    btnUpdateProfileView = view;
    // After a tap, the debouncing listener ignores further taps on any debounced view until the
    // main looper runs again, so a quick double tap calls btnUpdateProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUpdateProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind fails loudly here rather than nulling fields on a target it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUesrIntr = null;
    target.etUesrVocation = null;
    target.etUesrEducation = null;
    target.etUesrHeight = null;
    target.etUesrConstellation = null;
    target.etUserAge = null;
    target.progressBar = null;

    // Detaching the listener stops a view that outlives the activity from still reaching it
    // through the anonymous listener.
    btnUpdateProfileView.setOnClickListener(null);
    btnUpdateProfileView = null;
  }
}
