/*
 * ButterKnife view binding for LiveVideoChatFragment: the constructor finds both buttons in the
 * fragment's view and routes debounced taps to btnSwitchCamera and btnEndCall, and unbind clears
 * both listeners.
 */
package com.norravo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class LiveVideoChatFragment_ViewBinding implements Unbinder {
  private LiveVideoChatFragment target;

  private View view7f090094;

  private View view7f090077;

  public LiveVideoChatFragment_ViewBinding(final LiveVideoChatFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSwitchCamera, "method 'btnSwitchCamera'");
    view7f090094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSwitchCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEndCall, "method 'btnEndCall'");
    view7f090077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnEndCall();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090094.setOnClickListener(null);
    view7f090094 = null;
    view7f090077.setOnClickListener(null);
    view7f090077 = null;

  }
}
