/*
 * Base class for a channel adapter that links a WebView game page to a platform SDK for login,
 * payment and related account features. InitInfo must run first: it stores the activity and
 * handler, initialises PlatformUtil and fetches the shared SDKMgs instance into Notifier, so
 * subclasses can report results to the page. Subclasses must supply the URL, SDK start-up, login,
 * logout and HasExit. Most other hooks, lifecycle callbacks and getters do nothing or return
 * false, null or 0, so a subclass overrides only what its channel needs. Device, network, file and
 * web queries delegate to PlatformUtil, NetworkUtils, FileUtil and WebUtil.
 */
package com.wellavan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.wellavan.plugs.JsInterface;
import com.wellavan.plugs.RoleInfo;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;
import com.wellavan.tools.PlatformUtil;
import com.wellavan.tools.WebUtil;

import org.json.JSONObject;

public abstract class SDKBase implements JsInterface{
	protected SDKMgs Notifier;
	protected Activity activity;
	protected Handler handler;
	/**
	 * Created with the adapter and shared by Pay and SubmitInfo, so both feed the same RoleInfo.
	 */
	protected RoleInfo role = new RoleInfo();
	public abstract String GetUrl();
	/**
	 * Exit, GetNetworkType and GetIP all read activity, so they need this call to have run first.
	 */
	public void InitInfo(Activity act, Handler hand){
		activity = act;
		handler = hand;
		PlatformUtil.Init(act);
		Notifier = SDKMgs.GetIns();
	}

    public abstract void InitSDK();
    public void InitSDK(String data){}
    public abstract boolean HasExit();
	public abstract void Login();
	public abstract void Logout();
    public void Login(String data){}
    public void BindPhone(String data){}
    public boolean IsBindPhone(){return false;}
    public void Logout(String data){}
    public void UserCenter(){}
    public void GamePoint(String data){}

    public void ServiceCenter(){}
    public void SwitchUser(){}
    public void AuthName(String data){}
    public boolean IsAuthName(){return false;}
    public void Share(String data){}

	/**
	 * Returns whatever RoleInfo.SetPayUser builds from the same text, so an override that calls
	 * super keeps role updated and gets that result back.
	 */
	public JSONObject Pay(String data) {
		return role.SetPayUser(data);
	}

	public void SubmitInfo(String data) {
		role.SetSubUser(data);
	}

	/**
	 * Default exit path for adapters that have no exit UI of their own. The positive button has an
	 * empty listener and only dismisses the dialog. The neutral button ends the app.
	 */
	public void Exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage("是否退出游戏?");
		
		builder.setPositiveButton("继续游戏",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNeutralButton("退出游戏",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// onClick runs on the main thread, so System.exit ends the process before
						// onDestroy can be delivered for this finish.
						activity.finish();
						System.exit(0);
					}
				});
		builder.show();
	}
	/**
	 * Ends the process at once, with no confirmation and without finishing the activity.
	 */
	public void ExitGame(){
		System.exit(0);
	}
    public void onResume() {
    	Logger.e("触发了onResume");
    }
    public void onPause() {
    	Logger.e("触发了onPause");
    }
	public void onStop() {
		
	}
	public void onNewIntent(Intent intent) {
		
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    public void onConfigurationChanged(Configuration configuration){}

    /**
     * The X5 pause and resume hooks, like onResume and onPause, only log by default.
     */
    public void onResumeX5() {
    	Logger.e("触发了onResumeX5");
    }
    public void onPauseX5() {
    	Logger.e("触发了onPauseX5");
    }
    public void onRestart() {
    	Logger.e("触发了onRestart");
    }
    public void onSaveInstanceState(Bundle outState){}
    public void onRestoreInstanceState(Bundle savedInstanceState){}
    public void onDestroy() {
		
	}

	
	/**
	 * By the Android convention, false means the key was not consumed, so normal key handling goes
	 * on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
    public void onBackPressed(){}

    public boolean HasSplash() {
    	return false;
    }
    /**
     * The null layout and image names below match HasSDKSplash returning false, so a subclass that
     * reports a splash must override them as well.
     */
    public boolean HasSDKSplash() {
    	return false;
    }
    public String GetSDKSplashLayout(){
    	return null;
    }
    public String GetSDKSplashImgName(){
    	return null;
    }
    public void LoadOver(){
    	
    }

	/**
	 * By default this returns true and does no application-level setup.
	 */
	public boolean InitApplication(Application app) {
		return true;
	}

    public void AppAttachBaseContext(Application base, Context context){}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}
    public void attachBaseContext(Context base){}
    public void AppOnTerminate(Application app){}
    public void AppOnConfigurationChanged(Application app, Configuration configuration){}
	public void onStart() {}
	public void onCreate(Bundle savedInstanceState){}
	public void onAttachedToWindow() {}


    /**
     * Channel identity getters default to 0 or null; each adapter overrides the ones its channel
     * defines.
     */
    public int GetSDKVersionCode(){return 0;}
    public String GetSDKVersionName(){return null;}
    public String GetAppId(){return null;}
    public String GetChannelId(){return null;}
    public String GetChannelVersion(){return null;}
    public String GetAppKey(){return null;}
    public String GetAppSecret(){return null;}
    public String GetCmbiChannelId(){return null;}
    /**
     * These values come from PlatformUtil, which InitInfo initialised with the activity.
     */
    public String GetAppName() {
        return PlatformUtil.GetAppName();
    }
    public String GetAppVersionName() {
        return PlatformUtil.GetAppVersionName();
    }
    public int GetAppVersionCode() {
        return PlatformUtil.GetAppVersionCode();
    }
    public String GetNetworkType() {
        return NetworkUtils.GetNetworkType(activity);
    }
    public String GetIP(){
        return NetworkUtils.GetIP(activity);
    }
	public String GetDeviceId() {
        return PlatformUtil.GetDeviceId();
    }
    public String GetAppPackageName() {
        return PlatformUtil.GetPackageName();
    }
    /**
     * Both file methods look in the APK assets through FileUtil. GetFilePath copies the asset to
     * external storage and returns that path, or null if the asset is missing or the copy fails.
     */
    public boolean HasFile(String path) {
        return FileUtil.HasFile(path);
    }
    public String GetFilePath(String path) {
        return FileUtil.GetFilePath(path);
    }
    public void Log(String msg){
        Logger.e(msg);
    }
    public void SetURL(String url){
        WebUtil.SetURL(url);
    }
	public void CleanCache(){
		WebUtil.CleanCache();}
}
