/*
 * Sets up process-wide state when the app starts. Android calls attachBaseContext before onCreate,
 * so SDKFactory.Init runs before any GetSDK call in this class. onCreate then sets the logger's
 * debug flag and lets the SDK stop the rest of startup. If the SDK allows it, onCreate prepares
 * the X5 web core, registers the shared network receiver and marks the platform's hidden-API
 * warning as already shown. Configuration changes and termination are passed on to the same SDK
 * object.
 */
package com.wellavan.x5yx;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.tools.Logger;
import com.wellavan.tools.PlatformUtil;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //1.判断是否有调试模式
        Logger.IsDebug = isInDebug(this);
        //2.初始化SDK(防误操作，不清楚请勿擅自更改)
        if (!SDKFactory.GetSDK().InitApplication(this)) {
            // When InitApplication returns false, X5 setup, network receiver registration and the
            // warning suppression are all skipped for this process.
            return;
        }
        //3.X5内核，WEB核心加载，优化匹配兼容性(防误操作，不清楚请勿擅自更改)
        initX5WebViewCore();
        //4.注册网络监听
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The instance registered here is the one getInstance hands out, so a single status value
        // is kept across every connectivity broadcast.
        registerReceiver(NetworkStatusReceiver.getInstance(),filter);
        //5.android p + 隐藏操作dialog
        closeAndroidPDialog();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the factory is initialized here before GetSDK
        // is first used.
        SDKFactory.Init(this);
        SDKFactory.GetSDK().AppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKFactory.GetSDK().AppOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SDKFactory.GetSDK().AppOnTerminate(this);
    }

    /**
     * 检测并兼容X5内核环境
     */
    private void initX5WebViewCore() {
        Logger.e("初始化腾讯TBS");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Logger.e(" onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.e(" onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // If the core is not yet initialized after that call, a pre-init is also requested, with
        // no callback.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
        QbSdk.setTbsListener(new TbsListener() {
            //X5内核下载监听
            @Override
            public void onDownloadFinish(int i) {
                Logger.e("tbs onDownloadFinish");
            }

            //X5内核安装监听
            @Override
            public void onInstallFinish(int i) {
                Logger.e("tbs onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Logger.e("tbs onDownloadProgress");
            }
        });
        // On an emulator the X5 web view is forced onto the system WebView; on a real device the
        // library picks the core itself.
        if (EmulatorDetectUtil.isEmulator(GameApplication.this)) {
            Logger.e("当前使用的是模拟器强制使用系统内核");
            //当前是模拟器
            QbSdk.forceSysWebView();
        } else {
            Logger.e("当前使用的是安卓手机,自动识别内核");
        }
        PlatformUtil.readSDCard();
        PlatformUtil.readSystem();
    }

    /**
     * 检测当前是否处于调试模式
     */
    public static boolean isInDebug(Context context) {
        boolean isOpenDebug = false;
        try {
            isOpenDebug = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            Logger.e("GameApplication isInDebug error!");
        }
        Logger.e("Debug:" + isOpenDebug);
        return isOpenDebug;
    }

    /**
     * Android P之后对灰、黑名单的非开放API限制
     */
    private static void closeAndroidPDialog() {
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        // This block runs even if the one above threw. currentActivityThread is static, so it is
        // invoked with a null receiver. Setting mHiddenApiWarningShown to true on that instance
        // makes the platform treat its warning dialog as already shown.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }
}
