/*
 * Connects ChatsFragment's bound fields to its layout. The constructor looks up chatsList and
 * swipeRefreshLayout by id in the given view and fails if either is missing or has another type.
 * unbind sets both fields back to null. A second unbind throws IllegalStateException, because the
 * target is dropped on the first call.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class ChatsFragment_ViewBinding implements Unbinder {
  private ChatsFragment target;

  public ChatsFragment_ViewBinding(ChatsFragment target, View source) {
    this.target = target;

    target.chatsList = Utils.findRequiredViewAsType(source, R.id.chatsList, "field 'chatsList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatsList = null;
    target.swipeRefreshLayout = null;
  }
}
