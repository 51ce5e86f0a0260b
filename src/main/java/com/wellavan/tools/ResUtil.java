package com.wellavan.tools;

import android.app.Activity;

public class ResUtil {
    private static Activity activity;

    public static void init(Activity activity) {
        ResUtil.activity = activity;
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    private static int get(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
