/*
 * Wires the fields and click handlers of the moment-posting screen onto its activity, and removes
 * them again on unbind. Each lookup throws if its id is missing from the layout. The two clickable
 * views are kept so their listeners can be cleared later. unbind works once; a second call throws.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class PostNewMomentActivity_ViewBinding implements Unbinder {
  private PostNewMomentActivity target;

  private View view7f090093;

  private View view7f0902b1;

  @UiThread
  public PostNewMomentActivity_ViewBinding(PostNewMomentActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostNewMomentActivity_ViewBinding(final PostNewMomentActivity target, View source) {
    this.target = target;

    View view;
    target.momentContent = Utils.findRequiredViewAsType(source, R.id.momentContent, "field 'momentContent'", EditText.class);
    target.postMomentImageList = Utils.findRequiredViewAsType(source, R.id.postMomentImageList, "field 'postMomentImageList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitMoment, "field 'btnSubmitMoment' and method 'submitMoment'");
    target.btnSubmitMoment = Utils.castView(view, R.id.btnSubmitMoment, "field 'btnSubmitMoment'", Button.class);
    view7f090093 = view;
    // The debouncing listener drops repeat clicks that arrive right after one is handled, so a
    // quick double tap gives one submitMoment call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitMoment();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar000002, "field 'progressBar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.whoLikeMeBtnBack, "method 'whoLikeMeBtnBack'");
    view7f0902b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whoLikeMeBtnBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewMomentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.momentContent = null;
    target.postMomentImageList = null;
    target.btnSubmitMoment = null;
    target.progressBar = null;

    // Listeners are cleared because each one captures target; after this the views no longer reach
    // the activity.
    view7f090093.setOnClickListener(null);
    view7f090093 = null;
    view7f0902b1.setOnClickListener(null);
    view7f0902b1 = null;
  }
}
