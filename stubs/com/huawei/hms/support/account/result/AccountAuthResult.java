/*
 * Stand-in for the sign-in screen's result (not served), read from its JSON:
 * {"status":0,"account":{"displayName":"…"}}.
 */
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        status = new Status(object.getInt("status"));
        JSONObject account = object.optJSONObject("account");
        if (account != null)
            this.account = new AuthAccount(account.getString("displayName"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
