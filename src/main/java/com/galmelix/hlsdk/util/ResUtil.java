package com.galmelix.hlsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

//按名字查找资源
public class ResUtil {

    public static int GetLayoutId(Context context, String name) {
        return GetResId(context, name, "layout");
    }

    public static View GetLayout(Context context, String name) {
        return LayoutInflater.from(context).inflate(GetLayoutId(context, name), null);
    }

    public static int GetId(Context context, String name) {
        return GetResId(context, name, "id");
    }

    public static String GetString(Context context, String name) {
        return context.getResources().getString(GetResId(context, name, "string"));
    }

    public static int GetStyleId(Context context, String name) {
        return GetResId(context, name, "style");
    }

    public static int GetColor(Context context, String name) {
        return context.getResources().getColor(GetResId(context, name, "color"));
    }

    public static Drawable GetDrawable(Context context, String name) {
        return context.getResources().getDrawable(GetResId(context, name, "drawable"));
    }

    //选中与未选中两张图作为CheckBox的背景
    public static void SetCheckBoxBackGround(Context context, CheckBox box, String normal, String checked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, GetDrawable(context, checked));
        drawable.addState(new int[]{}, GetDrawable(context, normal));
        box.setButtonDrawable(drawable);
    }

    private static int GetResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
