/*
 * Static helpers that read details of the running app and device through an Activity stored by
 * Init: package name, version, label, device id and manifest meta-data. They also measure free
 * space on external and system storage via StatFs. Init must come first, since every app and
 * device lookup goes through that activity. Failures are caught and logged, and the getters then
 * return a default or the value cached in the underscore fields by an earlier successful call.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;

public class PlatformUtil {

    public static void Init(Activity activity) {
        PlatformUtil.activity = activity;
    }

    static Activity activity;
    static String _appPackageName;
    static String _versionName;
    static int _versionCode;

    static String _appName;

    /**
     * Every getter calls this, so the package is re-queried each time. An exception stops the
     * remaining steps and is only logged, so later fields keep their earlier values; for example,
     * a zero labelRes makes getString throw after both version fields are set, leaving _appName as
     * it was.
     */
    private static void InitInfo() {
        try {
            _appPackageName = activity.getPackageName();
            PackageManager packageManager = activity.getPackageManager();
            _versionName = packageManager.getPackageInfo(_appPackageName, 0).versionName;
            _versionCode = packageManager.getPackageInfo(_appPackageName, 0).versionCode;
            final PackageInfo info = packageManager.getPackageInfo(_appPackageName, 0);
            final int stringId = info.applicationInfo.labelRes;
            _appName = activity.getResources().getString(stringId);

        } catch (Exception e) {
            Logger.e("PlatformUtil  Init Error", e.getMessage());
        }
    }

    public static String GetAppName() {
        InitInfo();
        return _appName;
    }

    public static String GetPackageName() {
        InitInfo();
        return _appPackageName;
    }

    public static String GetAppVersionName() {
        InitInfo();
        return _versionName;
    }

    public static int GetAppVersionCode() {
        InitInfo();
        return _versionCode;
    }

    static String _deviceId;

    /**
     * Returns the telephony device id. When the lookup throws, for example without phone-state
     * permission or before Init, it returns the last value that succeeded, which is null if none
     * has.
     */
    public static String GetDeviceId() {
        try {
            final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            _deviceId = tm.getDeviceId();
        } catch (Exception e) {
            Logger.e("GetDeviceId error:" + e.getMessage());
        }
        return _deviceId;
    }

    public static String GetMetaData(String key) {
        return GetMetaData(key, null);
    }

    /**
     * An absent key makes get(key) return null and toString throw, so the catch keeps defaultStr.
     * Any other value comes back as its toString, e.g. integer meta-data 3 comes back as "3".
     */
    public static String GetMetaData(String key, String defaultStr) {
        String str = defaultStr;
        try {
            ApplicationInfo appInfo = activity
                    .getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            str = appInfo.metaData.get(key).toString();
        } catch (Exception e) {
            Logger.e("error string:" + e.getMessage());
        }
        return str;
    }

    public static int GetMetaDataInt(String key) {
        return GetMetaDataInt(key, 0);
    }

    public static int GetMetaDataInt(String key, int defaultInt) {
        int i = defaultInt;
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0, not defaultInt, for a key that is absent or not an int.
            // defaultInt survives only when an exception is thrown, such as when the metaData
            // bundle is null.
            i = appInfo.metaData.getInt(key);
        } catch (Exception e) {
            Logger.e("error:" + e.getMessage());
        }
        return i;
    }


    /*
     * 判断sdcard是否存在
     */

    public static boolean hasSDCard() {
        // Mounted primary external storage counts as present. Otherwise built-in, non-removable
        // external storage still counts, so false means removable storage that is not mounted.
        final boolean sdCardExist = android.os.Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());
        if (sdCardExist) {
            return true;
        } else {
            return !Environment.isExternalStorageRemovable();
        }
    }


    public static long readSDCard() {
        final boolean sdCardExist = android.os.Environment.MEDIA_MOUNTED.equals(
                Environment.getExternalStorageState());
        if (sdCardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            Logger.d("block大小:" + blockSize + ",block数目:" + blockCount
                    + ",总大小:" + blockSize * blockCount / 1024 + "KB");
            Logger.d("可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1024 + "KB");
            // Free bytes are block size times available blocks: 4096-byte blocks with 262144 free
            // give 1073741824 bytes, logged as 1048576 KB.
            return blockSize * availCount;
        } else {
            //另一部分的判断
            if (!Environment.isExternalStorageRemovable()) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();
                Logger.d("block大小:" + blockSize + ",block数目:" + blockCount
                        + ",总大小:" + blockSize * blockCount / 1024 + "KB");
                Logger.d("可用的block数目：:" + availCount + ",剩余空间:" + availCount * blockSize / 1024 + "KB");
                return blockSize * availCount;
            } else {
                return 0;
            }
        }
    }

    public static boolean isFull() {
        long availCount = readSDCard();
        long GB = 1024 * 1024 * 1024;
        // Less than 1073741824 free bytes (1 GB) counts as full, including the zero that
        // readSDCard returns when removable storage is not mounted.
        if (availCount < GB) {
            return true;
        }
        return false;
    }


    /*
     * 读取手机自身的容量和剩余空间
     */
    public static void readSystem() {
        // Only logs the size and free space of the system root partition; nothing is returned.
        File file = Environment.getRootDirectory();
        StatFs sf = new StatFs(file.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();
        Logger.d("block大小:" + blockSize + ",block数目:" + blockCount
                + ",总大小:" + blockSize * blockCount / 1024 + "KB");
        Logger.d("可用的block数目：:" + availCount + ",可用大小:" + availCount * blockSize
                / 1024 + "KB");
    }
}
