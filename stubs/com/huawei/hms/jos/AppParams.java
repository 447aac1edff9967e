/* Stand-in for the game service's init parameters (not served). */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    final AntiAddictionCallback callback;

    /**
     * The sign-in parameters are dropped; only the callback is kept.
     */
    public AppParams(AccountAuthParams params, AntiAddictionCallback callback) {
        this.callback = callback;
    }
}
