package com.wellavan.x5yx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelix.hlsdk.comm.SdkComm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import m9server.SdkServer;

// 在 Robolectric 里像玩家一样启动并操作游戏壳：SDK 服务器替身、页面调用 FJWLSDK、按名字输入和点击
public class GameDriver {
    public static final String AndroidId = "a1b2c3d4e5f60718";
    public final SdkServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public MainActivity activity;
    private int seenToasts = 0;
    private int seenMessages = 0;

    public GameDriver() throws Exception {
        server = new SdkServer("m9appkey1001");
        SdkComm.ServerUrl = server.Url();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, AndroidId);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait(2);
    }

    // 推进模拟时钟，并等后台请求处理完
    public void Wait(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Settle();
    }

    public void Settle() throws InterruptedException {
        int quiet = 0;
        int seen = -1;
        while (quiet < 8) {
            Step();
            int now = server.Requests.size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 模拟时钟与真实时间一起走 25 毫秒
    private void Step() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    public void Await(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < seconds * 40 && !done.getAsBoolean(); i++) {
            Step();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("等待超时");
        }
    }

    // 页面调用 X5WebView 注册的 FJWLSDK 方法
    public Object Call(String name, String... args) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) activity.mX5WebView.getView()).getJavascriptInterface("FJWLSDK");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                Object ret = m.invoke(bridge, (Object[]) args);
                Settle();
                return ret;
            }
        }
        throw new IllegalArgumentException("FJWLSDK 没有方法 " + name + "(" + args.length + ")");
    }

    // 前面的窗口在先：对话框、悬浮球、弹出框、Activity
    public List<View> Windows() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<View>();
        for (View view : views) {
            if (view.getVisibility() == View.VISIBLE) {
                shown.add(0, view);
            }
        }
        return shown;
    }

    public View Find(String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        for (View window : Windows()) {
            View view = id == 0 ? null : window.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("界面上没有 " + name);
    }

    public boolean Has(String name) {
        try {
            Find(name);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    public String Text(String name) {
        return ((TextView) Find(name)).getText().toString();
    }

    public void Type(String name, String text) {
        ((TextView) Find(name)).setText(text);
    }

    public void Press(String name) throws InterruptedException {
        View view = Find(name);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Settle();
    }

    public void Hold(String name) throws InterruptedException {
        Find(name).performLongClick();
        Settle();
    }

    // 页面登录，在注册界面按服务器建议的账号密码注册
    public String RegisterByName() throws Exception {
        Call("Login");
        Press("m9_registerview_tonormal");
        Press("m9_protocal_protocal_check");
        String name = Text("m9_register_normaluser");
        Press("m9_register_normal_commit");
        return name;
    }

    // 手机装上微信(wx)或支付宝(ali)
    public void Install(String app) {
        if (app.equals("wx")) {
            PackageInfo wx = new PackageInfo();
            wx.packageName = "com.tencent.mm";
            shadowOf(this.app.getPackageManager()).installPackage(wx);
            return;
        }
        ResolveInfo ali = new ResolveInfo();
        ali.activityInfo = new ActivityInfo();
        ali.activityInfo.packageName = "com.eg.android.AlipayGphone";
        ali.activityInfo.name = "AlipayLauncher";
        shadowOf(this.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), ali);
    }

    // 断网或恢复网络，并广播网络变化
    public void Network(boolean on) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, on, on);
        shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_MOBILE, 0, on, on));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Settle();
    }

    // 上次之后页面收到的消息
    public List<String> NewMessages() {
        List<String> all = PageShadow.Messages;
        List<String> fresh = new ArrayList<String>(all.subList(seenMessages, all.size()));
        seenMessages = all.size();
        return fresh;
    }

    public List<String> NewToasts() {
        List<Toast> all = shadowOf(app).getShownToasts();
        List<String> fresh = new ArrayList<String>();
        for (Toast toast : all.subList(seenToasts, all.size())) {
            fresh.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        seenToasts = all.size();
        return fresh;
    }

    // 最前窗口里可见的文字
    public List<String> Texts() {
        List<String> texts = new ArrayList<String>();
        Collect(Windows().get(0), texts);
        return texts;
    }

    private void Collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            texts.add(name + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
