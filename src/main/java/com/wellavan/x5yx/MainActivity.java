/*
 * Hosts the game in a full-screen X5 web view and forwards its lifecycle callbacks to the SDK
 * object from SDKFactory.GetSDK(). onCreate prepares the utilities, window flags and TBS settings.
 * It then either calls initSDK at once or shows a splash layout and calls initSDK two seconds
 * later. initSDK swaps in the main layout, requests any permissions from GetPermissions and wires
 * up the web clients. Once no permission is pending, LoadURL loads the game URL and starts the
 * SDK. The static main field exposes the live instance to other classes such as
 * NetworkStatusReceiver, and the static oaid holds the advertising id delivered through
 * OaidHelper.
 */
package com.wellavan.x5yx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NotchUtil;
import com.wellavan.tools.OaidHelper;
import com.wellavan.tools.ResUtil;
import com.wellavan.tools.WebUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity implements OaidHelper.AppIdsUpdater{

    /**
     * Stays null until initSDK runs, which is why onResume, onPause and onDestroy check it before
     * use.
     */
    public X5WebView mX5WebView;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer activity's reference is not wiped.
     */
    public static MainActivity main;
    /**
     * Permissions still waiting for a result. LoadURL runs only once this list is empty.
     */
    List<String> unauthorizedPermissions = new ArrayList<>();
    private final int permissionRequestCode = 100;
    /**
     * Empty until OnIdsAvalid delivers the id.
     */
    public static String oaid = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1.得到当前activity
        main = this;
        //2.初始化工具类
        ResUtil.init(this);
        // ResUtil is initialized first because every layout and view lookup later in onCreate and
        // initSDK resolves names through it.
        WebUtil.Init(this);
        FileUtil.Init(this);
        //3.设置handler到主线程
        SDKFactory.GetSDK().InitInfo(this,new Handler(Looper.getMainLooper()));
        //4.刘海屏适配(防误操作,不明白者勿用)
        fullScreen();
        //5.SDK定制Activity的onCreate回调(防误操作，不清楚勿用)
        SDKFactory.GetSDK().onCreate(savedInstanceState);
        //6.X5内核的依赖配置
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // requestWindowFeature must be called before any setContentView, so all window setup
        // happens before the splash or main layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // The TBS settings are applied before initSDK inflates the X5 web view from the main
        // layout.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_private_classloader", true);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //7.获取OAID 广告厂必需
        new OaidHelper(this,this);
        //8.判断SDK是否有Contentview 布局，有则载入Content
        if (!SDKFactory.GetSDK().HasSplash()) {
            // Without a splash, the main layout and web view are set up right away and the splash
            // steps below are skipped.
            initSDK();
            return;
        }
        //9.所有的SDK布局，模块化(防误操作)
        String layoutName = "fjwl_activity_splash";
        String imgName = "welcomeImage";
        // The default splash layout and image names are replaced when the SDK supplies its own.
        // The image id must exist in that layout, or welcomeImg is null and startAnimation throws.
        if (SDKFactory.GetSDK().HasSDKSplash()) {
            layoutName = SDKFactory.GetSDK().GetSDKSplashLayout();
            imgName = SDKFactory.GetSDK().GetSDKSplashImgName();
        }
        setContentView(ResUtil.getLayout(layoutName));

        ImageView welcomeImg = findViewById(ResUtil.getId(imgName));
        AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
        welcomeImg.startAnimation(anim);

        //10.延时式的加载SDK
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is bound to the main looper. After 2000 ms initSDK runs only if the
                // activity is not finishing, so leaving during the splash does not build the main
                // view.
                if (!isFinishing()) {
                    initSDK();
                }
            }
        }, 2000);
    }

    private void initSDK() {
        // Replaces the splash. fjwl_activity_main must contain a view named mainX5WebView for the
        // lookup below.
        setContentView(ResUtil.getLayout("fjwl_activity_main"));

        String[] permissions = GetPermissions();
        // 注册权限
        if (permissions.length > 0 && Build.VERSION.SDK_INT >= 23) {
            try {
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        // The full array is requested once for each permission found missing, and
                        // each missing one is recorded. With two of three missing, two requests
                        // are made and the list holds those two.
                        ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
                        unauthorizedPermissions.add(permissions[i]);
                    }
                }
            } catch (Exception e) {
                // If the check throws, the whole array is requested but nothing is recorded, so
                // LoadURL still runs below without waiting.
                ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
            }
        }
        mX5WebView = findViewById(ResUtil.getId("mainX5WebView"));

        // getX5WebViewExtension is non-null only when the X5 core is active; the check runs only
        // in debuggable builds.
        if (GameApplication.isInDebug(getApplicationContext())) {
            if (mX5WebView.getX5WebViewExtension() != null) {
                Logger.e("使用X5内核");
            } else {
                Logger.e("使用系统内核");
            }
        }

        // 各种监听
        mX5WebView.setWebViewClient(webViewClient);
        mX5WebView.setWebChromeClient(webChromeClient);

        // Otherwise loading waits for onRequestPermissionsResult to empty the list.
        if (unauthorizedPermissions.size() <= 0) {
            LoadURL();
        }
    }

    /**
     * Appends the current time as a v query parameter. For example, game.html becomes
     * game.html?v=<millis>, and game.html?a=1 becomes game.html?a=1&v=<millis>. GetUrl must not
     * return null, or indexOf throws.
     */
    public void LoadURL() {
        String url = SDKFactory.GetSDK().GetUrl();
        if (url.indexOf("?") > -1) {
            url += "&v=";
        } else {
            url += "?v=";
        }
        url += System.currentTimeMillis();
        Logger.e("X5 WebView inited!");
        // SDKMgs receives the web view before loadUrl is called. The SDK's InitSDK runs only after
        // the page load has started.
        SDKMgs.GetIns().Init(mX5WebView, this);
        mX5WebView.loadUrl(url);
        SDKFactory.GetSDK().InitSDK();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKFactory.GetSDK().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKFactory.GetSDK().onResume();
        if (null != mX5WebView) {
            mX5WebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKFactory.GetSDK().onDestroy();
        if (null != mX5WebView) {
            mX5WebView.destroy();
        }
        // Cleared only if no newer instance has replaced it.
        if (main == this) {
            main = null;
        }
    }

    @Override
    public void onBackPressed() {
        SDKFactory.GetSDK().onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKFactory.GetSDK().onPause();
        if (null != mX5WebView) {
            mX5WebView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKFactory.GetSDK().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKFactory.GetSDK().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKFactory.GetSDK().onActivityResult(requestCode, resultCode, data);
    }

    // 权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SDKFactory.GetSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission reported back is removed, whether granted or denied, and requestCode is
        // not checked. For example, if the list holds one camera permission and the camera is
        // denied, the list still empties and LoadURL runs.
        if (unauthorizedPermissions.size() > 0) {
            for (int i = 0; i < permissions.length; i++) {
                int index = unauthorizedPermissions.indexOf(permissions[i]);
                if (index != -1) {
                    unauthorizedPermissions.remove(index);
                }
            }
            if (unauthorizedPermissions.size() <= 0) {
                LoadURL();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the SDK's Exit when one exists. Either way the method returns false
        // without calling super, so the default back handling here is skipped. All other keys go
        // to the SDK and then to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SDKFactory.GetSDK().HasExit()) {
                SDKFactory.GetSDK().Exit();
                return false;
            }
            return false;
        } else {
            SDKFactory.GetSDK().onKeyDown(keyCode, event);
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Orientation change requests are ignored: the body is empty, so the orientation set elsewhere
     * stays in place.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKFactory.GetSDK().onNewIntent(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        SDKFactory.GetSDK().attachBaseContext(newBase);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKFactory.GetSDK().onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SDKFactory.GetSDK().onAttachedToWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKFactory.GetSDK().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKFactory.GetSDK().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Subclasses override this to list runtime permissions. The empty default means initSDK
     * requests none.
     */
    protected String[] GetPermissions() {
        return new String[0];
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("提示");
            builder.setMessage(message);
            // The dialog cannot be cancelled, so it closes only through OK, which confirms the JS
            // alert. Returning true tells the web view the alert was handled here.
            builder.setPositiveButton(android.R.string.ok ,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    jsResult.confirm();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            return true;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Every navigation is loaded into the same web view instead of leaving the app.
            // Returning true stops the default handling.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // WebUtil.CreateResponse may supply the resource itself. A null result falls through
            // to the normal network load.
            WebResourceResponse webResourceResponse = WebUtil.CreateResponse(url);
            if (webResourceResponse == null) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return webResourceResponse;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(view, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest, Bundle bundle) {
            return super.shouldInterceptRequest(view, webResourceRequest, bundle);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }
    };

    /**
     * 屏幕适配
     */
    private void fullScreen() {
        //得到当前屏幕的像素比例
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //屏幕比例
        float screenProportion = ((float) displayMetrics.heightPixels) / ((float) displayMetrics.widthPixels);
        Logger.e("=====================", "手机分辨率比例:" + screenProportion);
        //9.0以下
        if (Build.VERSION.SDK_INT < 28) {
            Logger.e("=====================", "android:", Build.VERSION.SDK_INT);
            return;
        }
        //刘海屏幕界限
        if (screenProportion < 1.9) {
            return;
        }
        // The notch check only affects logging; the full-screen and cutout settings below are
        // applied either way.
        if (NotchUtil.hasNotchScreen(this)) {
            Logger.e("=====================", "是刘海屏");
        } else {
            Logger.e("=====================", "不是刘海屏");
        }
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 延伸显示区域到刘海区
        WindowManager.LayoutParams lp = window.getAttributes();
        // SHORT_EDGES lets the window draw into the cutout area along the short screen edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }

    /**
     * 隐藏导航键
     */
    public static void hideNavKey(Context mContext) {
        // API 12 to 18 only hides the navigation bar. API 19 and later adds immersive-sticky mode,
        // so the bar stays hidden after a swipe reveals it. API 11 and below change nothing.
        // mContext must be an Activity, or the cast throws.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = ((Activity) mContext).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void OnIdsAvalid(String ids) {
        // Stores the id in the static field, where other classes can read it.
        oaid = ids;
        Logger.e("idSupplier.getOAID()", oaid);
    }
}
