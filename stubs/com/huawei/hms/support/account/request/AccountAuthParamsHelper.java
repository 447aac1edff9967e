/* Stand-in for the HUAWEI ID parameter builder (not served). */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private final AccountAuthParams params;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.params = params;
    }

    /**
     * Returns the given object unchanged; no options are added.
     */
    public AccountAuthParams createParams() {
        return params;
    }
}
