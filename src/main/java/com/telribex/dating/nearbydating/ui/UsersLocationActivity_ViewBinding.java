/*
 * Binds userLocationMapContainer on a UsersLocationActivity to the view with that id under the
 * given root, and clears it again on unbind. There are no click bindings, so unbind only nulls the
 * field.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class UsersLocationActivity_ViewBinding implements Unbinder {
  private UsersLocationActivity target;

  public UsersLocationActivity_ViewBinding(UsersLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UsersLocationActivity_ViewBinding(UsersLocationActivity target, View source) {
    this.target = target;

    target.userLocationMapContainer = Utils.findRequiredViewAsType(source, R.id.userLocationMapContainer, "field 'userLocationMapContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UsersLocationActivity target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userLocationMapContainer = null;
  }
}
