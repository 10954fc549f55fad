// Stand-in for Google Mobile Ads' native ad loader (see AdRequest.java): loading reports a failure to the
// listener; no native ad is ever delivered.
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {

    private final AdListener adListener;

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.reportNoFill(adListener);
    }

    public static class Builder {

        private AdListener adListener;

        /**
         * The context and ad unit id are ignored in this stub.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
