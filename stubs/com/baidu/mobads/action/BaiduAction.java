// Stand-in for the Baidu OCPC action SDK (ad service, not served): records each call in Calls.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaiduAction {
    public static final List<String> Calls = new ArrayList<String>();

    public static void setPrintLog(boolean print) {
    }

    public static void init(Context context, long actionId, String secretKey) {
        Calls.add("init " + actionId);
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void onRequestPermissionsResult(int code, String[] perms, int[] results) {
        Calls.add("permissions " + Arrays.toString(results));
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void logAction(String action) {
        Calls.add(action);
    }

    public static void logAction(String action, JSONObject params) {
        Calls.add(action + " " + params);
    }
}
