/*
 * Fills ShopFragment's four view fields from its inflated layout and clears them again in unbind.
 * The constructor runs on the UI thread, and unbind may run only once.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.material.tabs.TabLayout;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  @UiThread
  public ShopFragment_ViewBinding(ShopFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has another type, rather
    // than leaving a null field.
    target.topTab = Utils.findRequiredViewAsType(source, R.id.topTab, "field 'topTab'", TabLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.productList = Utils.findRequiredViewAsType(source, R.id.productList, "field 'productList'", RecyclerView.class);
    target.subFenleiRecyclerView = Utils.findRequiredViewAsType(source, R.id.subFenleiRecyclerView, "field 'subFenleiRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // Nulling target below makes any later unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTab = null;
    target.progressBar = null;
    target.productList = null;
    target.subFenleiRecyclerView = null;
  }
}
