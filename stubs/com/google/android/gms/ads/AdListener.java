// Stand-in for Google Mobile Ads' ad listener (see AdRequest.java). Since no ad is served, only
// onAdFailedToLoad is ever called by these stand-ins.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
