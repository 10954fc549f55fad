/*
 * Connects a ChatActivity to its layout. The constructor finds each required view in the source
 * tree, stores it in the activity's fields and attaches debounced click listeners that forward to
 * sendMessage and whoLikeMeBtnBack. unbind undoes all of this. The binding keeps the two clickable
 * views itself, so it can remove their listeners after the activity's fields are cleared.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View btnSendMessageView;

  private View whoLikeMeBtnBackView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content view
    // must already be set or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // btnSendMessage is both a field and a click target, so it is found as a plain view first,
    // then cast, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnSendMessage, "field 'btnSendMessage' and method 'sendMessage'");
    target.btnSendMessage = Utils.castView(view, R.id.btnSendMessage, "field 'btnSendMessage'", RelativeLayout.class);
    btnSendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.etMessageContent = Utils.findRequiredViewAsType(source, R.id.etMessageContent, "field 'etMessageContent'", EditText.class);
    target.messageList = Utils.findRequiredViewAsType(source, R.id.messageList, "field 'messageList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.chatWindowTitle = Utils.findRequiredViewAsType(source, R.id.chatWindowTitle, "field 'chatWindowTitle'", TextView.class);
    target.chatAdView = Utils.findRequiredViewAsType(source, R.id.chatAdView, "field 'chatAdView'", RelativeLayout.class);
    // whoLikeMeBtnBack has a click handler but no activity field, so only this binding holds a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.whoLikeMeBtnBack, "method 'whoLikeMeBtnBack'");
    whoLikeMeBtnBackView = view;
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
    ChatActivity target = this.target;
    // Clearing target first makes a second unbind fail here with a clear message, rather than on
    // the listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendMessage = null;
    target.etMessageContent = null;
    target.messageList = null;
    target.swipeRefreshLayout = null;
    target.chatWindowTitle = null;
    target.chatAdView = null;

    btnSendMessageView.setOnClickListener(null);
    btnSendMessageView = null;
    whoLikeMeBtnBackView.setOnClickListener(null);
    whoLikeMeBtnBackView = null;
  }
}
