/*
 * Shows a paged feed of moments under two tabs, NEW and TOP, and sends the selected tab's label to
 * the server as the list type. Selecting or reselecting a tab installs a fresh MomentsAdapter that
 * requests page 0 at once. Each later page is requested when the footer row is bound, and each
 * response is appended before a full refresh. Rows show author, location, distance, like and
 * comment counts and up to six photos in a nested grid sized from the screen width read in
 * onCreateView. Tapping a row or one of its photos opens PostDetailsActivity with the whole post
 * as JSON.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseFragment;
import com.telribex.dating.nearbydating.entities.BaseResult;
import com.telribex.dating.nearbydating.network.RequestImpl;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.PostDetailsActivity;
import com.telribex.dating.nearbydating.ui.PostNewMomentActivity;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelectedMomentListFragment extends BaseFragment {
    /**
     * Found with findViewById in onCreateView rather than bound, so it exists before onViewCreated
     * installs its layout manager and adapter.
     */
    RecyclerView momentsList;
    /**
     * Stays empty unless the one-argument constructor supplies a value.
     */
    String userDeviceId = "";
    /**
     * Adapter currently on momentsList; it is replaced on every tab selection or reselection, and
     * page responses call notifyDataSetChanged through this field.
     */
    MomentsAdapter momentsAdapter;

    /**
     * Loading overlay; hidden when a page arrives successfully or the request fails with an error.
     */
    @BindView(R.id.progressBarLt)
    FrameLayout progressBarLt;

    @BindView(R.id.topTable)
    TabLayout topTable;


    @BindView(R.id.btnAddPost)
    FloatingActionButton btnAddPost;


    /**
     * Opens the screen for writing a new moment; the bind call in onCreateView attaches this
     * handler.
     */
    @OnClick({R.id.btnAddPost})
    public void btnAddPost() {
        Intent intent = new Intent(getActivity(), PostNewMomentActivity.class);
        startActivity(intent);
    }


    public SelectedMomentListFragment() {

    }


    public SelectedMomentListFragment(String userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    /**
     * Display size in pixels, filled in onCreateView; its x sets the photo cell width in each
     * moment row, so rows are bound only after onCreateView has run.
     */
    Point sizeP = new Point();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_selected_moments, container, false);
        this.momentsList = rootView.findViewById(R.id.momentsList);

        // Binding after inflation fills progressBarLt, topTable and btnAddPost and attaches the
        // add-post click.
        ButterKnife.bind(this, rootView);
        // getSize writes the display width and height into sizeP in place.
        getActivity().getWindowManager().getDefaultDisplay().getSize(sizeP);

        //加载广告
        RelativeLayout adLayout = rootView.findViewById(R.id.adLayout);
        loadBannerAd(adLayout);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tab labels are also the type argument of listMoments, so changing a label changes
        // what the server is asked for.
        this.topTable.addTab(topTable.newTab().setText("NEW"));
        this.topTable.addTab(topTable.newTab().setText("TOP"));
        this.momentsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Both the selected and the reselected callbacks build a new adapter, so the selectTab
        // call below loads the first tab whichever callback it fires. Reselecting a tab reloads
        // its list from page 0.
        this.topTable.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                momentsAdapter = new MomentsAdapter(tab.getText().toString());
                momentsList.setAdapter(momentsAdapter);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                momentsAdapter = new MomentsAdapter(tab.getText().toString());
                momentsList.setAdapter(momentsAdapter);
            }
        });

        this.topTable.selectTab(this.topTable.getTabAt(0));

    }


    /**
     * Cell of a moment's photo grid; every cell of one post carries that post's JSON, so tapping
     * any photo opens the same post details.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {


        @BindView(R.id.image02)
        ImageView imageView;

        @BindView(R.id.videoTag)
        TextView videoTag;

        /**
         * Passes the post JSON under the postDetails extra; the photo adapter's onBindViewHolder
         * sets postString before the cell is shown.
         */
        @OnClick({R.id.postItemImgLayout})
        public void postItemImgLayout() {
            Intent intent = new Intent(getContext(), PostDetailsActivity.class);
            intent.putExtra("postDetails", postString);
            startActivity(intent);
        }

        @BindView(R.id.postItemImgLayout)
        RelativeLayout postItemImgLayout;

        public String postString;


        public ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for one moment; onBindViewHolder refills its views and id fields on each bind,
     * because holders are recycled between positions.
     */
    class MomentsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iGuserIcon)
        ImageView userIcon;

        @BindView(R.id.layoutIsVip)
        RelativeLayout layoutIsVip;

        @BindView(R.id.ivLike)
        ImageView ivLike;


        @BindView(R.id.userDistance)
        TextView userDistance;

        @BindView(R.id.postPhotoList)
        RecyclerView postPhotoList;


        @BindView(R.id.userNameAndAge)
        TextView userNameAndAge;

        @BindView(R.id.userCountry)
        TextView userCountry;

        @BindView(R.id.likeCount)
        TextView likeCount;

        @BindView(R.id.commentText)
        TextView commentText;


        @BindView(R.id.postContent)
        TextView postContent;


        @BindView(R.id.likeText)
        TextView likeText;

        @BindView(R.id.viewsText)
        TextView viewsText;

        @BindView(R.id.btnMomentLike)
        RelativeLayout btnMomentLike;

        @BindView(R.id.btnMomentComment)
        RelativeLayout btnMomentComment;

        @OnClick({R.id.postLayout})
        public void postLayout() {
            Intent intent = new Intent(getContext(), PostDetailsActivity.class);
            intent.putExtra("postDetails", postString);
            startActivity(intent);
        }

        @BindView(R.id.btnPostItemReport)
        RelativeLayout btnPostItemReport;


        @BindView(R.id.postLayout)
        FrameLayout postLayout;


        String postString;
        /**
         * Adapter position from the last bind, or -1 before the first bind.
         */
        int clickIdx = -1;


        String momentId, userId, deviceId;


        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();


        public MomentsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The report dialog lists the postitemopts choices; picking one reports this row's
            // moment, as PostDetailsActivity does.
            btnPostItemReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailsActivity.report(btnPostItemReport, momentId);
                }
            });
            // The location line is made visible once here; each bind rewrites its text, which may
            // be empty.
            this.userCountry.setVisibility(View.VISIBLE);
        }


        public void setMomentId(String momentId) {
            this.momentId = momentId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setPostString(String postString) {
            this.postString = postString;
        }

        public void setClickIdx(int clickIdx) {
            this.clickIdx = clickIdx;
        }


    }


    /**
     * Footer row kept in the last slot; its tips text changes to the end message once the server
     * returns an empty page.
     */
    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View view) {
            super(view);
            tips = (TextView) view.findViewById(R.id.tips);
        }
    }

    /**
     * Holds one tab's moments in server order plus a trailing footer. datas only grows, and
     * starting over from page 0 means creating a new instance.
     */
    class MomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<JSONObject> datas = new ArrayList<>();
        /**
         * True from a page request until its success or error callback runs; it keeps footer binds
         * from requesting another page meanwhile.
         */
        private boolean isLoading = false;
        /**
         * Last page requested; it is incremented before each footer-triggered load, so requests go
         * 0, 1, 2 and so on.
         */
        int currPage = 0;
        /**
         * View-type codes returned by getItemViewType: TYPE_DATA is 0 and TYPE_FOOT is 1.
         */
        int TYPE_FOOT = 1;
        int TYPE_DATA = 0;
        String type;
        /**
         * Cleared when a page comes back empty; from then on the footer shows its end text instead
         * of loading.
         */
        boolean hasMore = true;

        /**
         * Construction starts the page 0 request at once. Its callback, which runs later on the
         * main thread, uses the fragment's progressBarLt and momentsAdapter.
         */
        public MomentsAdapter(String type) {
            this.type = type;
            loadDatas(0);
        }

        public List<JSONObject> getDatas() {
            return this.datas;
        }


        /**
         * Requests page idx, ten moments at a time, for the current user's email and this
         * adapter's type. The Rx chain runs the call on the io scheduler and delivers the result
         * on the main thread, where datas is appended and the list refreshed; the plain Thread
         * only starts the subscription.
         */
        private void loadDatas(int idx) {
            isLoading = true;
            final int page = idx;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RequestImpl.getApiRequset()
                            .listMoments(App.getUserEmail(), page, 10, type)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe((BaseResult<List<JSONObject>> result) -> {
                                // Reset before any early return, so the next footer bind may
                                // request again.
                                isLoading = false;
                                if (200 != result.getStatus()) {
                                    return;
                                }
                                try {
                                    // With 23 moments, pages 0 to 2 return 10, 10 and 3 items, and
                                    // hasMore turns false only when page 3 comes back empty.
                                    if (result.getBody() == null || result.getBody().size() == 0) {
                                        hasMore = false;
                                    }
                                    for (int i = 0; i < result.getBody().size(); i++) {
                                        JSONObject jsonObject = result.getBody().get(i);
                                        datas.add(jsonObject);
                                    }
                                    progressBarLt.setVisibility(View.GONE);
                                    // Refreshes through the fragment field; the footer is rebound,
                                    // which can start the next page while hasMore holds.
                                    momentsAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (getActivity() != null) {
                                        Toast.makeText(getContext(), getResources().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, error -> {
                                // The toast is shown only while the fragment still has an
                                // activity, since getResources needs one.
                                isLoading = false;
                                progressBarLt.setVisibility(View.GONE);
                                if (getActivity() != null) {
                                    Toast.makeText(getContext(), getResources().getString(R.string.service_error), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }).start();
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer. For example, 10 moments give data at
            // positions 0 to 9 and the footer at 10, and with no moments the count is 1, so
            // position 0 is the footer.
            if (position == getItemCount() - 1) {
                return TYPE_FOOT;
            } else if (getItemCount() == 1) {
                return TYPE_FOOT;
            } else {
                return TYPE_DATA;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Data rows inflate the moment layout; every other type inflates the footer layout.
            if (viewType == TYPE_DATA) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return new MomentsViewHolder(inflater.inflate(R.layout.layout_moment_item, null));
            } else {
                View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view, null);
                return new FootHolder(foot);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MomentsViewHolder) {
                final MomentsViewHolder userViewHolder = (MomentsViewHolder) holder;
                // The position indexes datas directly because the only extra row is the footer,
                // which comes after them.
                JSONObject postObjItem = datas.get(position);
                JSONObject userJsonObject = postObjItem.getJSONObject("users");

                // A post without a "users" object is bound with empty user fields, so a recycled
                // row shows this post's content and opens this post.
                if (userJsonObject == null) {
                    userJsonObject = new JSONObject();
                }
                // Set on every bind, to the empty string when absent, so a recycled holder does
                // not keep the previous author's value.
                userViewHolder.deviceId = userJsonObject.containsKey("deviceId") ? userJsonObject.getString("deviceId") : "";
                // Hidden first and shown only while vipEnd, read as epoch milliseconds, lies in
                // the future; an unreadable vipEnd leaves it hidden.
                userViewHolder.layoutIsVip.setVisibility(View.GONE);
                if (userJsonObject.containsKey("vipEnd")) {
                    try {
                        long cuTime = System.currentTimeMillis();
                        long vipEnd = userJsonObject.getLong("vipEnd");
                        if (cuTime < vipEnd) {
                            userViewHolder.layoutIsVip.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }

                // Joins non-empty city, region and country with commas: Lyon, ARA and France give
                // "Lyon,ARA,France", and a country alone is shown without a comma.
                String country = "";
                if (userJsonObject.containsKey("geoCity")) {
                    String str = userJsonObject.getString("geoCity");
                    if (!TextUtils.isEmpty(str)) {
                        country += str;
                    }
                }
                if (userJsonObject.containsKey("geoRegion")) {
                    String str = userJsonObject.getString("geoRegion");
                    if (!TextUtils.isEmpty(str)) {
                        country += "," + str;
                    }
                }
                if (userJsonObject.containsKey("geoCountry")) {
                    String str = userJsonObject.getString("geoCountry");
                    if (TextUtils.isEmpty(country)) {
                        country += str;
                    } else if (!TextUtils.isEmpty(str)) {
                        country += "," + str;
                    }
                }
                userViewHolder.userCountry.setText(country);

                try {
                    // intValue truncates, so 1000.9 counts as 1000 and shows 1km, while 1234
                    // becomes 1.234 and rounds half-even to "1.23km".
                    BigDecimal bigDecimal = postObjItem.getJSONObject("distance").getBigDecimal("normalizedValue");
                    // Distance is treated as metres: 2500 is shown "2.50km"; anything 1000 or under
                    // shows "1km". A missing value clears the text.
                    if (bigDecimal.intValue() > 1000) {
                        userViewHolder.userDistance.setText(bigDecimal.movePointLeft(3).setScale(2, BigDecimal.ROUND_HALF_EVEN).toPlainString() + "km");
                    } else {
                        userViewHolder.userDistance.setText("1km");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    userViewHolder.userDistance.setText("");
                }


                userViewHolder.viewsText.setText(postObjItem.getString("views"));
                // The index, id and full JSON are stored on the holder for the report button and
                // for the tap that opens the post details.
                userViewHolder.setClickIdx(position);
                userViewHolder.setMomentId(postObjItem.getString("id"));
                userViewHolder.setPostString(postObjItem.toJSONString());
                // fastjson's getIntValue gives 0 for an absent key, so a post without counts shows
                // the plain labels and the grey unliked style.
                int likeCount = postObjItem.getIntValue("likeCount");
                int commentCount = postObjItem.getIntValue("commentCount");

                // Any nonzero liked value uses the red style; both branches set every styled view,
                // so a recycled row does not keep the other state.
                if (postObjItem.getIntValue("liked") != 0) {
                    userViewHolder.likeText.setTextColor(0xFFDE001F);
                    userViewHolder.likeCount.setTextColor(0xFFDE001F);
                    userViewHolder.ivLike.setBackgroundResource(R.drawable.like_red);
                    userViewHolder.btnMomentLike.setBackgroundResource(R.drawable.bg_12);
                } else {
                    userViewHolder.likeText.setTextColor(0xFF898989);
                    userViewHolder.likeCount.setTextColor(0xFF898989);
                    userViewHolder.ivLike.setBackgroundResource(R.drawable.like_sx);
                    userViewHolder.btnMomentLike.setBackgroundResource(R.drawable.bg_11);
                }
                // A count of 3 shows the like label followed by " [3]"; a count of zero shows the
                // label alone.
                if (likeCount > 0) {
                    userViewHolder.likeText.setText(getResources().getString(R.string.like) + " [" + likeCount + "]");
                } else {
                    userViewHolder.likeText.setText(getResources().getString(R.string.like));
                }

                if (commentCount > 0) {
                    userViewHolder.commentText.setText(getResources().getString(R.string.commentText) + " [" + commentCount + "]");
                } else {
                    userViewHolder.commentText.setText(getResources().getString(R.string.commentText));
                }


                if (userJsonObject != null) {
                    ImageUtils.loadCircleImage(userViewHolder.itemView.getContext(), userJsonObject.getString("userIcon"), userViewHolder.userIcon, 100, 100);
                    userViewHolder.setUserId(userJsonObject.getString("id"));
                    userViewHolder.userNameAndAge.setText(userJsonObject.getString("userName"));
                    // Empty or missing text hides the content view; otherwise the view is shown
                    // again, which undoes a hide left by an earlier bind of this holder.
                    String postContent = postObjItem.getString("postContent");
                    if (TextUtils.isEmpty(postContent)) {
                        userViewHolder.postContent.setVisibility(View.GONE);
                    } else {
                        userViewHolder.postContent.setVisibility(View.VISIBLE);
                        userViewHolder.postContent.setText(postContent);
                    }


                    // The grid's columns follow the photo count, and each cell is that share of
                    // the screen width. On a 1080-pixel screen one photo gives 1080, two give 540
                    // each, and three or more give (int)(1080 * 0.33) = 356 each.
                    JSONArray postPhotoListArray = postObjItem.getJSONArray("imagesList");
                    int dataSize = postPhotoListArray.size();
                    int px = 0;
                    if (dataSize == 1) {
                        px = (int) (sizeP.x * 1f);
                        userViewHolder.postPhotoList.setLayoutManager(new GridLayoutManager(userViewHolder.itemView.getContext(), 1));
                    } else if (dataSize == 2) {
                        px = (int) (sizeP.x * 0.5f);
                        userViewHolder.postPhotoList.setLayoutManager(new GridLayoutManager(userViewHolder.itemView.getContext(), 2));
                    } else if (dataSize >= 3) {
                        px = (int) (sizeP.x * 0.33f);
                        userViewHolder.postPhotoList.setLayoutManager(new GridLayoutManager(userViewHolder.itemView.getContext(), 3));
                    } else {
                        // This 0.6 share applies only to an empty array, where the nested adapter
                        // reports no cells.
                        px = (int) (sizeP.x * 0.6f);
                    }
                    final int imageSize = px;


                    // A new adapter on every bind captures this post's photo array and cell size,
                    // so a recycled row shows only the current post's photos.
                    userViewHolder.postPhotoList.setAdapter(new RecyclerView.Adapter<ViewHolder1>() {
                        @NonNull
                        @Override
                        public ViewHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                            return new ViewHolder1(View.inflate(userViewHolder.itemView.getContext(), R.layout.image_02, null));
                        }

                        @Override
                        public void onBindViewHolder(@NonNull ViewHolder1 holder, int position) {
                            JSONObject jsonObject = postPhotoListArray.getJSONObject(position);
                            String imageUrl = jsonObject.getString("imageUrl");

                            // Only an isVideo value of exactly 1 shows the video tag; otherwise
                            // the tag is hidden, because cells are reused.
                            if (jsonObject.containsKey("isVideo") && 1 == jsonObject.getInteger("isVideo")) {
                                holder.videoTag.setVisibility(View.VISIBLE);
                            } else {
                                holder.videoTag.setVisibility(View.GONE);
                            }

                            ImageUtils.loadImage(userViewHolder.itemView.getContext(), imageUrl, holder.imageView, 300, 300);
                            // Square cells of imageSize pixels; the image is requested at 300 by
                            // 300 and laid out at this size.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageSize, imageSize);
                            holder.imageView.setLayoutParams(lp);
                            holder.postString = postObjItem.toJSONString();
                        }

                        @Override
                        public int getItemCount() {
                            // at most six photos are shown per post
                            return dataSize > 6 ? 6 : dataSize;
                        }
                    });
                }

            } else {
                // Binding the footer also triggers loading of the next page.
                FootHolder viewHolder = (FootHolder) holder;
                if (hasMore) {
                    // the footer becoming visible loads the next page
                    synchronized (SelectedMomentListFragment.this) {
                        // While a page request is pending, binding the footer again (a scroll or
                        // notifyDataSetChanged) asks for nothing more.
                        if (isLoading) {
                            return;
                        }
                        // With no moments yet only the footer exists, and the constructor's page 0
                        // request already covers that case.
                        if (getItemCount() == 1) {
                            return;
                        }
                        // The flag is set under the lock before loadDatas, so a later footer bind
                        // sees the request as pending. currPage is incremented first, so the first
                        // footer-triggered load asks for page 1.
                        isLoading = true;
                        loadDatas(++currPage);
                    }
                } else {
                    // Shown once hasMore is false; the footer stays as the final row.
                    viewHolder.tips.setText("No More Items");
                }
            }
        }

        @Override
        public int getItemCount() {
            // One more than the number of loaded moments, to make room for the footer.
            return datas.size() + 1;
        }
    }
}
