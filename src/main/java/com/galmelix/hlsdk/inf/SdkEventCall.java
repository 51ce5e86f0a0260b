package com.galmelix.hlsdk.inf;

import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.entity.PayParams;

/**
 * Every failure callback shares one layout: error code, platform and platform SDK version. Login,
 * logout and pay each have a success and a failure method. Init has both too. Exit has only a
 * success callback. onPaySuccess hands back PayParams, and onLoginSuccess and onRegisterSuccess
 * hand back LoginInfo. onExtendResult passes its result as a plain string keyed by request type.
 */
public interface SdkEventCall {

    /**
     * @return void
     * @Title: onInitSuccess
     * @Description: 初始化成功回调
     */
    public void onInitSuccess();

    /**
     * @param code       错误码
     * @param platform   平台
     * @param sdkversion 平台SDK版本号
     * @return void
     * @Title: onInitFailed
     * @Description: 初始化失败回调
     */
    public void onInitFailed(int code, int platform, String sdkversion);

    /**
     * @return void
     * @Title: onLoginSuccess
     * @Description: 登陆成功回调
     */
    public void onLoginSuccess(LoginInfo loginInfo);

    /**
     * @param loginInfo 返回的登陆旧
     * @return void
     * @Title: onRegisterSuccess
     * @Description: 注册成功回调
     */
    public void onRegisterSuccess(LoginInfo loginInfo);

    /**
     * @param code       错误码
     * @param platform   平台
     * @param sdkversion 平台SDK版本号
     * @return void
     * @Title: onLoginFailed
     * @Description: 登陆失败回调
     */
    public void onLoginFailed(int code, int platform, String sdkversion);

    /**
     * @return void
     * @Title: onLogoutSuccess
     * @Description: 登出成功回调
     */
    public void onLogoutSuccess();


    /**
     * @return void
     * @Title: onLogoutFailed
     * @Description: 登出失败回调
     */
    public void onLogoutFailed(int code, int platform, String sdkversion);


    /**
     * @param payParams 支付的参数~回调值
     * @return void
     * @Title: onPaySuccess
     * @Description: 支付成功
     */
    public void onPaySuccess(PayParams payParams);

    /**
     * @param code       错误码
     * @param platform   平台
     * @param sdkversion 平台SDK版本号
     * @return void
     * @Title: onPayFailed
     * @Description: 支付失败
     */
    public void onPayFailed(int code, int platform, String sdkversion);

    /**
     * @return void
     * @Title: onExitSuccess
     * @Description: 退出游戏环境
     */
    public void onExitSuccess();

    /**
     * 个性化功能接口
     *
     * @param reqType  请求的类型
     * @param retParam 回调的参数
     * @Title: onExtendResult
     */
    public void onExtendResult(int reqType, String retParam);

}
