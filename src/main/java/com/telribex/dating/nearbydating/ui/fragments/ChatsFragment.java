/*
 * Shows the current user's chat rooms in a pull-to-refresh list and opens a room when a row is
 * tapped. onViewCreated builds the adapter, wires the swipe and click handlers and makes the first
 * load. loadChatList posts the user's email and, on status 200, replaces the adapter's rows with
 * the returned rooms. Two broadcast receivers reload the list: one for "NEW_MESSAGE" while the
 * fragment is resumed, and one for "NEW_WS_MESSAGE" from attach to detach. Pending requests share
 * one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseFragment;
import com.telribex.dating.nearbydating.entities.ChatRoomV1Response;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.v2.activity.ChatActivity;
import com.telribex.dating.nearbydating.utils.ImageUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class ChatsFragment extends BaseFragment {

    public ChatsFragment() {
        //required public constructor
    }

    @BindView(R.id.chatsList)
    RecyclerView chatsList;

    /**
     * Built in onCreate and registered only between onResume and onPause, so "NEW_MESSAGE"
     * broadcasts sent while the fragment is paused are not received.
     */
    BroadcastReceiver broadcastReceiver;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        // Fills chatsList and swipeRefreshLayout through the binding class; onViewCreated uses
        // both, so this must run before the view is returned.
        ButterKnife.bind(this, view);
        loadBannerAd(view.findViewById(R.id.adLayout));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new message resets the list's layout manager and empty view, then fetches the
                // rooms again so last messages and unread counts update.
                if ("NEW_MESSAGE".equals(intent.getAction())) {
                    refreshView();
                    loadChatList();
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        if (broadcastReceiver != null) {
            getContext().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshView uses chatsList and chatAdapterV2, which exist only once the view is created;
        // without a view the step is skipped.
        if (getView() != null) {
            refreshView();
        }
        // Paired with the unregister in onPause, so the receiver is registered once for each
        // resume.
        getContext().registerReceiver(broadcastReceiver, new IntentFilter("NEW_MESSAGE"));
    }

    private void refreshView() {
        chatsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shows this layout while its data list is empty, for example when the server
        // returns no rooms.
        chatAdapterV2.setEmptyView(R.layout.layout_empty_message);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty list that loadChatList fills when the reply arrives.
        chatAdapterV2 = new ChatAdapterV2(R.layout.layout_chat_list_item, new ArrayList<>());
        chatsList.setAdapter(chatAdapterV2);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChatList();
            }
        });

        chatAdapterV2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(getContext(), ChatActivity.class);
                // Both extras come from the same row, read from the adapter's data at the tapped
                // position.
                intent.putExtra("roomId", ((ChatRoomV1Response.BodyBean)adapter.getData().get(position)).getRoomId());
                intent.putExtra("targetEmail", ((ChatRoomV1Response.BodyBean)adapter.getData().get(position)).getTargetEmail());
                startActivity(intent);
            }
        });
        loadChatList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so "NEW_WS_MESSAGE" broadcasts reload the list even
        // while the fragment is paused.
        getContext().registerReceiver(wsBroadcastReceiver, new IntentFilter("NEW_WS_MESSAGE"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (broadcastReceiver != null) {
            getContext().unregisterReceiver(wsBroadcastReceiver);
        }
    }

    /**
     * Created with the fragment instance, so it already exists when onAttach registers it.
     */
    BroadcastReceiver wsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("NEW_WS_MESSAGE".equals(intent.getAction())) {
                loadChatList();
            }
        }
    };
    /**
     * Null until onViewCreated; refreshView and the list callbacks rely on it being set by then.
     */
    ChatAdapterV2 chatAdapterV2;
    /**
     * The pending list requests; disposed with the view, so no answer reaches a gone screen.
     */
    final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, not dispose, so the same container accepts new requests when the view is created
        // again.
        disposables.clear();
    }

    private void loadChatList() {
        // The spinner is stopped in doOnComplete on success, and with the toast on error.
        swipeRefreshLayout.setRefreshing(true);
        // Posts the form field currentUserEmail and maps the reply to ChatRoomV1Response; the
        // callbacks run on the main thread because they change the adapter and the views.
        disposables.add(RxHttp.postForm(AppRequest.listChatRoomV1)
                .add("currentUserEmail",
                        App.getUserEmail()).
                asClass(ChatRoomV1Response.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    // Only status 200 replaces the rows. For example, three rooms in the body give
                    // exactly three rows, with none left over from earlier loads, because the old
                    // data is cleared first. Any other status keeps the old rows and shows a
                    // toast.
                    if (response.getStatus() == 200) {
                        try {
                            if (chatAdapterV2 != null) {
                                chatAdapterV2.getData().clear();
                            }
                        } catch (Exception ex) {

                        }
                        chatAdapterV2.addData(response.getBody());
                    } else {
                        Toast.makeText(getContext(), getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                    }
                }, exception -> {
                    exception.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                }));
    }

    /**
     * Binds each room row: a circular icon, the title, the last message and an unread badge.
     */
    class ChatAdapterV2 extends BaseQuickAdapter<ChatRoomV1Response.BodyBean, BaseViewHolder> {

        public ChatAdapterV2(int layoutResId, @Nullable List<ChatRoomV1Response.BodyBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ChatRoomV1Response.BodyBean item) {
            // The icon is requested at 100 by 100 and loaded with the row's own context.
            ImageUtils.loadCircleImage(helper.itemView.getContext(), item.getRoomIcon(), ((ImageView) helper.getView(R.id.chat01UserIcon)), 100, 100);
            helper.setText(R.id.chat01ChatUserName, item.getRoomTitle());
            helper.setText(R.id.chat01ChatContent, item.getLastMessage());

            // The badge hides at zero; for example, 3 unread shows it with the text "3". The text
            // is set in both cases.
            helper.getView(R.id.chat01UnReadCount).setVisibility(item.getUnReadCount() == 0 ? View.GONE : View.VISIBLE);
            helper.setText(R.id.chat01UnReadCount, item.getUnReadCount() + "");
        }
    }

}
