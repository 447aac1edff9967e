/* Stand-in for a HUAWEI reward (not served); nothing is read from it. */
package com.huawei.hms.ads.reward;

public class Reward {
}
