package com.galmelix.hlsdk.comm;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bytedance.hume.readapk.channel.ApkChannelReader;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.manger.PluginManger;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.ui.GetGiftDialog;
import com.galmelix.hlsdk.util.ResUtil;

import java.io.File;
import java.util.Map;

//SDK公共数据
public class SdkComm {
    //SDK服务器地址
    public static String ServerUrl = "https://sdk.gamehost.example/api/android/";

    //初始化参数
    public static String Appid = "";
    public static String Appkey = "";
    public static String GameId = "";
    public static int PlatformId = 0;
    public static String ChannelId = "";

    //设备信息
    public static String Current_Oaid = "";
    public static int Current_TopBar = 0;
    public static int Current_BottomBar = 0;

    //客服信息
    public static String Current_CustomerQq = "";
    public static String Current_CustomerUrl = "";
    public static Bitmap[] Current_bm = null;

    //当前登录用户信息
    public static String Current_AccoutId = "";
    public static String Current_Token = "";
    public static String Current_UserName = "";
    public static String Current_PassWord = "";
    public static String Current_Mobile = "";
    public static String Current_PeopleName = "";
    public static String Current_IdCard = "";
    public static String Current_GiftCode = "";
    public static boolean Current_AlreadyReal = false;
    public static boolean Current_ShowReal = false;
    public static int Current_RealStatus = 0;
    public static int Current_BindStatus = 0;
    public static int Current_ReportInterval = 3;
    public static boolean CurrentOpen_Gift = false;
    public static boolean CurrentOpen_Limit = false;
    public static boolean Real_Pos = false;
    public static boolean IsInPayCanCancleReal = false;

    public static boolean InitBaseParamss(Activity activity, String appId, String appKey) {
        if (appId == null || appId.equals("") || appKey == null || appKey.equals("")) {
            return false;
        }
        Appid = appId;
        Appkey = appKey;
        GameId = appId;
        PlatformId = PluginManger.GetInstance().GetPlatformId();
        String channel = ApkChannelReader.readChannel(new File(activity.getApplicationInfo().sourceDir));
        ChannelId = channel == null ? "" : channel;
        return true;
    }

    //获取用户基础信息(手机、实名、礼包)
    public static void ToGetBaseUserInfo(final Activity activity, String accountId) {
        RequestAction.Request_BaseUserInfo(activity, accountId, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
            }

            @Override
            public void OnUnKnowError(String msg) {
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> datas) {
                Current_Mobile = (String) datas.get("mobile");
                Current_PeopleName = (String) datas.get("true_name");
                Current_IdCard = (String) datas.get("account_idcard");
                Current_AlreadyReal = (Integer) datas.get("is_real") == 1;
                String giftCode = (String) datas.get("gift_code");
                if (CurrentOpen_Gift && giftCode != null && !giftCode.equals("")) {
                    Current_GiftCode = giftCode;
                    new GetGiftDialog(activity, ResUtil.GetStyleId(activity, "M9Dialog")).show();
                }
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> datas) {
            }
        });
    }

    //清除当前登录用户的信息
    public static void ReClearUserInfo() {
        Current_AccoutId = "";
        Current_Token = "";
        Current_UserName = "";
        Current_PassWord = "";
        Current_Mobile = "";
        Current_PeopleName = "";
        Current_IdCard = "";
        Current_GiftCode = "";
        Current_AlreadyReal = false;
        Current_ShowReal = false;
        Current_RealStatus = 0;
        Current_BindStatus = 0;
        CurrentOpen_Gift = false;
        CurrentOpen_Limit = false;
        Real_Pos = false;
    }
}
