/*
 * Shows one post from the 'postDetails' intent extra: its author, its text, and a pager of photos
 * and video thumbnails that fills half the screen, followed by a paged list of comments and a box
 * for adding one. onCreate parses the extra and fills the header, then creates a CommentAdapter,
 * whose constructor requests page 0. Each time the footer row is bound while more pages may exist,
 * the next page of 20 is requested and appended. Sending posts the comment as a form over OkHttp;
 * on success the adapter is replaced, so the list reloads from page 0. Taps on the author or on a
 * commenter open UserInfoActivity with that user's JSON, and taps on a photo open
 * ImagePreviewActivity.
 */
package com.telribex.dating.nearbydating.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.entities.Comment;
import com.telribex.dating.nearbydating.entities.UserInfo;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.network.RequestImpl;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zhpan.indicator.IndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostDetailsActivity extends BaseAdActivity {

    @BindView(R.id.btnReport)
    TextView btnReport;

    @BindView(R.id.bSendMessage)
    public Button bSendMessage;

    @BindView(R.id.tieMessage)
    TextInputEditText tieMessage;

    /**
     * Opens the author's profile, passing the 'users' value as a JSON string. It does nothing when
     * the post has no 'users' key. userIcon below does the same for the other icon id.
     */
    @OnClick(R.id.iGuserIcon)
    public void igUserIcon() {
        if (postDetails != null && postDetails.containsKey("users")) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("data", postDetails.getString("users"));
            startActivity(intent);
        }
    }

    @OnClick(R.id.userIcon)
    public void userIcon() {
        if (postDetails != null && postDetails.containsKey("users")) {
            Intent intent = new Intent(this, UserInfoActivity.class);
            intent.putExtra("data", postDetails.getString("users"));
            startActivity(intent);
        }
    }

    /**
     * Bound to the iGuserIcon view, the one igUserIcon handles; setHeaderView loads the author's
     * round icon into it.
     */
    @BindView(R.id.iGuserIcon)
    ImageView userIcon;

    @BindView(R.id.userNameAndAge)
    TextView userNameAndAge;

    @BindView(R.id.photosViewPager)
    ViewPager viewPager;

    @BindView(R.id.momentCommentList)
    RecyclerView momentCommentList;

    @BindView(R.id.postContent)
    TextView postContent;

    @BindView(R.id.layoutIsVip)
    RelativeLayout layoutIsVip;

    @BindView(R.id.nativeAdLayout)
    RelativeLayout nativeAdLayout;

    @BindView(R.id.postPhotoList)
    RecyclerView postPhotoList;

    CommentAdapter commentAdapter;

    @OnClick(R.id.editProfileBtnBack)
    public void editProfileBtnBack() {
        finish();
    }


    /**
     * Reports the post shown here, using the id read from the intent extra.
     */
    @OnClick(R.id.btnReport)
    public void btnReport() {
        report(btnReport, getPostId());
    }

    /**
     * Shows the report dialog; picking a reason reports postId for the signed-in user, with a
     * snackbar on anchor. The moments feed reports its rows through this too.
     */
    public static void report(View anchor, String postId) {
        Snackbar snackbar = Snackbar.make(anchor, "Reporting....", Snackbar.LENGTH_INDEFINITE);
        new AlertDialog.Builder(anchor.getContext())
                .setTitle("Restricted Content")
                .setItems(R.array.postitemopts, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The snackbar appears once a reason is picked and is shortened and
                        // dismissed 1.5 seconds after the request completes or fails.
                        snackbar.show();

                        // The request runs on an io thread and its result is handled on the main
                        // thread, where the snackbar text is set. Status 200 gives the success
                        // message, any other status shows the server's error text, and a thrown
                        // error shows the service_error string.
                        RequestImpl.getApiRequset().reportViolations(postId, App.getUserEmail()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        snackbar.setDuration(Snackbar.LENGTH_SHORT);
                                        anchor.getRootView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (snackbar != null && snackbar.isShown()) {
                                                    snackbar.dismiss();
                                                }
                                            }
                                        }, 1500);
                                    }
                                })
                                .subscribe(result -> {
                                            if (200 == result.getStatus()) {
                                                snackbar.setText("Report Success! We will check for violations. ");
                                            } else {
                                                snackbar.setText(result.getError());
                                            }
                                        }, e -> snackbar.setText(R.string.service_error)
                                );
                    }
                }).show();

    }

    /**
     * Parsed once in onCreate from the 'postDetails' extra and read by the profile-icon handlers,
     * which check it for null.
     */
    JSONObject postDetails;
    Point sizeP = new Point();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        // Views must be bound before setHeaderView writes into them and before the list gets its
        // layout manager.
        ButterKnife.bind(this);
        postDetails = JSON.parseObject(getIntent().getStringExtra("postDetails"));
        getWindowManager().getDefaultDisplay().getSize(sizeP);
        setHeaderView(postDetails);
        // A one-column staggered grid, so comments stack vertically. Creating the adapter on the
        // next line also fires the page 0 request.
        momentCommentList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        commentAdapter = new CommentAdapter();
        momentCommentList.setAdapter(commentAdapter);

        RelativeLayout adLayout = findViewById(R.id.adLayout);
        loadBannerAd(adLayout, null);
    }

    /**
     * Keeps the send button enabled only while the field holds text. Whitespace-only text still
     * enables it; bSendMessage trims that text and rejects it with a toast.
     */
    @OnTextChanged(R.id.tieMessage)
    public void tieMessageChange() {
        if (tieMessage.getText() == null || TextUtils.isEmpty(tieMessage.getText().toString())) {
            bSendMessage.setEnabled(false);
        } else {
            bSendMessage.setEnabled(true);
        }
    }

    /**
     * Posts the trimmed comment, the user's email and the post id as a form to WRITE_REVIEWS. The
     * button stays disabled while the call is in flight, so one tap sends one request; both
     * callback paths enable it again.
     */
    @OnClick(R.id.bSendMessage)
    public void bSendMessage() {
        String msg = tieMessage.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, getString(R.string.not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        final Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), "Sending...", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        bSendMessage.setEnabled(false);
        FormBody body = new FormBody.Builder()
                .add("email", App.getUserEmail())
                .add("postId", getPostId())
                .add("comment", msg)
                .build();
        // OkHttp runs these callbacks on a background thread, so every UI change inside them goes
        // through runOnUiThread.
        FirebasePerfOkHttpClient.enqueue(
                AppRequest.okHttpClient.newCall(
                        new Request.Builder().post(body).url(AppRequest.WRITE_REVIEWS).build()
                ), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (snackbar != null && snackbar.isShown()) {
                                    snackbar.dismiss();
                                }
                                bSendMessage.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is never read, so the response is closed at once; its status
                        // code can still be checked afterwards.
                        response.close();
                        // An HTTP error status means nothing was saved: it takes the failure
                        // path, so the typed comment stays.
                        if (!response.isSuccessful()) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (snackbar != null && snackbar.isShown()) {
                                    snackbar.dismiss();
                                }
                                tieMessage.setText("");
                                bSendMessage.setEnabled(true);
                                // A fresh adapter starts again from page 0 with an empty list, so
                                // the whole comment list is reloaded rather than appended to the
                                // pages already shown.
                                commentAdapter = new CommentAdapter();
                                momentCommentList.setAdapter(commentAdapter);
                            }
                        });

                    }
                }
        );

    }

    /**
     * Parses the 'postDetails' extra again on every call instead of reading the postDetails field,
     * and returns its 'id'. The comment requests, the send form and the report call all use it.
     */
    private String getPostId() {
        JSONObject postDetails = JSON.parseObject(getIntent().getStringExtra("postDetails"));
        return postDetails.getString("id");
    }


    /**
     * Fills the header from the post JSON. The pager height is half the screen height; for
     * example, a screen 1920 px tall gives 960 px. The indicator is tied to the pager before the
     * pager gets its adapter. Everything after that step is skipped when the post has no 'users'
     * object.
     */
    private void setHeaderView(JSONObject postDetails) {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.5f * point.y));
        viewPager.setLayoutParams(layoutParams);
        IndicatorView indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
        indicatorView.setupWithViewPager(viewPager);
        JSONObject users = postDetails.getJSONObject("users");
        if (users != null) {
            ImageUtils.loadCircleImage(this, users.getString("userIcon"), userIcon, 100, 100);
            // The badge is hidden by default and shown only when the current time is before
            // 'vipEnd' in milliseconds. A null or unreadable value throws, and the catch leaves
            // the badge hidden.
            layoutIsVip.setVisibility(View.GONE);
            if (users.containsKey("vipEnd")) {
                try {
                    if (System.currentTimeMillis() < users.getLong("vipEnd")) {
                        layoutIsVip.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
            userNameAndAge.setText(users.getString("userName"));
            final String content = postDetails.getString("postContent");
            // Empty or absent text hides the content view, so it takes no space.
            if (TextUtils.isEmpty(content)) {
                postContent.setVisibility(View.GONE);
            } else {
                postContent.setVisibility(View.VISIBLE);
                postContent.setText(content);
            }
            final JSONArray imagesList = postDetails.getJSONArray("imagesList");
            // The page count is fixed at the list size when the adapter is built.
            final int photoSize = imagesList.size();
            PagerAdapter pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return photoSize;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView imageView = new ImageView(container.getContext());
                    container.addView(imageView);
                    JSONObject imageObject = imagesList.getJSONObject(position);
                    final String imageUrl = imageObject.getString("imageUrl");
                    final String thumbUrl = imageObject.getString("thumbUrl");
                    int isVideo = 0;
                    if (imageObject.containsKey("isVideo")) {
                        isVideo = imageObject.getInteger("isVideo");
                    }
                    if (isVideo == 0) {
                        ImageUtils.loadImage(container.getContext(), ImageUtils.getImageUrl(imageUrl), imageView);
                    } else {
                        ImageUtils.loadImage(container.getContext(), ImageUtils.getImageUrl(thumbUrl), imageView);

                    }
                    final int finalIsVideo = isVideo;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(container.getContext(), ImagePreviewActivity.class);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.putExtra("isVideo", finalIsVideo);
                            startActivity(intent);
                        }
                    });
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the view that instantiateItem added, so the pager does not keep
                    // every page it has shown.
                    if (object instanceof View) {
                        container.removeView((View) object);
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }
            };
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Holds the loaded comments plus one footer row at the end. Binding the footer drives paging:
     * while hasMore is true and no page is loading, it requests the next page. Once a page comes
     * back empty, hasMore stays false and the footer shows 'No More Comment'.
     */
    class CommentAdapter extends RecyclerView.Adapter {

        List<Comment> datas = new ArrayList<>();
        int TYPE_FOOT = 1;
        int TYPE_DATA = 0;
        /**
         * currPage is the last page requested. isLoading is set before each request and cleared on
         * completion or error, so a footer rebind while a page is in flight does not request that
         * page twice.
         */
        int currPage = 0;
        boolean hasMore = true;
        boolean isLoading = false;

        public CommentAdapter() {
            loadDatas(0);
        }

        @Override
        public int getItemViewType(int position) {
            // With no comments, the single row is the footer. Otherwise the last position is the
            // footer and every other position is a comment.
            if (getItemCount() == 1) {
                return TYPE_FOOT;
            } else if (position == getItemCount() - 1) {
                return TYPE_FOOT;
            }
            return TYPE_DATA;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_DATA) {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                return new CommentContentViewHolder(layoutInflater.inflate(R.layout.layout_comment, null));
            }
            return new FootHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof CommentContentViewHolder) {
                    Comment comment = datas.get(position);
                    ((CommentContentViewHolder) holder).setUserInfo(comment.getUser());
                    ImageUtils.loadCircleImage(holder.itemView.getContext(), comment.getUser().getUserIcon(), ((CommentContentViewHolder) holder).commentUserIcon, 90, 90);
                    ((CommentContentViewHolder) holder).commentContent.setText(comment.getComment().getCommentContent());
                    ((CommentContentViewHolder) holder).commentUserName.setText(comment.getUser().getUserName());
                    // The default look is applied first: badge hidden, white background, grey
                    // text. The badge is then shown only if the user's vipEnd is later than the
                    // current time.
                    try {
                        ((CommentContentViewHolder) holder).layoutIsVip.setVisibility(View.GONE);
                        ((CommentContentViewHolder) holder).vipBgLayout.setBackground(new ColorDrawable(Color.WHITE));
                        ((CommentContentViewHolder) holder).commentUserName.setTextColor(0xff555555);
                        ((CommentContentViewHolder) holder).commentContent.setTextColor(0xff555555);
                        ((CommentContentViewHolder) holder).userDistance.setTextColor(Color.GRAY);
                        if (System.currentTimeMillis() < comment.getUser().getVipEnd()) {
                            ((CommentContentViewHolder) holder).layoutIsVip.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                    }

                    try {
                        // Distances below zero show nothing. Values above 1000 are divided by 1000
                        // and shown with two decimals; for example, 2500 shows ' - 2.50km'.
                        // Anything from 0 to 1000 shows ' - 1km'. A null distance throws into the
                        // catch, which also blanks the text.
                        Double normalizedValue = comment.getDistance().getNormalizedValue();
                        if (normalizedValue < 0) {
                            ((CommentContentViewHolder) holder).userDistance.setText("");
                            // Ending the bind here skips nothing else, because the distance is the
                            // last step for a comment row.
                            return;
                        }
                        DecimalFormat df = new DecimalFormat("0.00");//设置保留位数
                        if (normalizedValue > 1000) {
                            ((CommentContentViewHolder) holder).userDistance.setText(" - " + df.format(normalizedValue / 1000) + "km");
                        } else {
                            ((CommentContentViewHolder) holder).userDistance.setText(" - 1km");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((CommentContentViewHolder) holder).userDistance.setText("");
                    }
                } else {
                    FootHolder footHolder = (FootHolder) holder;
                    if (hasMore) {
                        synchronized (PostDetailsActivity.this) {
                            // nomore is always false here; only a page still in flight returns
                            // early, so it is not asked for again.
                            boolean nomore = false;
                            if (nomore || isLoading) {
                                return;
                            }
                            // With no comments loaded, the footer does not fetch. Only the
                            // constructor's page 0 request can fill an empty list.
                            if (getItemCount() == 1) {
                                return;
                            }
                            isLoading = true;
                            // currPage is incremented before the call, so after the constructor's
                            // page 0 the requests go 1, 2, 3.
                            loadDatas(++currPage);
                        }
                    } else {
                        footHolder.tips.setText("No More Comment");
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Requests 20 comments of the given page for this post and user. A null or empty body sets
         * hasMore to false and refreshes the list, so the footer rebinds with the end text. A
         * non-empty body is appended in order. A status other than 200, or an error, shows the
         * error snackbar and leaves hasMore unchanged.
         */
        private void loadDatas(int page) {
            isLoading = true;
            RequestImpl.getApiRequset().loadComment(getPostId(), page, 20, App.getUserEmail()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                isLoading = false;
            }).subscribe(listBaseResult -> {
                if (200 == listBaseResult.getStatus()) {
                    if (listBaseResult.getBody() == null || listBaseResult.getBody().size() <= 0) {
                        hasMore = false;
                        notifyDataSetChanged();
                    } else {
                        if (listBaseResult.getBody().size() == 0) {
                            hasMore = false;
                        }
                        for (int i = 0; i < listBaseResult.getBody().size(); i++) {
                            datas.add(listBaseResult.getBody().get(i));
                        }
                        if (commentAdapter != null)
                            commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    showErrorSnackBar(getWindow().getDecorView());
                }

            }, e -> {
                isLoading = false;
                showErrorSnackBar(getWindow().getDecorView());
            });
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, so the count is never below 1.
            return datas.size() + 1;
        }

    }

    /**
     * Comment row views. The bound user is kept so that a tap on the row opens that user's
     * profile. The click listener is set once and reads the field at tap time, so it follows the
     * holder as it is recycled.
     */
    class CommentContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.commentUserIcon)
        ImageView commentUserIcon;
        @BindView(R.id.commentContent)
        TextView commentContent;
        @BindView(R.id.commentUserName)
        TextView commentUserName;
        @BindView(R.id.userDistance)
        TextView userDistance;

        @BindView(R.id.layoutIsVip)
        RelativeLayout layoutIsVip;

        @BindView(R.id.vipBgLayout)
        RelativeLayout vipBgLayout;

        UserInfo userInfo;

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public CommentContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), UserInfoActivity.class);
                    // The user is serialized to JSON for the 'data' extra, the same key the author
                    // icons use.
                    intent.putExtra("data", JSON.toJSONString(userInfo));
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Footer row. Its tips text is changed only when no more comments remain; otherwise it keeps
     * the layout's own text.
     */
    class FootHolder extends RecyclerView.ViewHolder {

        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            tips = (TextView) itemView.findViewById(R.id.tips);
        }
    }
}
