/*
 * Shows one user's list of posted moments, identified by an "email" extra, inside the rootView
 * container. The layout is set, views are bound, the list fragment is attached synchronously, and
 * then the bound native-ad layout is passed to loadAd. Two click handlers close the screen or open
 * PostNewMomentActivity.
 */
package com.telribex.dating.nearbydating.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.fragments.MyMomentListFragment;

public class UserPostActivity extends BaseAdActivity {


    @BindView(R.id.nativeAdLayout)
    RelativeLayout nativeAdLayout;


    @OnClick(R.id.editProfileBtnBack)
    public void editProfileBtnBack() {
        finish();
    }

    @OnClick(R.id.postNewMoment)
    public void postNewMoment() {
        startActivity(new Intent(UserPostActivity.this, PostNewMomentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_post);
        // Must follow setContentView; binding looks up nativeAdLayout and the two buttons and
        // fails if they are not yet inflated.
        ButterKnife.bind(this);
        String email = getIntent().getStringExtra("email");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A missing "email" extra reaches the fragment as null. commitNow attaches the fragment
        // before loadAd runs.
        ft.replace(R.id.rootView, new MyMomentListFragment(email));
        ft.commitNow();
        loadAd(nativeAdLayout);
    }


}
