/*
 * Places a map marker at the location of a user passed as a JSON string in the "userInfo" extra.
 * onCreate reads userLatitude and userLongitude, attaches a new SupportMapFragment into
 * userLocationMapContainer, and shows a non-cancelable progress dialog. The dialog stays up until
 * the map's asynchronous ready callback runs. That callback closes the dialog, then adds the
 * marker and moves the camera when both coordinates are present and numeric.
 */
package com.telribex.dating.nearbydating.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.pro.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class UsersLocationActivity extends BaseAdActivity {
    @BindView(R.id.userLocationMapContainer)
    FrameLayout userLocationMapContainer;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_location);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Location");
        String userInfo = getIntent().getStringExtra("userInfo");
        // Coordinates stay strings here; they are parsed only inside the map callback, where a
        // parse failure can be caught.
        String userLatitude = JSON.parseObject(userInfo).getString("userLatitude");
        String userLongitude = JSON.parseObject(userInfo).getString("userLongitude");
        SupportMapFragment supportMapFragment = new SupportMapFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.userLocationMapContainer, supportMapFragment);
        // commitNow attaches the fragment synchronously, so getMapAsync below runs on an attached
        // fragment.
        ft.commitNow();
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it; only onMapReady removes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading.....");
        progressDialog.show();
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Dismissed before the coordinate check, so an empty latitude or longitude leaves
                // a plain map with no marker rather than a stuck dialog.
                progressDialog.cancel();
                if (!TextUtils.isEmpty(userLatitude) && !TextUtils.isEmpty(userLongitude)) {
                    try {
                        // A non-numeric value such as "abc" throws NumberFormatException; the
                        // catch below logs it, and the map stays without a marker.
                        double latitude = Double.parseDouble(userLatitude);
                        double longitude = Double.parseDouble(userLongitude);
                        LatLng latLng = new LatLng(latitude, longitude);
                        googleMap.addMarker(new MarkerOptions().position(latLng).title(JSON.parseObject(userInfo).getString("userName")));
                        // Example: "48.85" and "2.35" place the marker at (48.85, 2.35), titled
                        // with the userName from the same JSON, and centre the camera there at
                        // zoom 3.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 3.0f));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

}
