// Stand-in for Google Mobile Ads' rewarded-ad show callback (see RewardedAd.java; never called, as no ad
// is shown).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {

    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
