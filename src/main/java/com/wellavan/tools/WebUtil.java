package com.wellavan.tools;

import android.app.Activity;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.wellavan.x5yx.MainActivity;

public class WebUtil {
    //网络是否可用，由网络监听更新
    public static boolean HasNetwork = true;
    private static Activity activity;

    public static void Init(Activity activity) {
        WebUtil.activity = activity;
        WebResponseUtil.InitContent(activity);
    }

    public static void SetURL(String url) {
        WebResponseUtil.Init(url);
    }

    public static WebResourceResponse CreateResponse(String url) {
        return WebResponseUtil.Create(url);
    }

    //清理游戏WebView的缓存
    public static void CleanCache() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.main != null && MainActivity.main.mX5WebView != null) {
                    MainActivity.main.mX5WebView.clearCache(true);
                }
            }
        });
    }
}
