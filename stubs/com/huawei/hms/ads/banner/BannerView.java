/* Stand-in for HUAWEI Ads' banner (not served): a plain view that loads when it has an ad id. */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private String adId;
    private AdListener listener = new AdListener();
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
    }

    /**
     * Ignored here, so a banner never reloads on its own; HUAWEI Ads' banner reloads at this
     * interval in seconds.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        boolean loads = AdParam.loads(adId);
        Task.onMain(() -> {
            if (destroyed)
                return;
            if (loads)
                listener.onAdLoaded();
            else
                listener.onAdFailed(AdParam.NO_AD);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
