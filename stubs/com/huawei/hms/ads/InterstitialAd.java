/* Stand-in for HUAWEI Ads' interstitial (not served): shown, it opens, is seen, then closes. */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class InterstitialAd {
    private String adId;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        boolean loads = AdParam.loads(adId);
        Task.onMain(() -> {
            if (loads)
                listener.onAdLoaded();
            else
                listener.onAdFailed(AdParam.NO_AD);
        });
    }

    public void show(Activity activity) {
        Task.onMain(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
        });
        // Closes on the next main-loop turn with no player action, whereas a real interstitial
        // stays up until the player closes it.
        Task.onMain(() -> listener.onAdClosed());
    }
}
