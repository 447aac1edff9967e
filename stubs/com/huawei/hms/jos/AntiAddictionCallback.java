/* Stand-in for the game service's anti-addiction callback (not served). */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
