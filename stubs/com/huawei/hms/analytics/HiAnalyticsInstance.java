/* Stand-in for a HUAWEI Analytics instance (not served); nothing is called on it. */
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {
}
