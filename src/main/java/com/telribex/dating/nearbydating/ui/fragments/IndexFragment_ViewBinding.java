/*
 * Fills IndexFragment's peopleList, swipeRefreshLayout and topTable from the inflated fragment
 * view. Each is looked up by id and cast to its declared type, and the call fails if any is
 * missing. unbind drops the target first and then sets the three fields to null, so calling it
 * twice throws IllegalStateException. The fragment uses all three fields from onViewCreated on, so
 * these lookups must succeed before then.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.material.tabs.TabLayout;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.peopleList = Utils.findRequiredViewAsType(source, R.id.peopleList, "field 'peopleList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.topTable = Utils.findRequiredViewAsType(source, R.id.topTable, "field 'topTable'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleList = null;
    target.swipeRefreshLayout = null;
    target.topTable = null;
  }
}
