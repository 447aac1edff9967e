/* Stand-in for HUAWEI Ads' banner sizes (not served); the banner container sets the real size. */
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();
}
