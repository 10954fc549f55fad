/*
 * Shows one conversation with the user named by the "toUserId" extra and sends new text messages
 * to them. onCreate builds the list and loads every message once; a pull on the refresh layout
 * repeats that load. loadMessages and sendMessage both change the shared messages list in place
 * and then notify MessageAdapter, which was built over that list. Each response is JSON: a
 * "status" of 200 means success and "body" carries the data, while any other status shows the
 * "error" text.
 */
package com.telribex.dating.nearbydating.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.network.NetworkListener;
import com.telribex.dating.nearbydating.network.UserRequest;
import com.telribex.dating.nearbydating.pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chat with the user PersonalInfoActivity opens it for ("toUserId", "userName"). Messages load from
 * GET_CHAT_MESSAGE_LIST and go out through SEND_MESSAGE, both plain form POSTs.
 */
public class ChatActivity extends BaseActivity {

    @BindView(R.id.btnSendMessage)
    RelativeLayout btnSendMessage;
    @BindView(R.id.etMessageContent)
    EditText etMessageContent;
    @BindView(R.id.messageList)
    RecyclerView messageList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.chatWindowTitle)
    TextView chatWindowTitle;
    @BindView(R.id.chatAdView)
    RelativeLayout chatAdView;

    /**
     * Read once in onCreate and sent as "toUserId" with every load and every send.
     */
    String toUserId;
    /**
     * The adapter's rows come from this list, so it must only be changed on the main thread and
     * followed by notifyDataSetChanged.
     */
    List<JSONObject> messages = new ArrayList<>();
    MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        toUserId = getIntent().getStringExtra("toUserId");
        chatWindowTitle.setText(getIntent().getStringExtra("userName"));

        messageAdapter = new MessageAdapter(R.layout.layout_chat_item, messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Rows fill from the bottom, so a short conversation sits next to the input box instead of
        // at the top of the screen.
        linearLayoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(linearLayoutManager);
        messageList.setAdapter(messageAdapter);
        // A pull reloads the whole conversation; older messages are not fetched page by page.
        swipeRefreshLayout.setOnRefreshListener(this::loadMessages);

        loadBannerAd(chatAdView, null);
        // Shows the spinner during the first load as well; both handlers in loadMessages turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        loadMessages();
    }

    /**
     * Replaces the list with every message between the signed-in user and toUserId.
     */
    private void loadMessages() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getToken(this));
        params.put("toUserId", toUserId);
        UserRequest request = new UserRequest();
        request.setHandler(new NetworkListener() {
            @Override
            public void handleSuccess(String string) {
                // The spinner is stopped before the body is parsed, so it stops whatever status
                // comes back.
                swipeRefreshLayout.setRefreshing(false);
                JSONObject json = JSON.parseObject(string);
                if (200 == json.getIntValue("status")) {
                    // Clearing before refilling makes a reload replace the list: 5 messages held
                    // and 3 returned leaves 3, not 8.
                    messages.clear();
                    JSONArray body = json.getJSONArray("body");
                    for (int i = 0; i < body.size(); i++) {
                        messages.add(body.getJSONObject(i));
                    }
                    messageAdapter.notifyDataSetChanged();
                    // The guard skips an empty conversation, where messages.size() - 1 would be -1
                    // and not a valid position.
                    if (messages.size() > 0) {
                        messageList.scrollToPosition(messages.size() - 1);
                    }
                } else {
                    Toast.makeText(ChatActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleError(String errorString) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(ChatActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        });
        request.post(params, AppRequest.GET_CHAT_MESSAGE_LIST);
    }

    @OnClick(R.id.btnSendMessage)
    public void sendMessage() {
        String content = etMessageContent.getText().toString();
        // An empty message is not sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", App.getToken(this));
        params.put("toUserId", toUserId);
        params.put("content", content);
        UserRequest request = new UserRequest();
        request.setHandler(new NetworkListener() {
            @Override
            public void handleSuccess(String string) {
                JSONObject json = JSON.parseObject(string);
                if (200 == json.getIntValue("status")) {
                    // The server's copy of the message is added; the input is cleared only then.
                    messages.add(json.getJSONObject("body"));
                    messageAdapter.notifyDataSetChanged();
                    // No size guard is needed here because a message was just added, so the last
                    // index is at least 0.
                    messageList.scrollToPosition(messages.size() - 1);
                    // On failure the typed text stays in the box, so the user can try sending it
                    // again.
                    etMessageContent.setText("");
                } else {
                    Toast.makeText(ChatActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleError(String errorString) {
                Toast.makeText(ChatActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        });
        request.post(params, AppRequest.SEND_MESSAGE);
    }

    @OnClick(R.id.whoLikeMeBtnBack)
    public void whoLikeMeBtnBack() {
        finish();
    }

    /**
     * Rows use layout_chat_item placed as v2 ChatActivity places them: the signed-in user's own
     * messages in chatLeft, the other user's in chatRight.
     */
    class MessageAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        MessageAdapter(int layoutResId, List<JSONObject> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            // A row counts as the signed-in user's own when "fromUserId" equals getUserId();
            // TextUtils.equals also treats two nulls as equal, so such a row is drawn as one's
            // own.
            boolean mine = TextUtils.equals(getUserId(), item.getString("fromUserId"));
            helper.getView(R.id.chatLeft).setVisibility(mine ? View.VISIBLE : View.GONE);
            helper.getView(R.id.chatRight).setVisibility(mine ? View.GONE : View.VISIBLE);
            // The text view is chosen on the visible side: receiverChat views for one's own
            // messages, senderChat views for the other user's.
            int imageId = mine ? R.id.receiverChatImage : R.id.senderChatImage;
            int textId = mine ? R.id.receiverChatText : R.id.senderChatText;
            // Rows are recycled, so each visibility is set explicitly every time; the image view
            // is hidden because only text content is shown.
            helper.getView(imageId).setVisibility(View.GONE);
            helper.getView(textId).setVisibility(View.VISIBLE);
            helper.setText(textId, item.getString("content"));
        }
    }
}
