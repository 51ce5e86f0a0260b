package com.galmelix.hlsdk.entity;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    public String mAccountId;
    public String mToken;

    public LoginInfo(String accountId, String token) {
        mAccountId = accountId;
        mToken = token;
    }
}
