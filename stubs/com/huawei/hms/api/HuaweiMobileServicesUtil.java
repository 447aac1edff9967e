/* Stand-in for HMS Core's entry (not served): keeps the application it is given. */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
