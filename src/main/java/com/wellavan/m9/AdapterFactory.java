package com.wellavan.m9;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.galmelix.hlsdk.M9SDK;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.GameRoleInfo;
import com.galmelix.hlsdk.entity.InitParams;
import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.entity.PayParams;
import com.galmelix.hlsdk.inf.RealCall;
import com.galmelix.hlsdk.inf.SdkEventCall;
import com.galmelix.hlsdk.m9float.M9FloatManger;
import com.galmelix.hlsdk.ui.IndependentRealDialog;
import com.galmelix.hlsdk.util.ResUtil;
import com.wellavan.sdk.SDKBase;
import com.wellavan.tools.PlatformUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * M9渠道适配：把壳的接口接到 M9SDK
 */
public class AdapterFactory extends SDKBase implements SdkEventCall {
    //角色上报类型，下标即 M9 的数据类型：0 选区，1 进入游戏，2 升级，3 创建角色
    private static final String[] SubTypes = {"server", "login", "upLv", "create"};
    private boolean isSwitchUser = false;

    @Override
    public String GetUrl() {
        return PlatformUtil.GetMetaData("fjwl_game_url");
    }

    @Override
    public String GetAppId() {
        return PlatformUtil.GetMetaData("fjwl_app_id");
    }

    @Override
    public String GetAppKey() {
        return PlatformUtil.GetMetaData("fjwl_app_key");
    }

    @Override
    public String GetChannelId() {
        return SdkComm.ChannelId;
    }

    @Override
    public boolean InitApplication(Application app) {
        M9SDK.getInstance().ApplicationInit(app);
        return true;
    }

    @Override
    public void InitSDK() {
        M9SDK.getInstance().init(activity, new InitParams(GetAppId(), GetAppKey()), this);
    }

    @Override
    public boolean HasExit() {
        return true;
    }

    @Override
    public boolean HasSplash() {
        return true;
    }

    @Override
    public void Login() {
        M9SDK.getInstance().login(activity);
    }

    @Override
    public void Logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                M9SDK.getInstance().logout(activity);
            }
        });
    }

    @Override
    public void SwitchUser() {
        isSwitchUser = true;
        Logout();
    }

    @Override
    public JSONObject Pay(String data) {
        JSONObject json = super.Pay(data);
        PayParams params = new PayParams(role.amount, role.goodName, role.desc, role.goodId, role.cpOrderNo, role.extras, 10);
        params.setCpNotifyUrl(role.callbackUrl);
        M9SDK.getInstance().pay(activity, params, GetRoleInfo(0));
        return json;
    }

    @Override
    public void SubmitInfo(String data) {
        super.SubmitInfo(data);
        final int dataType = Arrays.asList(SubTypes).indexOf(role.subType);
        if (dataType < 0) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                M9SDK.getInstance().submitGameRoleInfo(activity, GetRoleInfo(dataType));
            }
        });
    }

    private GameRoleInfo GetRoleInfo(int dataType) {
        GameRoleInfo info = new GameRoleInfo(role.roleId, role.roleName, role.roleLevel, role.serverId, role.serverName, dataType);
        info.setVipLevel(role.vipLevel);
        info.setFamilyName(role.guildName);
        info.setCoinNum("" + role.totalYB);
        return info;
    }

    @Override
    public void Exit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                M9SDK.getInstance().exit(activity);
            }
        });
    }

    @Override
    public void UserCenter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                M9FloatManger.GetInstance(activity).OnClickSmallFloat();
            }
        });
    }

    @Override
    public void AuthName(String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new IndependentRealDialog(activity, ResUtil.GetStyleId(activity, "M9Dialog"), new RealCall() {
                    @Override
                    public void OnRealSuccess() {
                        Notifier.DoAuth(true);
                    }

                    @Override
                    public void OnRealCancle() {
                        Notifier.DoAuth(false);
                    }
                }).show();
            }
        });
    }

    @Override
    public boolean IsBindPhone() {
        return SdkComm.Current_Mobile != null && !SdkComm.Current_Mobile.equals("");
    }

    @Override
    public boolean IsAuthName() {
        return SdkComm.Current_AlreadyReal;
    }

    /****************************************************************************************************************************
     * Activity 生命周期交给 M9SDK
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        M9SDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart() {
        M9SDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        M9SDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        M9SDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        M9SDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop() {
        M9SDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy() {
        M9SDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        M9SDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        M9SDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        M9SDK.getInstance().onNewIntent(intent);
    }

    /****************************************************************************************************************************
     * M9SDK 回调，通知页面
     */

    @Override
    public void onInitSuccess() {
        Notifier.DoInit(true);
    }

    @Override
    public void onInitFailed(int code, int platform, String msg) {
        Notifier.DoInit(false);
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        if (isSwitchUser) {
            isSwitchUser = false;
            Notifier.DoSwitchUser(true, loginInfo.mToken);
            return;
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("uid", loginInfo.mAccountId);
        data.put("token", loginInfo.mToken);
        Notifier.DoLogin(true, data);
    }

    @Override
    public void onRegisterSuccess(LoginInfo loginInfo) {
    }

    @Override
    public void onLoginFailed(int code, int platform, String msg) {
        if (isSwitchUser) {
            isSwitchUser = false;
            Notifier.DoSwitchUser(false, null);
            return;
        }
        Notifier.DoLogin(false, (String) null);
    }

    @Override
    public void onLogoutSuccess() {
        if (isSwitchUser) {
            //切换账号：登出后重新登录
            Login();
            return;
        }
        Notifier.DoLogout(true);
    }

    @Override
    public void onLogoutFailed(int code, int platform, String msg) {
        if (isSwitchUser) {
            isSwitchUser = false;
            Notifier.DoSwitchUser(false, null);
            return;
        }
        Notifier.DoLogout(false);
    }

    @Override
    public void onPaySuccess(PayParams payParams) {
    }

    @Override
    public void onPayFailed(int code, int platform, String msg) {
    }

    @Override
    public void onExitSuccess() {
        Notifier.DoExit();
        super.Exit();
    }

    @Override
    public void onExtendResult(int reqType, String retParam) {
    }
}
