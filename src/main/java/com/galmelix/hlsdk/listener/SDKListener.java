package com.galmelix.hlsdk.listener;

import com.galmelix.hlsdk.entity.LoginInfo;

/**
 * 游戏SDK 回调监听
 */
public interface SDKListener {

    /**
     * 初始化成功 检查更新失败 或者SDK初始化失败 都会触发该逻辑
     */
    public void onInitSuccess();

    /**
     * 初始化失败
     */
    public void onInitFailed(int code, int platform, String sdkversion);

    /**
     * 登陆成功
     *
     * @param loginInfo 登陆返回的实体对象
     */
    public void onLoginSuccess(LoginInfo loginInfo);

    /**
     * 登陆失败
     */
    public void onLoginFailed(int code, int platform, String sdkversion);

    /**
     * 切换账号成功 或者正常登出
     */
    public void onLogoutSuccess();

    /**
     * 退出游戏
     */
    public void onExitSuccess();

    /**
     * 充值成功
     */
    public void onPaySuccess();

    /**
     * 充值失败 或者取消充值
     */
    public void onPayFailed(int code, int subCode, String msg);

    /**
     * 个性化功能方法回调
     */
    public void onExtendResult(int resultCode, String result);

    /**
     * 账户注销失败
     */
    public void onLogoutFailed(int code, int subCode, String msg);
}
