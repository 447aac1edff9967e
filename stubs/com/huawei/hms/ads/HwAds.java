/* Stand-in for HUAWEI Ads' entry (not served); the ad stand-ins need no setup. */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context c) {
    }

    public static void setAppInstalledNotify(boolean notify) {
    }
}
