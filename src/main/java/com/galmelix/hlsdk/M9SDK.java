/*
 * Bridges a game and the platform's login, payment, anti-addiction and ban services through one
 * singleton. ApplicationInit records the device OAID and starts plugins. init checks the app
 * credentials, marks the SDK usable, then sends activation and customer-service requests and
 * installs limit and ban watchers. Login, logout, role submission, pay and exit each refuse to run
 * until that init succeeds; the login and pay UIs report back through the EventCall methods, which
 * relay results to the game's callback. Shared state lives in static SdkComm fields (OAID, user,
 * customer info, screen bars) and in mAc, the last activity handed in.
 */
package com.galmelix.hlsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;
import com.galmelix.hlsdk.entity.GameRoleInfo;
import com.galmelix.hlsdk.entity.InitParams;
import com.galmelix.hlsdk.entity.LoginInfo;
import com.galmelix.hlsdk.entity.PayParams;
import com.galmelix.hlsdk.inf.BanCall;
import com.galmelix.hlsdk.inf.EventCall;
import com.galmelix.hlsdk.inf.ExitCutDownCall;
import com.galmelix.hlsdk.inf.IFusionActivitySDK;
import com.galmelix.hlsdk.inf.IRequesCall;
import com.galmelix.hlsdk.inf.LimitCall;
import com.galmelix.hlsdk.inf.RealCall;
import com.galmelix.hlsdk.inf.SdkEventCall;
import com.galmelix.hlsdk.listener.SDKListener;
import com.galmelix.hlsdk.m9float.M9FloatManger;
import com.galmelix.hlsdk.manger.BanManger;
import com.galmelix.hlsdk.manger.LimitManger;
import com.galmelix.hlsdk.manger.PluginManger;
import com.galmelix.hlsdk.request.RequestAction;
import com.galmelix.hlsdk.ui.BanControl;
import com.galmelix.hlsdk.ui.ExitCutdownControl;
import com.galmelix.hlsdk.ui.IndependentRealDialog;
import com.galmelix.hlsdk.ui.LoginUiControl;
import com.galmelix.hlsdk.ui.PayUiControl;
import com.galmelix.hlsdk.util.PixValue;
import com.galmelix.hlsdk.util.ResUtil;
import com.galmelix.hlsdk.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Implements EventCall because LoginUiControl and PayUiControl are given M9SDK.this and call back
 * through OnLoginSuccess, OnReigsterSuccess, OnPayClose and OnPaySuccess.
 */
public class M9SDK implements IFusionActivitySDK, EventCall {
    /**
     * Created when the class loads, so getInstance returns this object without any locking.
     */
    private static M9SDK mInstance = new M9SDK();
    /**
     * Becomes true only after SdkComm.InitBaseParamss accepts the app id and key; until then the
     * public game calls show the "m9_tip_no_init" toast and return.
     */
    private boolean mContinue = false;
    private LoginUiControl mLoginControl = null;
    private PayUiControl mPayUiControl = null;
    /**
     * Only one of the two callbacks is set by the init overload used; every relay checks mGameCall
     * first and falls back to mGameLister.
     */
    private SDKListener mGameLister = null;
    private SdkEventCall mGameCall = null;

    /**
     * Set when a create-role submission (type 1) arrives without a usable name or id, so the
     * create record can be replayed before the next role upload of another type.
     */
    private boolean mRoleCreateAgain = false;
    private boolean mOpenPaySuccessEvent = false;
    /**
     * Last activity passed to init or login; callbacks, dialogs and toasts use it long after the
     * call that stored it has returned.
     */
    Activity mAc;

    private M9SDK() {
    }

    public static M9SDK getInstance() {
        if (mInstance == null) {
            mInstance = new M9SDK();
        }
        return mInstance;
    }

    public void ApplicationInit(final Application application) {
        try {
            // Failure here is only logged so that the OAID lookup and plugin setup below still
            // run.
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The OAID arrives asynchronously; the first non-null value wins, because a value is only
        // stored while none has been recorded yet.
        MdidSdkHelper.InitSdk(application.getBaseContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (idSupplier != null) {
                    if (idSupplier.getOAID() != null) {
                        if (SdkComm.Current_Oaid.equals("")){
                            SdkComm.Current_Oaid = idSupplier.getOAID();
                        }
                    }
                }
            }
        });

        // Plugins are set up from the application context before any activity exists; their
        // activity-level EventInit comes later from PrivateInit or ToInit.
        PluginManger.GetInstance().InitPlugin(application.getBaseContext());
        PluginManger.GetInstance().ApplicationInit(application);
    }

    public void init(final Activity activity, InitParams params, final SdkEventCall call) {
        // Choosing this overload routes register and pay-success results to the game, which the
        // SDKListener overload never receives.
        mGameCall = call;
        PrivateInit(activity, params);
    }

    public void init(final Activity activity, InitParams params, final SDKListener listener) {
        mGameLister = listener;
        PrivateInit(activity, params);
    }

    /**
     * 当支付时，是否开启二次验证
     */
    public void StartPaySuccessEvent(){
        // Once on it stays on, and it only affects orders whose payment UI closes afterwards, via
        // OnPayClose.
        mOpenPaySuccessEvent = true;
    }

    private void PrivateInit(final Activity activity, InitParams params) {
        M9Log.d("m9sdk init");
        mAc = activity;
        GetBarHeight(activity);
        // On rejected credentials the game gets onInitFailed with codes 1 and -1 plus a toast,
        // mContinue stays false, and no request, limit or ban watcher is started.
        if (SdkComm.InitBaseParamss(activity, params.app_id, params.app_key) == false) {
            String error_msg = ResUtil.GetString(activity, "m9_no_init_params_msg");
            if (null != mGameCall) {
                mGameCall.onInitFailed(1, -1, error_msg);
            } else {
                mGameLister.onInitFailed(1, -1, error_msg);
            }
            Toast.makeText(mAc, error_msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Targets at 23 or above initialise plugin events here; lower targets do it inside ToInit,
        // so each path runs it at one point only.
        if (activity.getApplicationInfo().targetSdkVersion >= 23) {
            PluginManger.GetInstance().EventInit(mAc);
        }
        // Set before onInitSuccess so the game may call login from inside that callback.
        mContinue = true;
        if (null != mGameCall) {
            mGameCall.onInitSuccess();
        } else {
            mGameLister.onInitSuccess();
        }

        // A fresh OAID is saved under "m9oaid"; without one, the value saved by an earlier run is
        // restored.
        if(!SdkComm.Current_Oaid.equals("")){
            Utils.SetPreferences(activity, "m9oaid", SdkComm.Current_Oaid);
        } else {
            SdkComm.Current_Oaid = Utils.GetPreferences(activity, "m9oaid");
        }

        // 以下为sdk具体的初始化工作
        if ( android.os.Build.VERSION.SDK_INT >= 29 && SdkComm.Current_Oaid.equals("")) {
            // On API 29+ with still no OAID, the requests wait 500 ms on the calling thread's
            // looper to give the MdidSdkHelper callback time to fill Current_Oaid.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToInit(mAc);
                    InitExtral(mAc);
                }
            }, 500);
        } else {
            ToInit(mAc);
            InitExtral(mAc);
        }
        // Limit and ban watchers start at once, not after the delay used for the requests above.
        InitLimit();
        InitBan();
    }

    private void ToInit(final Activity activity) {
        if(activity.getApplicationInfo().targetSdkVersion < 23) {
            PluginManger.GetInstance().EventInit(mAc);
        }
        // The activation result is ignored; only a network error matters, and it resends the
        // request immediately and without a limit until it gets past the network stage.
        RequestAction.Request_Active(activity, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                ToInit(activity);
            }

            @Override
            public void OnUnKnowError(String msg) {
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> datas) {
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> datas) {
            }
        });
    }

    private void InitExtral(final Activity activity) {
        // Fetches customer-service details; like activation, a network error resends at once and
        // other failures are dropped.
        RequestAction.Request_GetCustomer(activity, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                InitExtral(activity);
            }

            @Override
            public void OnUnKnowError(String msg) {
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> datas) {
                SdkComm.Current_CustomerQq = (String) datas.get("kf_qq");
                SdkComm.Current_CustomerUrl = (String) datas.get("kf_url");
                // The image download runs on its own thread because Android forbids network I/O on
                // the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(SdkComm.Current_CustomerUrl);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setConnectTimeout(5000);
                            connection.setRequestMethod("GET");
                            // Only an HTTP 200 stores a bitmap; decodeStream returns null for data
                            // it cannot decode, which would leave a null inside the one-element
                            // array.
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                InputStream in = connection.getInputStream();
                                SdkComm.Current_bm = new Bitmap[]{BitmapFactory.decodeStream(in)};
                                in.close();
                            }
                            connection.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> datas) {
            }
        });
    }

    /**
     * Each lifecycle hook is relayed to PluginManger without the mContinue check, so it also runs
     * before or after a failed init.
     */
    @Override
    public void onCreate(Activity activity) {
        PluginManger.GetInstance().EventCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        PluginManger.GetInstance().EventStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        PluginManger.GetInstance().EventRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        PluginManger.GetInstance().EventResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        PluginManger.GetInstance().EventPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        PluginManger.GetInstance().EventStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        PluginManger.GetInstance().EventDestroy(activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        PluginManger.GetInstance().EventSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManger.GetInstance().EventActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        PluginManger.GetInstance().EventNewIntent(intent);
    }

    /****************************************************************************************************************************
     * 登录，退出，支付，创建角色相关
     */

    public void login(final Activity activity) {
        // mAc is updated before the init check, so even a refused login changes the activity later
        // callbacks use.
        this.mAc = activity;
        if (!mContinue) {
            Toast.makeText(activity, ResUtil.GetString(activity, "m9_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        // Stops limit reporting for the previous session before a new login begins.
        LimitManger.GetInstance().StopReport();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean reOpen = true;
                // The login dialog is built once and reused; reOpen is false only on the first
                // showing.
                if (null == mLoginControl) {
                    mLoginControl = new LoginUiControl(activity, ResUtil.GetStyleId(activity, "M9Dialog"), M9SDK.this);
                    reOpen = false;
                }
                // Clears the cached user and the floating view so a new login never starts with
                // the previous account's data.
                ClearCaUserInfo();
                mLoginControl.ShowWindow(reOpen);
            }
        });
    }

    public void logout(final Activity activity) {
        if (!mContinue) {
            Toast.makeText(activity, ResUtil.GetString(activity, "m9_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        // Logout is purely local: cached user data is cleared and success is reported at once,
        // with no server request.
        ClearCaUserInfo();
        if (null != mGameCall) {
            mGameCall.onLogoutSuccess();
        } else {
            mGameLister.onLogoutSuccess();
        }
    }

    public void submitGameRoleInfo(final Activity activity, GameRoleInfo gameRoleInfo) {
        if (!mContinue) {
            Toast.makeText(activity, ResUtil.GetString(activity, "m9_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        // 用户登录成功，但是未创建角色提示再次创建角色
        if (gameRoleInfo.mDataType == 1 && (gameRoleInfo.mRoleName == null || gameRoleInfo.mRoleName.equals("") || gameRoleInfo.mRoleId == null || gameRoleInfo.mRoleId.equals("") || gameRoleInfo.mRoleId.equals("0"))) {
            mRoleCreateAgain = true;
            return;
        }
        // 提交其它类型角色数据
        if (mRoleCreateAgain && gameRoleInfo.mDataType != 1) {
            // 重新创建角色
            mRoleCreateAgain = false;
            // The copy keeps the role fields and forces type 1, so the create record reaches the
            // server before the current one.
            GameRoleInfo createRoleInfo = new GameRoleInfo(gameRoleInfo);
            createRoleInfo.mDataType = 1;
            RequestRole(activity, createRoleInfo);
        }
        RequestRole(activity, gameRoleInfo);
        // The dialog appears only for type 3 submissions while Real_Pos is on and
        // Current_RealStatus equals 2.
        if (gameRoleInfo.mDataType == 3 && SdkComm.Real_Pos && SdkComm.Current_RealStatus == 2) {
            // 查看是否需要实名且未实名
            IndependentRealDialog realDialog = new IndependentRealDialog(mAc, ResUtil.GetStyleId(mAc, "M9Dialog"), new RealCall() {
                @Override
                public void OnRealSuccess() {
                    // After real-name success the user info is fetched again so the stored status
                    // is refreshed.
                    SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                }

                @Override
                public void OnRealCancle() {
                }
            });
            SdkComm.Current_ShowReal = true;
            realDialog.show();
        }
    }

    private void RequestRole(final Activity activity, GameRoleInfo roleInfo) {
        // Upload responses and errors are all ignored and never retried.
        RequestAction.Request_UpLoadRoleMessage(activity, roleInfo, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
            }

            @Override
            public void OnUnKnowError(String msg) {
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> datas) {
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> datas) {
            }
        });
    }

    public void pay(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
        if (!mContinue) {
            Toast.makeText(activity, ResUtil.GetString(activity, "m9_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike login, a new PayUiControl is built for every payment, so reOpen is always
                // false.
                boolean reOpen = false;
                mPayUiControl = new PayUiControl(activity, ResUtil.GetStyleId(activity, "M9Dialog"), payParams, gameRoleInfo, M9SDK.this);
                mPayUiControl.ShowWindow(reOpen, payParams, gameRoleInfo);
            }
        });
    }

    public void exit(Activity activity) {
        if (!mContinue) {
            // Before init succeeds the toast uses mAc when one is stored, otherwise the activity
            // passed in.
            Activity context = null == this.mAc ? activity : this.mAc;
            Toast.makeText(context, ResUtil.GetString(context, "m9_tip_no_init"), Toast.LENGTH_LONG).show();
            return;
        }
        // Exit only clears user data and tells the game; the process is not ended here.
        ClearCaUserInfo();
        if (null != mGameCall) {
            mGameCall.onExitSuccess();
        } else {
            mGameLister.onExitSuccess();
        }
    }

    /****************************************************************************************************************************
     * 弹窗，交互，事件相关
     */

    public void showFloatView(Activity activity, boolean isShow) {
    }

    private void ClearCaUserInfo() {
        SdkComm.ReClearUserInfo();
        // The floating-view manager is looked up with mAc, the last stored activity.
        M9FloatManger.GetInstance(mAc).CloseSmallFloatView();
    }

    @Override
    public void OnLoginSuccess(LoginInfo loginInfo) {
        if (null != mGameCall) {
            mGameCall.onLoginSuccess(loginInfo);
        } else {
            mGameLister.onLoginSuccess(loginInfo);
        }
    }

    @Override
    public void OnReigsterSuccess(LoginInfo loginInfo) {
        // The plugin register event always fires, but the game hears of it only through
        // SdkEventCall; SDKListener users get nothing.
        PluginManger.GetInstance().EventRegister();
        if (null != mGameCall) {
            mGameCall.onRegisterSuccess(loginInfo);
        }

    }

    @Override
    public void OnPayClose(PayParams params) {
        // A close with no SDK order id means no order exists, so neither the plugin pay event nor
        // the check runs.
        if (null == params.mSdkOrderId || params.mSdkOrderId.equals("")) {
            return;
        }
        // The int cast drops any fractional part of mPayMoney before it reaches the plugin.
        PluginManger.GetInstance().EventPay(mAc, params.mSdkOrderId, (int) params.mPayMoney);
        if(mOpenPaySuccessEvent){
            onCheckPaySuccess(mAc, params);
        }
    }

    private void onCheckPaySuccess(final Activity ac, final PayParams params) {
        // Asks the server for the order's status; network and unknown errors resend the check at
        // once, and any API failure ends it silently.
        RequestAction.Request_CheckPay(mAc, params.mSdkOrderId, new IRequesCall() {
            @Override
            public void OnNetWorkErrCallback() {
                onCheckPaySuccess(ac, params);
            }

            @Override
            public void OnUnKnowError(String msg) {
                onCheckPaySuccess(ac, params);
            }

            @Override
            public void OnApiSuccessCallback(int code, String msg, Map<String, Object> datas) {
                // status 为 1 表示支付成功
                int status = (int) datas.get("status");
                // Only status 1 reaches the game, and only through SdkEventCall; other statuses
                // end the check without retrying.
                if (status == 1 && null != mGameCall) {
                    mGameCall.onPaySuccess(params);
                }
            }

            @Override
            public void OnApiFailueCallback(int code, String msg, Map<String, Object> datas) {
            }
        });
    }

    @Override
    public void OnPaySuccess(PayParams params) {
        // Reported by the payment UI; SDKListener users get no pay-success call.
        if (null != mGameCall) {
            mGameCall.onPaySuccess(params);
        }
    }

    private void InitLimit() {
        LimitManger.GetInstance().InitLimit(mAc, new LimitCall() {
            @Override
            public void ActionCall(int id, String msg) {
                // id is used as a LimitAction ordinal, so the server's numbering must follow the
                // enum's declaration order; ids outside 0 to length-1 are dropped.
                if (id < 0 || id >= LimitAction.values().length) {
                    return;
                }
                LimitAction action = LimitAction.values()[id];
                switch (action) {
                    case Offline:
                        // Confirming the countdown dialog ends the process with System.exit(0).
                        ExitCutdownControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                            @Override
                            public void Continue() {
                                System.exit(0);
                            }
                        });
                        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
                        // Every handled action stops limit reporting; actions not named in the
                        // switch do nothing.
                        LimitManger.GetInstance().StopReport();
                        break;
                    case RealOrOffline:
                        IndependentRealDialog realDialog = new IndependentRealDialog(mAc, ResUtil.GetStyleId(mAc, "M9Dialog"), new RealCall() {
                            @Override
                            public void OnRealSuccess() {
                                SdkComm.ToGetBaseUserInfo(mAc, SdkComm.Current_AccoutId);
                                // After real-name success, reporting restarts for the current
                                // account with the stored interval.
                                LimitManger.GetInstance().StartReport(SdkComm.Current_AccoutId, SdkComm.Current_ReportInterval);
                            }

                            @Override
                            public void OnRealCancle() {
                                // Cancelling real-name leads to the same exit countdown as
                                // Offline.
                                ExitCutdownControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                                    @Override
                                    public void Continue() {
                                        System.exit(0);
                                    }
                                });
                            }
                        });
                        realDialog.show();
                        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
                        LimitManger.GetInstance().StopReport();
                        break;
                    case Ban:
                        BanControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                            @Override
                            public void Continue() {
                                System.exit(0);
                            }
                        });
                        Toast.makeText(mAc, msg, Toast.LENGTH_LONG).show();
                        LimitManger.GetInstance().StopReport();
                        break;
                }
            }
        });
    }

    private void InitBan() {
        BanManger.GetInstance().InitBan(mAc, new BanCall() {
            @Override
            public void TriBan() {
                // A ban from the ban watcher shows the ban dialog, and its Continue ends the
                // process.
                BanControl.getInstance().ShowDialog(mAc, new ExitCutDownCall() {
                    @Override
                    public void Continue() {
                        System.exit(0);
                    }
                });
            }
        });
    }

    private void GetBarHeight(final Activity ac) {
        // 检测安全区
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            // On API 28+ the bar heights are only filled when the decor view dispatches insets,
            // not during this call, and are rewritten on every dispatch; setting the listener
            // replaces any one already on the decor view.
            ac.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    if (windowInsets == null) {
                        // 没有刘海
                        SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                        SdkComm.Current_BottomBar = 0;
                        return windowInsets;
                    }
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout == null) {
                        // 没有刘海
                        SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                        SdkComm.Current_BottomBar = 0;
                    } else {
                        List<Rect> bounds = displayCutout.getBoundingRects();
                        if (bounds == null || bounds.size() == 0) {
                            // 没有刘海
                            SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
                            SdkComm.Current_BottomBar = 0;
                        } else {
                            // 有刘海
                            SdkComm.Current_TopBar = PixValue.dip.valueOf(displayCutout.getSafeInsetTop());
                            SdkComm.Current_BottomBar = PixValue.dip.valueOf(displayCutout.getSafeInsetBottom());
                        }
                    }
                    return windowInsets;
                }
            });
        } else {
            // Below API 28 no cutout data exists, so the status-bar height is used and the bottom
            // bar is 0.
            SdkComm.Current_TopBar = Utils.GetStatusBarHeight(ac);
            SdkComm.Current_BottomBar = 0;
        }
    }
}
