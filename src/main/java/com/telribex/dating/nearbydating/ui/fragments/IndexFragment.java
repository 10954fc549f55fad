/*
 * Shows a two-column grid of user cards across four tabs, with a pull-to-refresh spinner and
 * page-by-page loading. Picking or re-picking a tab runs selectTab, which drops the running
 * request, builds a fresh adapter, sets the page back to 1 and calls that tab's loader. The
 * adapter's load-more callback calls the same loader for the tab that is still selected. The
 * gender and new-user loaders ask for 20 users per page and stop paging on a short page, while the
 * online loader gets one whole list. Tapping a card opens that user's profile as JSON, or asks a
 * user with no current session to log in first.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseFragment;
import com.telribex.dating.nearbydating.entities.BaseResult;
import com.telribex.dating.nearbydating.entities.UserInfo;
import com.telribex.dating.nearbydating.network.RequestImpl;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.SplashActivity;
import com.telribex.dating.nearbydating.ui.UserInfoActivity;
import com.telribex.dating.nearbydating.utils.ImageUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IndexFragment extends BaseFragment implements OnItemClickListener, TabLayout.OnTabSelectedListener {

    public IndexFragment() {
        //required public constructor
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectTab(tab);
    }

    /**
     * Drops the previous tab's request and clears the list and the page before loading, so
     * switching tabs never mixes results from two tabs.
     */
    private void selectTab(TabLayout.Tab tab) {
        if (request != null) {
            request.dispose();
        }
        // A new adapter also installs a new grid layout manager, so nothing from the last tab's
        // adapter is kept.
        resetAdapter();
        resetParams();
        swipeRefreshLayout.setRefreshing(true);

        // Tabs 0 and 1 both use findUsers and differ only in the gender code: "0" for the first
        // tab and "1" for the second. The code is kept in selectedGender so that load-more asks
        // for the same gender. Tab 2 loads new users and tab 3 loads the online list.
        switch (tab.getPosition()) {

            case 0:
                selectedGender = "0";
                findUsers(selectedGender);
                break;
            case 1:
                selectedGender = "1";
                findUsers(selectedGender);
                break;
            case 2:
                findNewUsers();
                break;
            case 3:
                findOnlineUsers();
                break;
        }
    }


    /**
     * Nothing is undone here; selectTab on the newly chosen tab drops the old request and list.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Re-picking the current tab reloads it from page 1, just like a new pick.
        selectTab(tab);
    }

    public class IndexViewHolder extends BaseViewHolder {

        @BindView(R.id.userIcon)
        ImageView userIcon;

        public IndexViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Grid cell adapter; LoadMoreModule supplies the load-more footer whose callback is wired in
     * resetAdapter.
     */
    public class IndexAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

        public IndexAdapter(int layoutResId, @Nullable List<UserInfo> data) {
            super(layoutResId, data);
        }

        public IndexAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder baseViewHolder, UserInfo userInfo) {
            ImageView userIcon = (ImageView) baseViewHolder.getView(R.id.userIcon);
            ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();
            // Each cell is a square half the screen wide, based on outSize from onCreateView. For
            // example, a display 1080 pixels wide gives 540 by 540 cells, and the image is
            // requested at that size.
            layoutParams.width = (int) (outSize.x * 0.5f);
            layoutParams.height = (int) (outSize.x * 0.5f);
            baseViewHolder.itemView.setLayoutParams(layoutParams);
            ImageUtils.loadImage(baseViewHolder.itemView.getContext(), userInfo.getUserIcon(), userIcon, layoutParams.width, layoutParams.height);
            String username = userInfo.getUserName();
            // An empty or null age shows the name alone; an age of "25" shows the name followed by
            // ",25".
            String textName = TextUtils.isEmpty(userInfo.getUserAge()) ? username : (username + "," + userInfo.getUserAge());
            baseViewHolder.setText(R.id.userNickName, textName);
            if (TextUtils.isEmpty(userInfo.getGeoCountry())) {
                userInfo.getUserCountry();
            }
            // The country and distance labels are hidden on every card in this grid.
            baseViewHolder.getView(R.id.userCountry).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.userDistance).setVisibility(View.GONE);

            // The call icon shows only for a non-empty phone value made entirely of digits. For
            // example, "5551234" shows it, while "+1 555" hides it because of the plus sign and
            // the space.
            if (!TextUtils.isEmpty(userInfo.getUserPhone()) && userInfo.getUserPhone().matches("[0-9]*")) {
                baseViewHolder.getView(R.id.phoneCall).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.phoneCall).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaced by resetAdapter on each tab pick. The loaders and the click handler read this
     * field, so they always act on the current tab's list.
     */
    IndexAdapter indexAdapter;

    @BindView(R.id.peopleList)
    RecyclerView peopleList;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.topTable)
    TabLayout topTable;

    /**
     * The gender code sent by findUsers; selectTab sets it for tabs 0 and 1, and load-more reuses
     * it.
     */
    String selectedGender = "1";
    /**
     * The next page number to send; resetParams sets it to 1, and each paged loader advances it by
     * one per request.
     */
    private Integer currentPage = 0;
    /** The list request last sent, dropped when another tab is selected. */
    private Disposable request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the display size into outSize before any cell is bound, because convert sizes the
        // cells from outSize.x.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(outSize);
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        ButterKnife.bind(this, view);
        loadBannerAd(view.findViewById(R.id.adLayout));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetAdapter();
        topTable.addTab(topTable.newTab().setText("FEMALE"));
        topTable.addTab(topTable.newTab().setText("MALE"));
        topTable.addTab(topTable.newTab().setText("NEW"));
        topTable.addTab(topTable.newTab().setText("RECOMMEND"));

        // The listener is attached after the four tabs are added, so adding them starts no load;
        // the selectTab call below then makes the first load for tab 0.
        topTable.addOnTabSelectedListener(this);
        topTable.selectTab(topTable.getTabAt(0));
    }

    private void resetAdapter() {
        indexAdapter = new IndexAdapter(R.layout.layout_newidx_user, new ArrayList<>());
        indexAdapter.setOnItemClickListener(this);
        // These flags set how the load-more footer behaves: loading is not triggered automatically
        // on scroll, load-more is off while a page does not fill the screen, and the end footer
        // stays clickable.
        indexAdapter.getLoadMoreModule().setEnableLoadMoreEndClick(true);
        indexAdapter.getLoadMoreModule().setAutoLoadMore(false);
        indexAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        indexAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipeRefreshLayout.setRefreshing(true);
                // Loads the next page for whichever tab is selected; tabs 0 and 1 both send
                // selectedGender, which selectTab has already set.
                switch (topTable.getSelectedTabPosition()) {
                    case 0:
                        findUsers(selectedGender);
                        break;
                    case 1:
                        findUsers(selectedGender);
                        break;
                    case 2:
                        findNewUsers();
                        break;
                    case 3:
                        findOnlineUsers();
                        break;
                }
            }
        });
        indexAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Two columns, matching the half-width cells in convert.
        peopleList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        peopleList.setAdapter(indexAdapter);
    }

    private void findUsers(String gender) {

        // sends the current page, then advances it
        request = RequestImpl.getApiRequset()
                .indexList(App.getUserEmail(),
                        gender,
                        currentPage++, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // doOnError runs before the printStackTrace handler below; it stops the
                    // spinner and marks the footer as failed.
                    swipeRefreshLayout.setRefreshing(false);
                    indexAdapter.getLoadMoreModule().loadMoreFail();
                })
                .subscribe(new Consumer<BaseResult<List<UserInfo>>>() {

                    @Override
                    public void accept(BaseResult<List<UserInfo>> usersResult) throws Exception {
                        // The footer is reset first, so the size check below can still mark the
                        // end of paging.
                        indexAdapter.getLoadMoreModule().loadMoreComplete();
                        swipeRefreshLayout.setRefreshing(false);
                        List<UserInfo> userInfos = usersResult.getBody();
                        // A page with fewer than 20 users counts as the last. For example, 13
                        // users end paging, while a full 20 keep load-more open for the next page
                        // number.
                        if (userInfos == null || userInfos.size() == 0 || userInfos.size() < 20) {
                            indexAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                        // A null body ends paging but adds no rows.
                        if (userInfos != null) {
                            indexAdapter.addData(userInfos);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    Point outSize = new Point();

    String ignoreUids = "";

    /**
     * Sends no page number: the online list comes whole, so loading more ends with it.
     */
    private void findOnlineUsers() {
        request = RequestImpl.getApiRequset()
                .onlineUsers(App.getUserEmail())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    indexAdapter.getLoadMoreModule().loadMoreFail();
                })
                .subscribe(userInfoBaseResult -> {
                    // Stops the spinner and resets the footer before adding the whole list.
                    swipeRefreshLayout.setRefreshing(false);
                    indexAdapter.getLoadMoreModule().loadMoreComplete();


                    List<UserInfo> userInfos = userInfoBaseResult.getBody();
                    if (userInfos != null) {
                        indexAdapter.addData(userInfos);
                    }
                    indexAdapter.getLoadMoreModule().loadMoreEnd(true);
                }, Throwable::printStackTrace);
    }


    private void resetParams() {
        // With 1 set here, every list sends 1 first.
        currentPage = 1;
        // Guarded so that nothing runs before an adapter exists; after resetAdapter, it empties
        // the list of the new adapter.
        if (indexAdapter != null && indexAdapter.getData() != null) {
            indexAdapter.getData().clear();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // With no current user, the tap opens a dialog that cannot be cancelled by back or outside
        // taps; LOGIN opens SplashActivity and No only closes it.
        if (App.getCurrentUser() == null) {
            new AlertDialog.Builder(getContext()).setMessage(R.string.login_first)
                    .setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), SplashActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            // position indexes the current adapter's data, which is the same list the grid shows.
            UserInfo userInfo = indexAdapter.getData().get(position);
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            // The profile screen receives the whole UserInfo as a fastjson string under the key
            // "data".
            intent.putExtra("data", JSON.toJSONString(userInfo));
            startActivity(intent);
        }
    }

    private void findNewUsers() {
        // sends the current page, then advances it
        request = RequestImpl.getApiRequset().indexNewList(
                App.getUserEmail(),
                currentPage++, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // Same failure path as findUsers: the spinner stops and the footer is marked
                    // as failed.
                    swipeRefreshLayout.setRefreshing(false);
                    indexAdapter.getLoadMoreModule().loadMoreFail();
                })
                .subscribe(indexNewListResponse -> {
                    swipeRefreshLayout.setRefreshing(false);
                    indexAdapter.getLoadMoreModule().loadMoreComplete();
                    List<UserInfo> userInfos = indexNewListResponse.getBody();
                    // Same page rule as findUsers: fewer than 20 users ends paging for the
                    // new-users tab.
                    if (userInfos == null || userInfos.size() == 0 || userInfos.size() < 20) {
                        indexAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                    if (userInfos != null) {
                        indexAdapter.addData(userInfos);
                    }
                }, Throwable::printStackTrace);
    }

    private void indexNearList() {
        request = RequestImpl.getApiRequset().indexNearList(
                App.getUserEmail(),
                currentPage++, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    indexAdapter.getLoadMoreModule().loadMoreFail();
                })
                .subscribe(indexNewListResponse -> {
                    swipeRefreshLayout.setRefreshing(false);
                    indexAdapter.getLoadMoreModule().loadMoreComplete();
                    List<UserInfo> userInfos = indexNewListResponse.getBody();
                    if (userInfos == null || userInfos.size() == 0 || userInfos.size() < 20) {
                        indexAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                    if (userInfos != null) {
                        indexAdapter.addData(userInfos);
                    }
                }, Throwable::printStackTrace);
    }
}
