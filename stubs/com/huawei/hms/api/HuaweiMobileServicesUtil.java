/* Stand-in for HMS Core's entry (not served); the stand-ins need no application. */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    /**
     * Empty here; HMS's version keeps the application for its services.
     */
    public static void setApplication(Application app) {
    }
}
