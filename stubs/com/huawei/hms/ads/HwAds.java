/* Stand-in for HUAWEI Ads' entry (not served): keeps its settings. */
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static Context context;
    public static boolean appInstalledNotify;

    public static void init(Context c) {
        context = c;
    }

    public static void setAppInstalledNotify(boolean notify) {
        appInstalledNotify = notify;
    }
}
