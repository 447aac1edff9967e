/*
 * Stand-in for the game service's init (not served): succeeds unless a test sets initFailure, and
 * keeps the anti-addiction callback, which the service calls when play time runs out.
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {
    public static ApiException initFailure;
    public static AntiAddictionCallback antiAddictionCallback;

    public Task<Void> init(AppParams params) {
        antiAddictionCallback = params.callback;
        return Task.of(null, initFailure);
    }
}
