/*
 * Shows one user's moments in a vertical list whose adapter fetches pages over OkHttp and appends
 * them, on the main thread, to a shared list of JSON objects, with one extra footer row kept at
 * the end. Binding that footer asks for the next page, and isLoading and hasMore decide whether a
 * request goes out or the end text is shown. Each moment row fills itself from its JSON, nests a
 * three-column grid of thumbnails and opens the post details screen on tap. A like updates the
 * local JSON before posting to the server. The screen width read in onCreateView sizes the
 * thumbnails, so it must be set before rows bind.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.PostDetailsActivity;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lists one user's moments, ten per page, loaded from the server as the footer row comes into
 * view. The target email is passed through the constructor and kept in the arguments, so a
 * fragment rebuilt by the system reads it from there.
 */
public class MyMomentListFragment extends Fragment {

    /**
     * Found with findViewById rather than through ButterKnife; it must be set before onViewCreated
     * gives it a layout manager and an adapter.
     */
    RecyclerView momentsList;
    /**
     * Created in onViewCreated; the like handler in each row reaches it to change the liked item
     * and redraw it.
     */
    MomentsAdapter momentsAdapter;
    /**
     * Loading overlay, hidden on the main thread when a response arrives, whether its body parsed
     * or not; a failed call leaves it as it is.
     */
    @BindView(R.id.progressBarLt)
    FrameLayout progressBarLt;
    /**
     * Empty until set by the constructor or read from the "email" argument, then sent as the email
     * of the user whose moments are listed.
     */
    String targetUserEmail = "";

    /**
     * Used by the system when it rebuilds the fragment; the email comes from the arguments.
     */
    public MyMomentListFragment() {
    }

    /**
     * Stores the email both in the field and in the arguments under "email", which onCreateView
     * reads back.
     */
    public MyMomentListFragment(String targetUserEmail) {
        this.targetUserEmail = targetUserEmail;
        Bundle arguments = new Bundle();
        arguments.putString("email", targetUserEmail);
        setArguments(arguments);
    }

    /**
     * Filled with the display size in pixels in onCreateView; its width sets the thumbnail size in
     * each row.
     */
    Point screenSize = new Point();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_users_moments, container, false);
        // The arguments override the field, so a fragment rebuilt through the empty constructor
        // still gets the email.
        if (getArguments() != null) {
            targetUserEmail = getArguments().getString("email");
        }
        momentsList = view.findViewById(R.id.momentsList);
        // Fills progressBarLt through its binding class; momentsList is already set by the lookup
        // above.
        ButterKnife.bind(this, view);

        // Must run before any row binds, since onBindViewHolder takes the thumbnail size from
        // screenSize.x.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);

        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        momentsList.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Building the adapter starts the page 0 request at once, so targetUserEmail must already
        // be read from the arguments, which onCreateView does.
        momentsAdapter = new MomentsAdapter();
        momentsList.setAdapter(momentsAdapter);

        // The listener only calls the base method; paging is driven by footer binding, not by
        // scroll state.
        momentsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Single row shown after the last moment; binding it requests the next page or shows the end
     * text.
     */
    class FootHolder extends RecyclerView.ViewHolder {

        private TextView tips;

        public FootHolder(View view) {
            super(view);
            tips = view.findViewById(R.id.tips);
        }

    }

    /**
     * The click handlers read the moment id, position and JSON text that onBindViewHolder stores
     * here on each bind, so a recycled holder acts on its current item.
     */
    class MomentsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btnMomentComment)
        RelativeLayout btnMomentComment;

        @BindView(R.id.btnMomentLike)
        RelativeLayout btnMomentLike;
        @BindView(R.id.layoutIsVip)
        RelativeLayout layoutIsVip;

        @BindView(R.id.iGuserIcon)
        ImageView userIcon;

        @BindView(R.id.ivLike)
        ImageView ivLike;

        @BindView(R.id.postPhotoList)
        RecyclerView postPhotoList;

        @BindView(R.id.userNameAndAge)
        TextView userNameAndAge;

        @BindView(R.id.likeCount)
        TextView likeCount;

        @BindView(R.id.commentText)
        TextView commentText;

        @BindView(R.id.postContent)
        TextView postContent;

        @BindView(R.id.likeText)
        TextView likeText;
        String userId;
        String momentId;
        /**
         * JSON text of the bound moment, passed whole to PostDetailsActivity as the "postDetails"
         * extra.
         */
        String postString;

        public void setPostString(String postString) {
            this.postString = postString;
        }

        /**
         * Kept in a field so the thumbnail adapter can set the same handler on each image, making
         * a tap on the row, the grid or an image open the details screen.
         */
        View.OnClickListener postDetailsListener;

        public MomentsViewHolder(View view) {
            super(view);

            // Must run before the listeners below, which use btnMomentLike and postPhotoList.
            ButterKnife.bind(this, view);

            view.setOnClickListener(
                    postDetailsListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent postDetailsIntent = new Intent(view.getContext(),
                                    PostDetailsActivity.class);
                            postDetailsIntent.putExtra("postDetails", postString);
                            startActivity(postDetailsIntent);
                        }
                    });

            this.postPhotoList.setOnClickListener(postDetailsListener);

            // Updates the local copy first so the row turns to the liked state at once, then sends
            // the like without reading the result.
            this.btnMomentLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //update data
                    if (null != momentsAdapter && -1 != clickIdx) {
                        // Example: a likeCount of 4 becomes 5 and liked becomes 1, so the rebind
                        // shows the liked colors and the label followed by " [5]".
                        momentsAdapter.getDatas().get(clickIdx).put("liked", 1);
                        momentsAdapter.getDatas().get(clickIdx).put("likeCount",
                                momentsAdapter.getDatas().get(clickIdx).getIntValue("likeCount") + 1);
                        // Redraws only this row through onBindViewHolder, which rereads liked and
                        // likeCount from datas.
                        momentsAdapter.notifyItemChanged(clickIdx);
                    }

                    //upload data
                    FormBody formBody = new FormBody.Builder()
                            .add("email", App.getUserEmail())
                            .add("momentId", momentId)
                            .build();

                    Request request = new Request.Builder()
                            .post(formBody)
                            .url(AppRequest.MOMENT_SET_LIKE)
                            .build();

                    // A failure is ignored and a response is only closed, so the local count is
                    // not rolled back in either case.
                    FirebasePerfOkHttpClient.enqueue(AppRequest.okHttpClient.newCall(request), new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {

                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response)
                                throws IOException {
                            response.close();
                        }
                    });
                }
            });

            // Three thumbnails per grid row, each sized to 30% of the screen width in
            // onBindViewHolder.
            postPhotoList.setLayoutManager(new GridLayoutManager(view.getContext(), 3));

        }

        public void setClickIdx(int clickIdx) {
            this.clickIdx = clickIdx;
        }

        /**
         * Stays -1 until the first bind; the like handler skips the local update while it is -1.
         */
        int clickIdx = -1;

        public void setMomentId(String id) {
            momentId = id;
        }

        public void setUserId(String id) {
            userId = id;
        }

    }

    /**
     * Holds loaded moments in datas and reports one extra position for the footer, so a position n
     * below datas.size() maps to datas.get(n).
     */
    class MomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Appended to on the main thread inside the runnable posted from loadDatas; the like
         * handler edits its items in place.
         */
        List<JSONObject> datas = new ArrayList<>();
        /**
         * Set when a request is queued and cleared when its callback runs; checked by footer
         * binding so a rebind while a request is pending sends no second one.
         */
        private boolean isLoading = false;
        /**
         * Last page requested; page 0 comes from the constructor, and the number rises by one each
         * time the footer asks for more.
         */
        int currPage = 0;
        int TYPE_FOOT = 1;
        int TYPE_DATA = 0;

        public List<JSONObject> getDatas() {
            return datas;
        }

        public MomentsAdapter() {
            // Page 0 is requested here; later pages come only from footer binding.
            loadDatas(0);
        }

        /**
         * Sends the request from a new thread, and OkHttp runs the callback on its own thread.
         * Items are appended to datas on the main thread, in the runnable posted back to the view
         * that also refreshes the list.
         */
        private void loadDatas(int page) {

            // Set before the thread starts, so a footer bind that comes before the callback sees
            // the request as pending.
            isLoading = true;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Example: the footer's first request sends page 1 with a limit of 10.
                    FormBody formBody = new FormBody.Builder()
                            .add("email", targetUserEmail)
                            .add("page", "" + page)
                            .add("limit", "10")
                            .build();

                    Request request = new Request.Builder()
                            .post(formBody)
                            .url(AppRequest.LIST_MOMENTS_BY_USER)
                            .build();

                    FirebasePerfOkHttpClient.enqueue(AppRequest.okHttpClient.newCall(request), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed call only clears the flag; the overlay stays and no message
                            // is shown.
                            isLoading = false;
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {

                            // Cleared before parsing so a later footer bind can request again even
                            // if this body fails to parse.
                            isLoading = false;

                            try {

                                // Any parse error, a missing "body" array, or a null getView()
                                // after the fragment is gone is caught: the overlay is hidden and
                                // the service error shown while the fragment is attached.
                                JSONObject jsObj = JSON.parseObject(response.body().string());

                                //get items
                                JSONArray moments = jsObj.getJSONArray("body");

                                // An empty page marks the end; the footer shows its end text the
                                // next time it binds, such as after the notifyDataSetChanged
                                // below.
                                if (0 == moments.size()) {
                                    hasMore = false;
                                }

                                // Hands the items to the main thread, where the RecyclerView reads
                                // datas.
                                getView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < moments.size(); i++) {
                                            datas.add(moments.getJSONObject(i));
                                        }
                                        progressBarLt.setVisibility(View.GONE);
                                        // Rebinds every row including the footer, which may then
                                        // ask for the next page at once.
                                        momentsAdapter.notifyDataSetChanged();
                                    }
                                });

                            } catch (Exception e) {
                                // The fragment may have left its activity by the time the callback
                                // runs, and then nothing is shown.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        progressBarLt.setVisibility(View.GONE);
                                        Toast.makeText(getContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
                                    });
                                }
                            }
                        }
                    });
                }
            }).start();

        }

        /**
         * Set to false when a page comes back empty and never set true again, so from then on the
         * footer shows the end text.
         */
        boolean hasMore = true;

        @Override
        public int getItemViewType(int position) {
            // Example: with 10 moments getItemCount is 11 and position 10 is the footer; with
            // none, position 0 is the footer.
            if (position == getItemCount() - 1) {
                return TYPE_FOOT;
            }
            if (getItemCount() == 1) {
                return TYPE_FOOT;
            }
            return TYPE_DATA;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Any type other than TYPE_DATA gets the footer layout.
            if (viewType == TYPE_DATA) {
                LayoutInflater inf = LayoutInflater.from(parent.getContext());
                return new MomentsViewHolder(inf.inflate(R.layout.layout_moment_item, null));
            } else {
                LayoutInflater inf = LayoutInflater.from(parent.getContext());
                return new FootHolder(inf.inflate(R.layout.footer_view, null));
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof MomentsViewHolder) {

                MomentsViewHolder momentsViewHolder = (MomentsViewHolder) holder;

                // Valid because data rows sit at positions below datas.size(), and the last
                // position is the footer.
                JSONObject momentsJS = datas.get(position);

                // Stored on every bind so the like handler changes the item this holder now shows.
                momentsViewHolder.setClickIdx(position);
                momentsViewHolder.setMomentId(momentsJS.getString("id"));
                momentsViewHolder.setPostString(momentsJS.toJSONString());

                int likeCount = momentsJS.getIntValue("likeCount");
                int commentCount = momentsJS.getIntValue("commentCount");

                // Any nonzero liked value shows the liked colors and drawables; 0 or a missing key
                // shows the unliked ones.
                if (0 != momentsJS.getIntValue("liked")) {
                    //liked
                    momentsViewHolder.likeText.setTextColor(0xffde001f);
                    momentsViewHolder.likeCount.setTextColor(0xffde001f);
                    momentsViewHolder.ivLike.setBackgroundResource(R.drawable.like_red);
                    momentsViewHolder.btnMomentLike.setBackgroundResource(R.drawable.bg_12);
                } else {
                    //not like
                    momentsViewHolder.likeText.setTextColor(0xff898989);
                    momentsViewHolder.likeCount.setTextColor(0xff898989);
                    momentsViewHolder.ivLike.setBackgroundResource(R.drawable.like_sx);
                    momentsViewHolder.btnMomentLike.setBackgroundResource(R.drawable.bg_11);
                }

                // Example: a likeCount of 3 shows the like label followed by " [3]", while 0 or
                // less shows the label alone; comments follow the same rule.
                if (likeCount > 0) {
                    momentsViewHolder.likeText.setText(
                            getResources().getString(R.string.like) + " [" + likeCount + "]");
                } else {
                    momentsViewHolder.likeText.setText(getResources().getString(R.string.like));
                }

                if (commentCount > 0) {
                    momentsViewHolder.commentText.setText(
                            getResources().getString(R.string.commentText) + " [" + commentCount
                            + "]");
                } else {
                    momentsViewHolder.commentText.setText(
                            getResources().getString(R.string.commentText));
                }

                JSONObject users = momentsJS.getJSONObject("users");

                // Without a users object the rest is skipped, so the avatar, name, badge, text and
                // photos keep what this holder showed for its previous item.
                if (null == users) {
                    return;
                }

                // Hidden first so a recycled holder does not keep a badge from an earlier item.
                momentsViewHolder.layoutIsVip.setVisibility(View.GONE);

                if (users.containsKey("vipEnd")) {
                    try {
                        // vipEnd is compared with the current time in milliseconds, so the badge
                        // shows only while it lies in the future; a value that cannot be read as a
                        // long is ignored and the badge stays hidden.
                        if (System.currentTimeMillis() < users.getLong("vipEnd")) {
                            momentsViewHolder.layoutIsVip.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }

                ImageUtils.loadImage(momentsViewHolder.itemView.getContext(),
                        users.getString("userIcon"), momentsViewHolder.userIcon);

                momentsViewHolder.setUserId(users.getString("id"));

                momentsViewHolder.userNameAndAge.setText(users.getString("userName"));

                String postContent = momentsJS.getString("postContent");
                // Null or empty text hides the content view instead of leaving a blank space.
                if (TextUtils.isEmpty(postContent)) {
                    momentsViewHolder.postContent.setVisibility(View.GONE);
                } else {
                    momentsViewHolder.postContent.setVisibility(View.VISIBLE);
                    momentsViewHolder.postContent.setText(postContent);
                }

                JSONArray imagesList = momentsJS.getJSONArray("imagesList");

                int imagesListSize = imagesList.size();
                // Example: a screen 1080 pixels wide gives 324-pixel square thumbnails, three per
                // grid row.
                final int size = (int) (screenSize.x * 0.3f);

                // A new adapter on each bind, closed over this moment's imagesList and its size,
                // so each row's grid shows only its own images.
                momentsViewHolder.postPhotoList.setAdapter(new RecyclerView.Adapter<ViewHolder1>() {
                    @NonNull
                    @Override
                    public ViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                        return new ViewHolder1(View.inflate(momentsViewHolder.itemView.getContext(),
                                R.layout.image_02, null));
                    }

                    @Override
                    public void onBindViewHolder(@NonNull ViewHolder1 holder, int position) {

                        JSONObject images = imagesList.getJSONObject(position);

                        String loadUrl = images.getString("imageUrl");
                        String thumbUrl = images.getString("thumbUrl");

                        // An isVideo of 1 shows the video tag; any other value or a missing key
                        // hides it, which also resets a recycled cell.
                        if (images.containsKey("isVideo") && 1 == images.getInteger("isVideo")) {
                            holder.videoTag.setVisibility(View.VISIBLE);
                        } else {
                            holder.videoTag.setVisibility(View.GONE);
                        }

                        ImageUtils.loadImage(momentsViewHolder.itemView.getContext(), thumbUrl,
                                holder.imageView, size);

                        // Forces each image to the computed square so three fit across the grid.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size,
                                size);

                        holder.imageView.setLayoutParams(layoutParams);
                        // A tap on an image opens the same details screen as a tap on the row.
                        holder.imageView.setOnClickListener(
                                momentsViewHolder.postDetailsListener);
                    }

                    @Override
                    public int getItemCount() {
                        return imagesListSize;
                    }
                });
            } else {

                FootHolder footHolder = (FootHolder) holder;

                // binding the footer requests the next page
                if (hasMore) {
                    // The check and the set of isLoading run under the fragment's lock.
                    synchronized (MyMomentListFragment.this) {
                        // While a page request is pending, binding the footer again asks for
                        // nothing more.
                        if (isLoading) {
                            return;
                        }
                        // No request is sent while the footer is the only row; the first page
                        // comes from the constructor.
                        if (getItemCount() != 1) {
                            isLoading = true;
                            // Example: after page 0 added ten moments, binding the footer at
                            // position 10 raises currPage to 1 and requests page 1.
                            loadDatas(++currPage);
                        }
                    }
                } else {
                    // Reached once an empty page has set hasMore to false.
                    footHolder.tips.setText("No More Items");
                }
            }

        }

        /**
         * One more than the loaded moments, for the footer, so even an empty list has one row.
         */
        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }
    }

     /**
      * Cell in a moment's photo grid, with its image and video tag bound by ButterKnife from the
      * image_02 layout.
      */
     class ViewHolder1 extends RecyclerView.ViewHolder {

        @BindView(R.id.image02)
        ImageView imageView;
         @BindView(R.id.videoTag)
         TextView videoTag;

        public ViewHolder1(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
