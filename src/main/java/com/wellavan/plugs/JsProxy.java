package com.wellavan.plugs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.AndroidUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.PlatformUtil;
import com.wellavan.x5yx.MainActivity;
import com.wellavan.x5yx.X5WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsProxy implements JsInterface {
    private static final String TAG = "JsProxy";
    X5WebView webView;

    public JsProxy(X5WebView x5WebView) {
        webView = x5WebView;
    }

    @JavascriptInterface
    public String GetAppName() {
        return SDKFactory.GetSDK().GetAppName();
    }

    @JavascriptInterface
    public String GetAppVersionName() {
        return SDKFactory.GetSDK().GetAppVersionName();
    }

    @JavascriptInterface
    public int GetAppVersionCode() {
        return SDKFactory.GetSDK().GetAppVersionCode();
    }

    @JavascriptInterface
    public String GetNetworkType() {
        return SDKFactory.GetSDK().GetNetworkType();
    }

    @JavascriptInterface
    public String GetIP() {
        return SDKFactory.GetSDK().GetIP();
    }

    @JavascriptInterface
    public String GetDeviceId() {
        return SDKFactory.GetSDK().GetDeviceId();
    }

    @JavascriptInterface
    public String GetChannelId() {
        return SDKFactory.GetSDK().GetChannelId();
    }

    @JavascriptInterface
    public String GetCmbiChannelId() {
        return SDKFactory.GetSDK().GetCmbiChannelId();
    }

    @JavascriptInterface
    public int GetSDKVersionCode() {
        return SDKFactory.GetSDK().GetSDKVersionCode();
    }

    @JavascriptInterface
    public String GetAppId() {
        return SDKFactory.GetSDK().GetAppId();
    }

    @JavascriptInterface
    public String GetAppKey() {
        return SDKFactory.GetSDK().GetAppKey();
    }

    @JavascriptInterface
    public String GetAppSecret() {
        return SDKFactory.GetSDK().GetAppSecret();
    }

    @JavascriptInterface
    public String GetChannelVersion() {
        return SDKFactory.GetSDK().GetChannelVersion();
    }

    @JavascriptInterface
    public String GetAppPackageName() {
        return SDKFactory.GetSDK().GetAppPackageName();
    }

    @JavascriptInterface
    public String GetSDKVersionName() {
        return SDKFactory.GetSDK().GetSDKVersionName();
    }

    @JavascriptInterface
    public void InitSDK() {
        SDKFactory.GetSDK().InitSDK();
    }

    @JavascriptInterface
    public void InitSDK(String data) {
        SDKFactory.GetSDK().InitSDK(data);
    }

    @JavascriptInterface
    public void Login(String data) {
        SDKFactory.GetSDK().Login();
    }

    @JavascriptInterface
    public void Login() {
        SDKFactory.GetSDK().Login();
    }

    @JavascriptInterface
    public void Logout(String data) {
        SDKFactory.GetSDK().Logout();
    }

    @JavascriptInterface
    public void Logout() {
        SDKFactory.GetSDK().Logout();
    }

    @JavascriptInterface
    public void SwitchUser() {
        SDKFactory.GetSDK().SwitchUser();
    }

    @JavascriptInterface
    public JSONObject Pay(String data) {
        SDKFactory.GetSDK().Pay(data);
        return null;
    }

    @JavascriptInterface
    public void SubmitInfo(String data) {
        SDKFactory.GetSDK().SubmitInfo(data);
    }

    @JavascriptInterface
    public boolean IsInit() {
        return SDKMgs.GetIns().IsInit();
    }

    @JavascriptInterface
    public void Exit() {
        SDKFactory.GetSDK().Exit();
    }

    @JavascriptInterface
    public void ExitGame() {
        SDKFactory.GetSDK().ExitGame();
    }

    @JavascriptInterface
    public void GamePoint(String data) {
        SDKFactory.GetSDK().GamePoint(data);
    }

    @JavascriptInterface
    public void LoadOver() {
        SDKMgs.GetIns().LoadOver();
    }

    @JavascriptInterface
    public void BindPhone(String data) {
        SDKFactory.GetSDK().BindPhone(data);
    }

    @JavascriptInterface
    public void AuthName(String data) {
        SDKFactory.GetSDK().AuthName(data);
    }

    @JavascriptInterface
    public boolean IsBindPhone() {
        return SDKFactory.GetSDK().IsBindPhone();
    }

    @JavascriptInterface
    public boolean IsAuthName() {
        return SDKFactory.GetSDK().IsAuthName();
    }

    @JavascriptInterface
    public void Share(String data) {
        SDKFactory.GetSDK().Share(data);
    }

    @JavascriptInterface
    public void UserCenter() {
        SDKFactory.GetSDK().UserCenter();
    }

    @JavascriptInterface
    public void ServiceCenter() {
        SDKFactory.GetSDK().ServiceCenter();
    }

    @JavascriptInterface
    public boolean HasFile(String data) {
        return SDKFactory.GetSDK().HasFile(data);
    }

    @JavascriptInterface
    public String GetFilePath(String data) {
        return SDKFactory.GetSDK().GetFilePath(data);
    }

    @JavascriptInterface
    public void Log(String data) {
        SDKFactory.GetSDK().Log(data);
    }

    @JavascriptInterface
    public void SetURL(String data) {
        SDKFactory.GetSDK().SetURL(data);
    }

    @JavascriptInterface
    public void CleanCache() {
        SDKFactory.GetSDK().CleanCache();
    }

    @JavascriptInterface
    public String getMobileInfo() {
        try {
            String deviceBrand = AndroidUtil.getDeviceBrand();
            String systemModel = AndroidUtil.getSystemModel();
            String networkType = AndroidUtil.getNetworkType(webView.getContext());
            String imei = GetDeviceId();
            String androidId = Settings.System.getString(this.webView.getContext().getContentResolver(), "android_id");
            String oaid = MainActivity.oaid;
            String mac = AndroidUtil.getMacAddress();
            if (imei == null || imei.length() == 0) {
                imei = androidId;
            }
            Map<String,String> params = new HashMap<>();
            params.put("deviceBrand", deviceBrand);
            params.put("systemModel", systemModel);
            params.put("networkType", networkType);
            params.put("imei", imei);
            params.put("androidId", androidId);
            params.put("oaid", oaid);
            params.put("mac", mac);

            JSONObject json = new JSONObject(params);
            Logger.d(TAG, "JS call getMobileInfo:" + json.toString());
            return json.toString();
        } catch (Exception e) {
            Logger.d(TAG, "e:" + e.getMessage());
            return "";
        }
    }

    /**
     * 截屏
     */
    @JavascriptInterface
    public boolean captureScreen() {
        Logger.e("JS call captureScreen");
        webView.setDrawingCacheEnabled(true);
        View view = webView;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap viewBitmap = view.getDrawingCache();
        Bitmap bitmap = viewBitmap == null ? null : Bitmap.createBitmap(viewBitmap);
        if (bitmap == null)
            return false;
        try {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            //获取内置SD卡路径
            String sdCardPath = Environment.getExternalStorageDirectory().getPath();
            String path = sdCardPath + File.separator + PlatformUtil.GetAppName() + "_" + dateFormat.format(date) + ".jpg";
            Logger.e("截图文件名：" + path);
            File file = new File(path);
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
            Toast.makeText(webView.getContext(), "游戏账号已生成截图，请在相册中查看！", Toast.LENGTH_LONG).show();
            //刷新相册
            webView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + path)));
            return true;
        } catch (Exception e) {
            Logger.e("截图错误：" + e.getMessage());
            return false;
        }
    }
}
