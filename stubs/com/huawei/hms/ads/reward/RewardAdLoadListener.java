/* Stand-in for HUAWEI Ads' reward load listener (not served). */
package com.huawei.hms.ads.reward;

public abstract class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
