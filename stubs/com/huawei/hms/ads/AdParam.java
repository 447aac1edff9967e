/*
 * Stand-in for HUAWEI Ads' request (not served). Every ad stand-in loads when it has an ad id and
 * fails with NO_AD when the id is empty.
 */
package com.huawei.hms.ads;

public class AdParam {
    public static final int NO_AD = 3;

    public static boolean loads(String adId) {
        return adId != null && !adId.isEmpty();
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
