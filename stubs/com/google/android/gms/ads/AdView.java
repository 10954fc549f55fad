// Stand-in for Google Mobile Ads' banner view (see AdRequest.java): an empty view; loading reports a
// failure to the listener and nothing is ever shown in it.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real view, no size or unit id must be set first.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.reportNoFill(adListener);
    }
}
