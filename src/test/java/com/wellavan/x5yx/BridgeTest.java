package com.wellavan.x5yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.blankj.utilcode.util.Utils;
import com.wellavan.tools.WebUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

// 页面通过 FJWLSDK 调用的信息、文件、缓存、截图、弹窗与网络监听
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    @Test
    public void infoCallsAnswerFromAppDeviceAndChannel() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        RandomAccessFile out = new RandomAccessFile(apk, "rw");
        out.write(new byte[]{'P', 'K', 0, 0, '7', '0', '9', 3, 0, 'l', 't', 'l', 'o', 'v', 'e', 'z', 'h'});
        out.close();
        org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        GameDriver game = new GameDriver();
        assertEquals("H5游戏", game.Call("GetAppName"));
        assertEquals("1.0", game.Call("GetAppVersionName"));
        assertEquals(1, game.Call("GetAppVersionCode"));
        assertEquals("com.wellavan.x5yx", game.Call("GetAppPackageName"));
        assertEquals("1001", game.Call("GetAppId"));
        assertEquals("709", game.Call("GetChannelId"));
        assertEquals(true, game.Call("IsInit"));
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) game.activity.mX5WebView.getView()).getSettings().getMixedContentMode());
        assertTrue(((String) game.Call("GetIP")).matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        game.Network(false);
        assertEquals("NONE", game.Call("GetNetworkType"));
        game.Network(true);
        assertEquals("WIFI", game.Call("GetNetworkType"));
        JSONObject info = new JSONObject((String) game.Call("getMobileInfo"));
        assertEquals(GameDriver.AndroidId, info.getString("oaid"));
        assertEquals("WIFI", info.getString("networkType"));
    }

    @Test
    public void gameFilesAreServedFromAssetsUnderTheSetUrl() throws Exception {
        GameDriver game = new GameDriver();
        WebView page = (WebView) game.activity.mX5WebView.getView();
        String file = "https://game.gamehost.example/res/m9_platform_config.json?v=3";
        assertEquals(null, shadowOf(page).getWebViewClient().shouldInterceptRequest(page, file));
        game.Call("SetURL", "https://game.gamehost.example/res/");
        WebResourceResponse response = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, file);
        assertEquals("application/json", response.getMimeType());
        assertTrue(new String(response.getData().readAllBytes()).contains("platformid"));
        assertEquals(null, shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "https://game.gamehost.example/res/none.json"));

        assertEquals(true, game.Call("HasFile", "m9_platform_config.json"));
        assertEquals(false, game.Call("HasFile", "none.json"));
        String path = (String) game.Call("GetFilePath", "m9_platform_config.json");
        assertTrue(new String(Files.readAllBytes(new File(path).toPath())).contains("platformid"));
        assertEquals(null, game.Call("GetFilePath", "none.json"));
        // 复制失败(目标处被一个目录占着)时不给路径
        new File(path).delete();
        new File(path, "busy").mkdirs();
        assertEquals(null, game.Call("GetFilePath", "m9_platform_config.json"));
    }

    @Test
    public void cleanCacheCaptureAndAlert() throws Exception {
        GameDriver game = new GameDriver();
        WebView page = (WebView) game.activity.mX5WebView.getView();
        game.Call("CleanCache");
        assertTrue(shadowOf(page).wasClearCacheCalled());

        assertEquals(true, game.Call("captureScreen"));
        assertEquals("游戏账号已生成截图，请在相册中查看！", ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.toString(Environment.getExternalStorageDirectory().list()).contains(".jpg"));

        final boolean[] confirmed = {false};
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class, ClassParameter.from(JsResult.ResultReceiver.class,
                (JsResult.ResultReceiver) r -> confirmed[0] = true));
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, "https://game.gamehost.example/", "背包已满", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("背包已满", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.Settle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void networkLostAsksToOpenSettingsAndComesBack() throws Exception {
        GameDriver game = new GameDriver();
        game.Network(false);
        assertFalse(WebUtil.HasNetwork);
        assertEquals("网络不可用，是否打开网络设置?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.Settle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(Utils.getApp()).getNextStartedActivity().getAction());
        game.Network(true);
        assertTrue(WebUtil.HasNetwork);

        // 仅 WiFi 的平板断网
        ConnectivityManager cm = (ConnectivityManager) game.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        game.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        game.Settle();
        assertFalse(WebUtil.HasNetwork);
    }
}
