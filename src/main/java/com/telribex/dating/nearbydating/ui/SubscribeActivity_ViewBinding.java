/*
 * SubscribeActivity's view binding: the constructor looks up priceList by id under the given root
 * view, by default the window's decor view, and fails if it is missing or not a LinearLayout.
 * unbind clears the field and throws if it is called a second time.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscribeActivity_ViewBinding(SubscribeActivity target, View source) {
    this.target = target;

    target.priceList = Utils.findRequiredViewAsType(source, R.id.priceList, "field 'priceList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubscribeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceList = null;
  }
}
