/*
 * Shows one chat room: it resolves a room id, loads that room's messages into a list, and sends
 * typed text messages. It reloads when a NEW_WS_MESSAGE broadcast arrives or the base activity's
 * doWsNewMessage hook fires. If no roomId extra is passed, a create-or-get request with the user's
 * and the target's email supplies the id and title before the first load; otherwise loading starts
 * at once. roomId is shared state: loading and sending both post it, and typing keeps the send
 * button disabled while it is 0. An interstitial ad is loaded on create and shown on back press if
 * ready.
 */
package com.telribex.dating.nearbydating.ui.v2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.entities.ChatMessageV1Entity;
import com.telribex.dating.nearbydating.entities.CreateRoomEntity;
import com.telribex.dating.nearbydating.entities.Message;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.textfield.TextInputEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class ChatActivity extends BaseActivity {
    public final static String CHAT_TYPE_P2P = "p2p";
    public final static String CHAT_TYPE_GROUP = "group";
    /**
     * 0 means no room is known yet; onCreate fills it from the intent or from the create-or-get
     * answer.
     */
    int roomId;
    /**
     * Email of the other user, used only in the create-or-get room request.
     */
    String target;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.refresher)
    SwipeRefreshLayout refresher;

    @BindView(R.id.messageList)
    RecyclerView messageList;

    @BindView(R.id.tieMessage)
    TextInputEditText tieMessage;

    @BindView(R.id.bSendMessage)
    Button bSendMessage;

    ChatAdapter chatAdapter;
    /**
     * Backing list handed to the adapter; loadMessage empties it through the adapter, and setList
     * then refills the adapter's contents.
     */
    List<ChatMessageV1Entity.BodyBean> data = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;


    @Override
    public void onBackPressed() {
        // The ad is shown only after the default back handling has run, and only if loading has
        // already finished.
        super.onBackPressed();
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    InterstitialAd mInterstitialAd;

    /**
     * Builds a new interstitial and starts loading it. Load failures are only logged and passed to
     * logEvent, so the ad is simply not shown then.
     */
    private void loadInsAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                super.onAdImpression();
                logEvent("onAdImpression");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                logEvent("onAdClicked");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("Ad", "onAdFailedToLoad-" + errorCode);
                logEvent("onAdFailedToLoad-" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        // Loading is asynchronous; onBackPressed checks isLoaded() to see whether it has finished.
        mInterstitialAd.loadAd(App.getAdRequest());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chat_v2);
        ButterKnife.bind(this);
        initViews();

        loadInsAd();
        // 0 is both the default for a missing extra and the marker that a room must be created or
        // fetched.
        roomId = getIntent().getIntExtra("roomId", 0);
        // Sending stays disabled until a room id is available; typing enables it only once there is
        // one.
        bSendMessage.setEnabled(false);
        target = getIntent().getStringExtra("targetEmail");

        if (roomId == 0) {
            // observeOn moves the answer to the main thread, so the handler can enable the button
            // and set the title directly.
            RxHttp.postForm(AppRequest.createOrGetRoom)
                    .add("sender", App.getUserEmail())
                    .add("receiver", target)
                    .asClass(CreateRoomEntity.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CreateRoomEntity>() {
                        @Override
                        public void accept(CreateRoomEntity createRoomEntity) throws Exception {
                            // The room id is stored before loadMessage runs, because the load
                            // request sends roomId.
                            if (200 == createRoomEntity.getStatus()) {
                                bSendMessage.setEnabled(true);
                                roomId = createRoomEntity.getBody().getRoomId();
                                setTitle(createRoomEntity.getBody().getRoomName());
                                loadMessage();
                            } else {
                                // A non-200 status or a request error closes the screen after a
                                // toast, since no room id is available to chat in.
                                Toast.makeText(ChatActivity.this, getResources().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        Toast.makeText(ChatActivity.this, getResources().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                        finish();
                    });
        } else {
            loadMessage();
        }
    }

    /**
     * Called from onCreate right after binding. The watcher reads the roomId field on every change
     * instead of capturing a value, so it sees the id once the room request sets it.
     */
    private void initViews() {
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tieMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button follows whether the field still holds text and a room is known.
                if (charSequence.length() == 0 || roomId == 0) {
                    bSendMessage.setEnabled(false);
                } else {
                    bSendMessage.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The adapter is given the data list itself, so clearing getData() in loadMessage empties
        // this same list.
        chatAdapter = new ChatAdapter(R.layout.layout_chat_item, data);
        linearLayoutManager = new LinearLayoutManager(this);
        // stackFromEnd lays rows out from the bottom, so a short conversation sits next to the
        // input field.
        linearLayoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, Integer.MIN_VALUE);
        messageList.setAdapter(chatAdapter);

        // Pulling to refresh does not reload anything; it only stops the spinner after 1000 ms.
        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresher.postDelayed(() -> {
                    refresher.setRefreshing(false);
                }, 1000);
            }
        });
        // The spinner starts on so it covers the first load; doOnComplete in loadMessage turns it
        // off.
        refresher.setRefreshing(true);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts reload the list only while
        // the screen is visible.
        registerReceiver(broadcastReceiver, new IntentFilter("NEW_WS_MESSAGE"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again before reloading, so only NEW_WS_MESSAGE intents trigger
            // a load.
            if ("NEW_WS_MESSAGE".equals(intent.getAction())) {
                loadMessage();
            }
        }
    };

    /**
     * Reloads the whole room. Each answer replaces the list, so overlapping reloads (one push
     * reaches both the receiver and doWsNewMessage) do not show messages twice.
     */
    private void loadMessage() {
        try {
            if (chatAdapter != null) {
                // The list is cleared and the adapter told, so the list never shows rows that
                // are gone. The later setList call fills it again.
                chatAdapter.getData().clear();
                chatAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
        // Posts the current user's email and the roomId, and moves both callbacks to the main
        // thread.
        RxHttp.postForm(AppRequest.loadMessageV1)
                .add("currentUserEmail", App.getUserEmail())
                .add("roomId", roomId + "")
                .asClass(ChatMessageV1Entity.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    refresher.setRefreshing(false);
                })
                .subscribe(new Consumer<ChatMessageV1Entity>() {
                    @Override
                    public void accept(ChatMessageV1Entity chatMessageV1Entity) throws Exception {
                        if (200 == chatMessageV1Entity.getStatus()) {
                            // setList puts the server's full list in place, then the view jumps to
                            // the last row; with 12 messages it scrolls to index 11.
                            chatAdapter.setList(chatMessageV1Entity.getBody());
                            linearLayoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
                        } else {
                            Toast.makeText(ChatActivity.this, getResources().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(ChatActivity.this, getResources().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                    finish();
                });
    }

    @OnClick(R.id.bSendMessage)
    public void bSendMessage() {
        // Empty text is ignored. The request carries roomId, the text, message type 0 (which
        // setMessageLayout renders as text) and the sender's email.
        String messageContent = tieMessage.getText().toString();
        if (!TextUtils.isEmpty(messageContent)) {
            Message message = new Message();
            message.setMessageContent(messageContent);
            message.setMessageType(0);
            message.setSenderEmail(App.getUserEmail());
            RxHttp.postForm(AppRequest.sendMessageV1)
                    .add("roomId", roomId + "")
                    .add("msgContent", messageContent)
                    .add("msgType", "0")
                    .add("currentUserEmail", App.getUserEmail())
                    .asString()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Log.d("xxx",s);
                            // On status 200 the body field is parsed into a BodyBean and appended,
                            // so the sent message appears without a full reload. Clearing the
                            // field then fires the watcher with length 0, which disables the
                            // button.
                            JSONObject jsonObject = JSON.parseObject(s);
                            if (200 == jsonObject.getIntValue("status")) {
                                chatAdapter.addData(JSON.parseObject(jsonObject.getString("body"), ChatMessageV1Entity.BodyBean.class));
                                tieMessage.setText("");
                                linearLayoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
                            } else {
                                // On failure the typed text stays in the field, so the user can
                                // send it again.
                                Toast.makeText(ChatActivity.this, getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        Toast.makeText(ChatActivity.this, getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                    });
        }
    }

    /**
     * Binds message rows over the shared list; each row layout holds both a chatLeft and a
     * chatRight block and shows one of them.
     */
    static class ChatAdapter extends BaseQuickAdapter<ChatMessageV1Entity.BodyBean, BaseViewHolder> {

        public ChatAdapter(int layoutResId, List<ChatMessageV1Entity.BodyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChatMessageV1Entity.BodyBean item) {

            // Messages whose sender email equals the current user's use chatLeft and the
            // receiver-named views; all others use chatRight and the sender-named views. Each
            // branch sets both visibilities because row views are reused.
            if (App.getUserEmail().equals(item.getSenderEmail())) {
                helper.getView(R.id.chatLeft).setVisibility(View.VISIBLE);
                helper.getView(R.id.chatRight).setVisibility(View.GONE);
                setMessageLayout(helper, R.id.receiverChatImage, R.id.receiverChatText, item);
            } else {
                helper.getView(R.id.chatRight).setVisibility(View.VISIBLE);
                helper.getView(R.id.chatLeft).setVisibility(View.GONE);
                setMessageLayout(helper, R.id.senderChatImage, R.id.senderChatText, item);
            }
        }

        private void setMessageLayout(BaseViewHolder helper, int imageviewId, int textviewId, ChatMessageV1Entity.BodyBean message) {
            if (message != null) {
                // Type 0 shows the text view with msgContent; type 1 hides the text view and loads
                // msgContent as an image through ImageUtils. Other types and a null message change
                // neither view.
                switch (message.getMsgType()) {
                    case 0:
                        helper.getView(imageviewId).setVisibility(View.GONE);
                        helper.getView(textviewId).setVisibility(View.VISIBLE);
                        helper.setText(textviewId, message.getMsgContent());
                        break;
                    case 1:
                        helper.getView(imageviewId).setVisibility(View.VISIBLE);
                        helper.getView(textviewId).setVisibility(View.GONE);
                        ImageUtils.loadImage(helper.itemView.getContext(), message.getMsgContent(), (ImageView) helper.getView(imageviewId));
                        break;
                }
            }
        }
    }


    @Override
    protected void doWsNewMessage() {
        // Reloads the whole room whenever the base activity's doWsNewMessage hook fires.
        super.doWsNewMessage();
        loadMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
