package com.telribex.dating.nearbydating.base;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.telribex.dating.nearbydating.App;

/**
 * A screen that shows a native ad in a layout of its own.
 */
public class BaseAdActivity extends BaseActivity {

    /**
     * Loads a native ad for adLayout.
     */
    public void loadAd(RelativeLayout adLayout) {
        // Failures are logged as an analytics event named with the error code, as loadBannerAd
        // does.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        logEvent("onAdFailedToLoad-" + errorCode);
                    }
                })
                .build();
        // Each call builds and loads a new AdLoader.
        adLoader.loadAd(App.getAdRequest());
    }
}
