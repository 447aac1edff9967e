/* Stand-in for HUAWEI Ads' banner sizes (not served). */
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(360, 57);
    public final int width, height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
