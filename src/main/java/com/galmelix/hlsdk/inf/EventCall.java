/*
 * Callbacks for login, registration, payment success and payment close, each passed the related
 * LoginInfo or PayParams.
 */
package com.galmelix.hlsdk.inf;

import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.entity.PayParams;

public interface EventCall {

    public void OnLoginSuccess(LoginInfo loginInfo);

    public void OnReigsterSuccess(LoginInfo loginInfo);

    public void OnPaySuccess(PayParams payParams);

    public void OnPayClose(PayParams payParams);

}
