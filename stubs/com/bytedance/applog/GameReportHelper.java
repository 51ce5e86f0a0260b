// Stand-in for the Toutiao AppLog game events (ad/analytics service, not served): records into AppLog.Calls.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String type, boolean success) {
        AppLog.Calls.add("onEventRegister " + type + " " + success);
    }
}
