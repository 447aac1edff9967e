/*
 * Stand-in for HUAWEI Ads' native loader (not served): an ad id gives a native ad named after it,
 * an app-download ad when a test sets appDownloadAds; an empty id fails.
 */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    public static boolean appDownloadAds;
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam param) {
        boolean loads = AdParam.loads(builder.adId);
        Task.onMain(() -> {
            if (loads) {
                builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adId, appDownloadAds));
                builder.adListener.onAdLoaded();
            } else {
                builder.adListener.onAdFailed(AdParam.NO_AD);
            }
        });
    }

    public static class Builder {
        final String adId;
        NativeAd.NativeAdLoadedListener loadedListener;
        AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * Ignored here, so the media aspect, multi-image and choices-position options change
         * nothing; HUAWEI Ads applies them to the request.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
