/*
 * Routes app and activity lifecycle events to the ad-attribution library chosen by the
 * PlatformInfo that InitPlugin builds. Before InitPlugin runs, every hook except EventDestroy does
 * nothing. Afterwards, each switches on mInfo.mPlatform, calls only that platform's library, and
 * reads its ids and keys from mInfo.mParams. ApplicationInit starts the GDT, Baidu or Gism SDK.
 * EventInit covers AppLog setup, Baidu's permission and privacy state, and Gism launch. The
 * register, pay, resume and pause hooks log the matching events. A platform with no case in a
 * switch is ignored.
 */
package com.galmelix.hlsdk.manger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.PlatformInfo;
import com.galmelix.hlsdk.listener.CheckCalls;
import com.galmelix.hlsdk.util.DeviceUtil;
import com.galmelix.hlsdk.util.ExtralTools;
import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManger {
    private static PluginManger mInstance;
    private PlatformInfo mInfo;

    public static PluginManger GetInstance() {
        if (mInstance == null) {
            mInstance = new PluginManger();
        }
        return mInstance;
    }

    public void InitPlugin(Context context) {
        mInfo = new PlatformInfo(context);
    }

    /**
     * Returns 0 both before InitPlugin and for the platform enum's first constant, since ordinal()
     * counts from 0.
     */
    public int GetPlatformId() {
        if (mInfo == null) {
            return 0;
        }
        return mInfo.mPlatform.ordinal();
    }

    public void ApplicationInit(Application app) {
        if (mInfo == null) {
            return;
        }
        switch (mInfo.mPlatform) {
            case GDT:
                // The String casts need these params stored as String. The Baidu case uses
                // toString, which accepts any type but throws NullPointerException on a missing
                // key.
                GDTAction.init(app, (String) mInfo.mParams.get("actionsetid"), (String) mInfo.mParams.get("secretkey"));
                break;
            case BaiDu:
                BaiduAction.setPrintLog(false);
                // parseLong throws NumberFormatException if the action set id is not a decimal
                // number.
                long actionid = Long.parseLong(mInfo.mParams.get("actionsetid").toString());
                BaiduAction.init(app, actionid, mInfo.mParams.get("secretkey").toString());
                BaiduAction.setActivateInterval(app, 7);
                break;
            case UC:
                String appid = mInfo.mParams.get("appid").toString();
                String appname = mInfo.mParams.get("appname").toString();

                // The app id and name come from the params, while the channel is the fixed literal
                // shown.
                GismSDK.init(GismConfig.newBuilder(app)
                        .appID(appid) // 应用ID
                        .appName(appname) // 应用名称
                        .appChannel("1288") // 渠道号
                        .build());
                break;
        }
    }

    public void EventInit(Activity ac) {
        if (mInfo == null) {
            return;
        }
        switch (mInfo.mPlatform) {
            case Toutiao:
                // 创建配置
                InitConfig config = new InitConfig((String) mInfo.mParams.get("appid"), "" + SdkComm.ChannelId);

                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAbEnable(true);
                config.setAutoStart(true);

                // 初始化SDK并设置用户唯一ID
                AppLog.init(ac, config);
                // Sets the AppLog unique user id from DeviceUtil.GetFacNo right after init.
                AppLog.setUserUniqueID(DeviceUtil.GetFacNo(ac));
                break;
            case BaiDu:
                int permission = 0;
                // Below Android M the check is skipped and permission stays 0, which equals
                // PERMISSION_GRANTED, so the else branch reports a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permission = ac.checkSelfPermission
                            ("android.permission.READ_PHONE_STATE");
                }
                // Hands the current READ_PHONE_STATE state to BaiduAction in the form of a
                // permission-request result. The request code 1024 is passed through unchanged.
                if (permission == PackageManager.PERMISSION_DENIED) {
                    int requestCode = 1024;
                    String[] perms = {
                            "android.permission.READ_PHONE_STATE"};
                    int[] grantResults = {PackageManager.PERMISSION_DENIED};
                    BaiduAction.onRequestPermissionsResult(requestCode, perms, grantResults);
                } else {
                    int requestCode = 1024;
                    String[] perms = {
                            "android.permission.READ_PHONE_STATE"};
                    int[] grantResults = {PackageManager.PERMISSION_GRANTED};
                    BaiduAction.onRequestPermissionsResult(requestCode, perms, grantResults);
                }
                BaiduAction.setPrivacyStatus(1);
                break;
            case UC:
                GismSDK.onLaunchApp();
                break;
            default:
                break;
        }
    }

    public void EventRegister() {
        if (mInfo == null) {
            return;
        }
        switch (mInfo.mPlatform) {
            case Toutiao:
                GameReportHelper.onEventRegister("normal", true);
                break;
            case GDT:
                GDTAction.logAction("REGISTER");
                break;
            case BaiDu:
                BaiduAction.logAction("REGISTER");
                break;
            case UC:
                GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true)
                        .registerType("normal").build());
                break;
        }
    }

    public void EventPay(Activity context, String orderId, int money) {
        if (mInfo == null) {
            return;
        }
        switch (mInfo.mPlatform) {
            case GDT:
                // Each pay case posts to the UI thread, and ExtralTools.Ready_OrderPay checks the
                // order with the fixed arguments 12 and 10. A purchase is logged only when the
                // callback reports true.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(context, orderId, 12, 10, new CheckCalls() {
                            @Override
                            public void onPaySuccess(boolean isSuccess) {
                                // Looper.prepare gives the callback's thread a Looper before the
                                // library call. Then quitSafely followed by loop delivers messages
                                // already due and returns.
                                Looper.prepare();
                                if (isSuccess) {
                                    GDTAction.logAction("PURCHASE");//广点通付费事件上报
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
            case BaiDu:
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(context, orderId, 12, 10, new CheckCalls() {
                            @Override
                            public void onPaySuccess(boolean isSuccess) {
                                Looper.prepare();
                                if (isSuccess) {
                                    JSONObject actionParam = new JSONObject();
                                    try {
                                        // money goes in unchanged as purchase_money. A
                                        // JSONException only skips the field, and the event is
                                        // still logged.
                                        actionParam.put("purchase_money", money);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    BaiduAction.logAction("PURCHASE", actionParam);
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
            case UC:
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExtralTools.Ready_OrderPay(context, orderId, 12, 10, new CheckCalls() {
                            @Override
                            public void onPaySuccess(boolean isSuccess) {
                                Looper.prepare();
                                if (isSuccess) {
                                    // Gism receives the same money value as the pay amount.
                                    GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(money).build());
                                }
                                Looper.myLooper().quitSafely();
                                Looper.loop();
                            }
                        });
                    }
                });
                break;
        }
    }

    public void EventCreate(Activity activity) {
    }

    public void EventStart(Activity activity) {
    }

    public void EventRestart(Activity activity) {
    }

    public void EventResume(Activity activity) {
        if (mInfo == null) {
            return;
        }
        switch (mInfo.mPlatform) {
            case Toutiao:
                AppLog.onResume(activity);
                break;
            case GDT:
                // GDT records each resume as an app start.
                GDTAction.logAction("START_APP");
                break;
        }
    }

    public void EventPause(Activity activity) {
        if (mInfo == null) {
            return;
        }
        switch (mInfo.mPlatform) {
            case Toutiao:
                AppLog.onPause(activity);
                break;
        }
    }

    public void EventStop(Activity activity) {
    }

    public void EventDestroy(Activity activity) {
        // Unlike the other hooks, this call runs regardless of platform and of whether InitPlugin
        // has run.
        GismSDK.onExitApp();
    }

    public void EventSaveInstanceState(Bundle outState) {
    }

    public void EventActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void EventNewIntent(Intent intent) {
    }
}
