/*
 * Fetches a list of live-stream regions over HTTP once the view exists, parses the JSON body into
 * a RegionItem, and builds one titled section per tab with a tappable entry per sub-tab inside
 * regionList. Network callbacks run off the main thread, so both the success path and showFailure
 * post their view work to the fragment's view. The shader overlay stays visible until setData
 * finishes or a failure hides it. Tapping an entry opens LiversListActivity for that sub-tab.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.base.RegionItem;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.LiversListActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class LiveFragment extends Fragment {
    @BindView(R.id.regionList)
    LinearLayout regionList;

    @BindView(R.id.shaderLayout)
    FrameLayout shaderLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        // Binding fills regionList and shaderLayout from the inflated view; setData and
        // showFailure rely on it having run.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request goes out asynchronously through the shared client, wrapped for Firebase
        // performance tracing; the URL comes from the system property when it is set, otherwise
        // from the built-in default.
        FirebasePerfOkHttpClient.enqueue(AppRequest.okHttpClient.newCall(
                new Request.Builder()
                        .get()
                        .url(System.getProperty("live.regions.url", "https://www.bigo.tv/openInterface/getRegionList"))
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 11_0 like Mac OS X) AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A372 Safari/604.1")
                        .build()), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Getting no response at all, such as with no network, ends the same way as a bad
                // body.
                showFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A read or parse error hides the shader and says so; with the view gone nothing is
                // shown.
                try {
                    String jsonString = response.body().string();
                    // The body is read fully into a string first so the response can be released
                    // before parsing.
                    response.close();
                    final RegionItem regionItem = JSON.parseObject(jsonString, RegionItem.class);
                    // Parsing stays on the callback thread; only the view updates are posted to
                    // the main thread.
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            setData(regionItem);
                        }
                    });
                } catch (Exception e) {
                    showFailure();
                }
            }
        });

    }

    /** Hides the shader and tells the user the regions did not load, if the view is still there. */
    private void showFailure() {
        View view = getView();
        // A null view means the fragment's view was destroyed before the request finished, so
        // there is nothing to update.
        if (view != null) {
            view.post(() -> {
                shaderLayout.setVisibility(View.GONE);
                Toast.makeText(view.getContext(), R.string.service_error, Toast.LENGTH_SHORT).show();
            });
        }
    }

    private void setData(RegionItem regionItem) {
        // Each tab gets its own inflated section, and its sub-tabs are laid out as wrapping
        // entries in that section's FlexboxLayout.
        for (final RegionItem.TabsBean customCityItem : regionItem.getTabs()) {
            View view = View.inflate(getContext(), R.layout.layout_xxx, null);
            TextView regionTitle = view.findViewById(R.id.regionTitle);
            FlexboxLayout regionItemList = view.findViewById(R.id.regionItemList);

            regionTitle.setText(customCityItem.getTitle());
            for (final RegionItem.TabsBean.SubTabsBean subTabsBean : customCityItem.getSubTabs()) {
                RelativeLayout nestedView = (RelativeLayout) View.inflate(getContext(), R.layout.layout_xxx1, null);
                ((TextView) nestedView.findViewById(R.id.text000980)).setText(subTabsBean.getTitle());
                regionItemList.addView(nestedView);
                nestedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // subTabsBean is final within each iteration, so every listener keeps its
                        // own sub-tab.
                        goToLivePage(subTabsBean);
                    }
                });
            }
            // Sections are appended in the order the tabs arrive in the response.
            regionList.addView(view);
        }
        // The overlay is hidden only after every section has been added.
        shaderLayout.setVisibility(View.GONE);
    }

    private void goToLivePage(RegionItem.TabsBean.SubTabsBean subTabsBean) {
        Intent intent = new Intent(getActivity(), LiversListActivity.class);
        // The cityName extra carries the sub-tab's title; together with id and tabType it tells
        // the opened activity which list to show.
        intent.putExtra("cityName", subTabsBean.getTitle());
        intent.putExtra("id", subTabsBean.getId());
        intent.putExtra("tabType", subTabsBean.getTabType());
        startActivity(intent);
    }
}
