/* Stand-in for HUAWEI Ads' reward video (not served): shown, it opens, rewards, then closes. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;

public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        boolean loads = AdParam.loads(adId);
        Task.onMain(() -> {
            loaded = loads;
            if (loads)
                listener.onRewardedLoaded();
            else
                listener.onRewardAdFailedToLoad(AdParam.NO_AD);
        });
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens, rewards and closes on three main-loop turns without playing a video, which HUAWEI Ads
     * plays before rewarding.
     */
    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        Task.onMain(listener::onRewardAdOpened);
        Task.onMain(() -> listener.onRewarded(new Reward()));
        Task.onMain(listener::onRewardAdClosed);
    }

    public void destroy() {
        loaded = false;
    }
}
