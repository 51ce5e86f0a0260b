// Stand-in for the Tencent GDT action SDK (ad service, not served): records each call in Calls.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {
    public static final List<String> Calls = new ArrayList<String>();

    public static void init(Context context, String actionSetId, String secretKey) {
        Calls.add("init " + actionSetId);
    }

    public static void logAction(String action) {
        Calls.add(action);
    }
}
