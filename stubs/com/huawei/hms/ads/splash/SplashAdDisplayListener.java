/* Stand-in for HUAWEI Ads' splash display listener (not served). */
package com.huawei.hms.ads.splash;

public abstract class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
