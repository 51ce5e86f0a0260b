// Stand-in for the Toutiao AppLog SDK (ad/analytics service, not served): records each call in Calls.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    public static final List<String> Calls = new ArrayList<String>();

    public static void init(Context context, InitConfig config) {
        Calls.add("init " + config.appId + " " + config.channel);
    }

    public static void setUserUniqueID(String id) {
        Calls.add("setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        Calls.add("onResume");
    }

    public static void onPause(Context context) {
        Calls.add("onPause");
    }
}
