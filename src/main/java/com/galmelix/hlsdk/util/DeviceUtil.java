/*
 * Static helpers read device state and identity from Android system services and Build constants:
 * network reachability, Wi-Fi MAC, IMEI, Android ID and a slash-joined hardware string. GetFacNo
 * turns these into a lasting device id. It checks shared preferences, then a text file on external
 * storage. If neither gives a value, it generates an "fs_" MD5 id and stores it in both places.
 */
package com.galmelix.hlsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.galmelix.hlsdk.comm.M9Log;
import com.galmelix.hlsdk.comm.SdkComm;

import java.util.Random;

public class DeviceUtil {

	// 本地网络是否是有效状态的
	static public boolean IsValidNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as valid. With no active network the result is
		// false.
		return ((networkInfo != null) && networkInfo.isConnectedOrConnecting());
	}

	// 设备的Mac地址
	public static String GetMacAddress(Context context) {
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// macAddress keeps its empty default when the Wi-Fi service or its connection info is
		// null.
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				macAddress = wifiInfo.getMacAddress();
			}
		}

		return macAddress;
	}

	// IMEI码
	@SuppressLint("WrongConstant")
	static public String GetImei(Context context) {
		// On API 29 and above the IMEI is never read, and an empty string is returned.
		if (VERSION.SDK_INT < 29) {
			//6.0开始要做权限申请
			boolean canGetImei = true;
			// The runtime check applies only when both the target SDK and the device are API 23 or
			// above. Otherwise canGetImei stays true.
			if (context.getApplicationInfo().targetSdkVersion >= 23 && VERSION.SDK_INT >= 23) {
				int grantResult = context.checkSelfPermission("android.permission.READ_PHONE_STATE");
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					canGetImei = false;
					M9Log.d("can not read phone state");
				}
			}
			if (canGetImei) {
				String imei = "";
				try {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					// ActivityCompat checks the permission again before getDeviceId is called. Any
					// exception on this path returns an empty string.
					if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						imei = tm.getDeviceId();
					}
					// A null IMEI falls through to the empty-string return.
					if (imei != null) {
						return imei;
					}
				} catch (Exception e) {
					return "";
				}
				return "";
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	// 设备的安卓id
	@SuppressLint("HardwareIds")
	public static String GetAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			androidId = "";
		}
		return androidId;
	}

	// 硬件型号信息
	public static String GetDeviceInfo(Context context) {
		// Result shape is MANUFACTURER/MODEL/HARDWARE/HOST/ID/RELEASE/SDK_INT: seven fields joined
		// by six slashes.
		StringBuffer deviceinfo = new StringBuffer();

		deviceinfo.append(Build.MANUFACTURER);
		deviceinfo.append("/");
		deviceinfo.append(Build.MODEL);
		deviceinfo.append("/");
		deviceinfo.append(Build.HARDWARE);
		deviceinfo.append("/");
		deviceinfo.append(Build.HOST);
		deviceinfo.append("/");
		deviceinfo.append(Build.ID);
		deviceinfo.append("/");
		deviceinfo.append(VERSION.RELEASE);
		deviceinfo.append("/");
		deviceinfo.append(VERSION.SDK_INT);

		return deviceinfo.toString();
	}

	// 当前硬件发行版本
	public static String GetDeviceVer(Context context) {
		return VERSION.RELEASE;
	}

	// 获取机身码
	public static String GetFacNo(Activity context) {

		// The FacNo.txt file is always read first. The stored m9deviceid preference is consulted
		// only when the alreadyfacepre flag is non-empty.
		String alreadyPre = Utils.GetPreferences(context, "alreadyfacepre");
		String did = Utils.GetFileStrFromExternal(context, "Android/m9sdk/FacNo.txt");
		String preDid = "";
		if (alreadyPre != null && !alreadyPre.equals("")) {
			preDid = Utils.GetPreferences(context, "m9deviceid");
		}

		// A non-empty stored preference wins over the file. Otherwise the file's content is used
		// as the id.
		if (preDid != null && !preDid.equals("")) {
			return preDid;
		} else {
			// Runs when the file is missing, unreadable or empty. It hashes the IMEI, Android ID,
			// current time, device info and a random number from 0 to 999, then prefixes "fs_".
			// With a normal MD5 this gives "fs_" followed by 32 hex characters.
			if (did == null || did.equals("")) {
				StringBuffer strb = new StringBuffer();
				strb.append(DeviceUtil.GetImei(context));
				strb.append(DeviceUtil.GetAndroidId(context));
				strb.append(System.currentTimeMillis());
				strb.append(DeviceUtil.GetDeviceInfo(context));
				Random rand = new Random();
				int randNum = rand.nextInt(1000);
				strb.append("" + randNum);
				did = "fs_" + Utils.stringToMD5(strb.toString());
				// The id always goes into preferences. A failed file write also sets
				// alreadyfacepre, so later calls return the preference instead of the file
				// content.
				boolean saveSuccess = Utils.SavFileInExternalWithStr(context, "Android/m9sdk/FacNo.txt", did);
				Utils.SetPreferences(context, "m9deviceid", did);
				if (!saveSuccess) {
					Utils.SetPreferences(context, "alreadyfacepre", "already");
				}
			}
		}

		if (did.equals("")) {
			String imei = DeviceUtil.GetImei(context);
			if (imei.equals("")) {
				did = SdkComm.Current_Oaid;
			} else {
				did = imei;
			}
		}

		return did;
	}

}
