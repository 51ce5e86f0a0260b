/*
 * Checks and requests one fixed set of three runtime permissions through androidx ActivityCompat:
 * read external storage, write external storage and read phone state.
 */
package com.galmelix.hlsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {

    //判断有无存储权限
    public static boolean isHaveStoragePermission(Context context){
        // Phone state is part of this set, so a denied phone-state permission alone makes the
        // result false.
        return checkPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }




    //申请存储权限
    public static void applyStoragePermission(Activity activity, int requestCode){
        // Returns at once. The grant outcome arrives later in the activity's permission-result
        // callback, tagged with requestCode.
        ActivityCompat.requestPermissions(activity,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE},requestCode);
    }

    private static boolean checkPermissions(Context context, String... permissions) {

        // Stops at the first permission that is not granted. An empty list gives true.
        for (int i = 0; i < permissions.length; i++) {
            //先判断有没有权限
            if (ActivityCompat.checkSelfPermission(context, permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
