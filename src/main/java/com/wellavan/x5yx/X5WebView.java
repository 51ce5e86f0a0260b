/*
 * Web view subclass that hosts the game page. Only the two-argument constructor, the one used when
 * the view is inflated from layout XML, injects the FJWLSDK bridge object and applies the
 * settings, then calls the empty onInited hook. The other constructors only log. onResume and
 * onPause notify the SDK after the base class has run, and the clear methods log after clearing.
 */
package com.wellavan.x5yx;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;

import com.wellavan.plugs.JsProxy;
import com.wellavan.sdk.SDKFactory;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.Map;

public class X5WebView extends WebView {

    @Override
    public void onResume() {
        super.onResume();
        // The SDK is notified only after the base web view has resumed.
        SDKFactory.GetSDK().onResumeX5();
    }

    @Override
    public void onPause() {
        super.onPause();
        SDKFactory.GetSDK().onPauseX5();
    }

    public X5WebView(Context context) {
        super(context);
        Logger.e("X5WebView 1");
    }

    @SuppressWarnings("deprecation")
    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Logger.e("X5WebView 2");
        // 向页面注入 FJWLSDK 接口对象
        addJavascriptInterface(new JsProxy(this), "FJWLSDK");
        initWebViewSetting();

        getView().setClickable(true);

        // Called last, after settings and clickability are in place, so an override sees a fully
        // configured view.
        onInited();
    }

    public X5WebView(Context context, AttributeSet attributeSet,
                     int defStyle) {
        super(context, attributeSet, defStyle);
        Logger.e("X5WebView 3");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public X5WebView(Context context, AttributeSet attributeSet,
                     int defStyle, boolean b) {
        super(context, attributeSet, defStyle, b);
        Logger.e("X5WebView 4");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public X5WebView(Context context, AttributeSet attributeSet, int defStyle, Map<String, Object> map, boolean b) {
        super(context, attributeSet, defStyle, map, b);
        Logger.e("X5WebView 5");
    }

    @SuppressWarnings("deprecation")
    private void initWebViewSetting() {
        WebSettings webSettings = getSettings();
        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 this is set here and again unconditionally near the end of
            // initWebViewSetting.
            webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        }
        // 4.2版本以下平滑过渡
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setEnableSmoothTransition(true);
        }
        if (sdkInt > Build.VERSION_CODES.JELLY_BEAN) {
            // This value is overwritten with false further down for every API level, so the final
            // setting is always false.
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }

        //5.x以上不允许混合内容
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, a secure page cannot load insecure subresources.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        //能用JavaScript与原生语言进行交互
        webSettings.setJavaScriptEnabled(true);

        //JavaScript能自动打开窗口，默认为false
        //Android中我们用setSupportMultipleWindows()方法来解决，系统本身没有默认行为
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //是否允许WebView使用File协议
        webSettings.setAllowFileAccess(true);

        //设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);        //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);  //支持多窗口
        //H5缓存
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能
        webSettings.setDomStorageEnabled(true); //开启 DOM storage API 功能
        webSettings.setGeolocationEnabled(true);//开启 Geolocation 功能
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //缓存功能打开
        //加载缓存否则网络
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // AppCache
        String cacheDirPath;
        File externalCacheDir = getContext().getExternalFilesDir("game_cache");
        //SD是否存在外部存储空间
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && externalCacheDir != null) {
            cacheDirPath = externalCacheDir.getPath();
        } else {
            //根目录
            cacheDirPath = getContext().getFilesDir().getAbsolutePath() + "/game_cache/";
        }
        Logger.e("游戏信息缓存地址:" + cacheDirPath);
        //创建目录
        if (FileUtil.CreateDir(cacheDirPath)) {
            Logger.e("新建缓存目录:" + cacheDirPath);
        } else {
            Logger.e("缓存目录已存在!");
        }
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCacheEnabled(true);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        super.clearCache(includeDiskFiles);
        Logger.e("clearCache 清理了缓存!!!!");
    }

    @Override
    public void clearFormData() {
        super.clearFormData();
        Logger.e("clearFormData 清理了缓存!!!!");
    }

    @Override
    public void clearHistory() {
        super.clearHistory();
        Logger.e("clearHistory 清理了缓存!!!!");
    }

    /**
     * An empty hook that subclasses can override.
     */
    public void onInited() {
    }
}
