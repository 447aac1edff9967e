/*
 * Stand-in for the HUAWEI ID sign-in service (not served): the silent sign-in succeeds with a
 * player account unless a test sets signInFailure; the sign-in intent names the sign-in screen.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.signIn";
    public static ApiException signInFailure;

    public Task<AuthAccount> silentSignIn() {
        return Task.of(signInFailure == null ? new AuthAccount("Player") : null, signInFailure);
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }
}
