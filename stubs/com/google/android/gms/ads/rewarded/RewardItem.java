// Stand-in for Google Mobile Ads' reward (see RewardedAd.java).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();
}
