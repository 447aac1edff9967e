/*
 * Stand-in for HUAWEI Ads' splash view (not served): shows the slogan until an ad loads; a loaded
 * ad shows once the view is on screen and is dismissed SHOW_TIME ms later. The answer comes after
 * answerDelay ms, which a test may set to stand for a slow network; destroyView drops what is
 * still due.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {
    public static final int SHOW_TIME = 3000;
    public static int answerDelay = 0;
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener() {
    };
    private String adId;
    private int orientation;
    private final Handler answers = new Handler(Looper.getMainLooper());

    public SplashView(Context context) {
        super(context);
    }

    public String getAdId() {
        return adId;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Logo, media name and audio focus are ignored here, whereas HUAWEI Ads' splash shows the logo
     * and media name with the ad.
     */
    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void setAudioFocusType(int type) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        this.adId = adId;
        this.orientation = orientation;
        boolean loads = AdParam.loads(adId);
        answers.postDelayed(() -> {
            if (!loads) {
                listener.onAdFailedToLoad(AdParam.NO_AD);
                return;
            }
            listener.onAdLoaded();
            if (isAttachedToWindow()) {
                displayListener.onAdShowed();
                answers.postDelayed(listener::onAdDismissed, SHOW_TIME);
            }
        }, answerDelay);
    }

    /** Drops the answer and the dismissal that are still due. */
    public void destroyView() {
        answers.removeCallbacksAndMessages(null);
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
