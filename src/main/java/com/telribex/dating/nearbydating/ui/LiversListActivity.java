package com.telribex.dating.nearbydating.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.pro.R;

/**
 * The region a user picked in LiveFragment: "cityName" is the title, and "id" and "tabType" are
 * shown as they were passed.
 */
public class LiversListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livers_list);
        // The title is the raw "cityName" extra. A missing "id" or "tabType" below shows as the
        // text "null", since String.valueOf prints null that way.
        setTitle(getIntent().getStringExtra("cityName"));
        // The extras are read as whatever type LiveFragment put, so String.valueOf shows both.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.liversRegionId)).setText(getString(R.string.livers_region_id, String.valueOf(extras.get("id"))));
        ((TextView) findViewById(R.id.liversTabType)).setText(getString(R.string.livers_tab_type, String.valueOf(extras.get("tabType"))));
    }
}
