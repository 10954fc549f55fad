/*
 * Connects the v2 ChatActivity's toolbar, SwipeRefreshLayout, message RecyclerView, text input and
 * send button to its fields, and sends taps on the send button to bSendMessage. Lookups throw on a
 * missing id or a wrong class. unbind nulls the fields, detaches the listener and may be called
 * only once.
 */
package com.telribex.dating.nearbydating.ui.v2.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds the toolbar, the refresh layout, the message list, the input field and the send button of
 * the v2 ChatActivity.
 */
public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Kept only for unbind; it is the same view the activity holds as bSendMessage.
   */
  private View bSendMessageView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SwipeRefreshLayout.class);
    target.messageList = Utils.findRequiredViewAsType(source, R.id.messageList, "field 'messageList'", RecyclerView.class);
    target.tieMessage = Utils.findRequiredViewAsType(source, R.id.tieMessage, "field 'tieMessage'", TextInputEditText.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.bSendMessage, "field 'bSendMessage' and method 'bSendMessage'");
    target.bSendMessage = Utils.castView(view, R.id.bSendMessage, "field 'bSendMessage'", Button.class);
    bSendMessageView = view;
    // A second tap on any debounced view is ignored until the main looper has run, so a double tap
    // sends one message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bSendMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // The guard makes a repeated unbind throw rather than touch a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refresher = null;
    target.messageList = null;
    target.tieMessage = null;
    target.bSendMessage = null;

    // Removing the listener stops the button from calling back into an activity whose bindings are
    // gone.
    bSendMessageView.setOnClickListener(null);
    bSendMessageView = null;
  }
}
