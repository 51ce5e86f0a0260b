package com.wellavan.plugs;

import org.json.JSONObject;

public interface JsInterface {
    //平台公共接口
    String GetAppName();//获取应用名称
    String GetAppVersionName();//获取应用版本号名称
    int GetAppVersionCode();//获取应用版本号
    String GetNetworkType();//获取网络状态
    String GetIP();//获取IP
    String GetDeviceId(); //获取设备ID
    String GetChannelId(); //获取渠道ID
    String GetCmbiChannelId(); //获取渠道标识
    int GetSDKVersionCode(); //获取SDK版本号
    String GetAppId(); //获取AppId
    String GetAppKey(); //获取AppKey
    String GetAppSecret(); //获取AppSecret
    String GetChannelVersion();//获取渠道版本号
    String GetAppPackageName();//获取应用包名
    String GetSDKVersionName();//获取SDK版本号名称

    void InitSDK();//初始化
    void InitSDK(String data);//初始化

    void Login(String data);//登录
    void Login();//登录
    void Logout(String data);//登出
    void Logout();//登出
    void SwitchUser();//切换用户

    JSONObject Pay(String data); //支付
    void SubmitInfo(String data); //用户信息上报

    void Exit();//退出平台
    void ExitGame();//退出游戏
    void GamePoint(String data);//游戏埋点
    void LoadOver();

    void BindPhone(String data);
    void AuthName(String data);
    boolean IsBindPhone();
    boolean IsAuthName();

    void Share(String data);//分享
    void UserCenter();//用户中心
    void ServiceCenter();//客服中心
    boolean HasFile(String data);//是否存在文件
    String GetFilePath(String data);//获取文件路径
    void Log(String message);//打印日志
    void SetURL(String message);//设置URL

    void CleanCache();//清理游戏缓存
}
