/* Stand-in for a signed-in HUAWEI ID (not served). */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String displayName;

    public AuthAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
