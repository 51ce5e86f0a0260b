// Stand-in for the UC Gism SDK (ad service, not served): records each call in Calls.
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    public static final List<String> Calls = new ArrayList<String>();

    public static void init(GismConfig config) {
        Calls.add("init " + config.appId);
    }

    public static void onLaunchApp() {
        Calls.add("onLaunchApp");
    }

    public static void onEvent(String event) {
        Calls.add(event);
    }

    public static void onExitApp() {
        Calls.add("onExitApp");
    }
}
