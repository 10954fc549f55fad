/*
 * Shared helpers for the app's tab fragments. loadBannerAd builds a banner AdView, puts it in the
 * given layout and starts its load with the app-wide ad request. The snackbar methods show a
 * generic error, a caller's error text or a success message on any view of the screen.
 */
package com.telribex.dating.nearbydating.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.pro.R;

/**
 * Base of the tab fragments: the banner ad and snackbars.
 */
public class BaseFragment extends Fragment {

    /**
     * Adds a banner to adLayout.
     */
    public void loadBannerAd(RelativeLayout adLayout) {
        // getContext() is null while the fragment is not attached, so call this only between
        // attach and detach.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adLayout.addView(adView);
        adView.loadAd(App.getAdRequest());
    }

    public void showErrorSnackBar(View view) {
        Snackbar.make(view, R.string.internal_error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Like the one above, but with the caller's text in place of the internal_error string.
     */
    public void showErrorSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showSuccessSnackBar(View view) {
        Snackbar.make(view, R.string.update_success, Snackbar.LENGTH_SHORT).show();
    }
}
