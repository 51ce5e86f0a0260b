package com.wellavan.tools;

import android.util.Log;

import java.lang.reflect.Field;

public class Logger {
    private static final String TAG = "FJWL";
    public static boolean IsDebug = false;

    //错误信息总是输出
    public static void e(Object... msgs) {
        Log.e(TAG, Join(msgs));
    }

    //调试信息只在调试模式输出
    public static void d(Object... msgs) {
        if (IsDebug) {
            Log.d(TAG, Join(msgs));
        }
    }

    public static void w(Object... msgs) {
        if (IsDebug) {
            Log.w(TAG, Join(msgs));
        }
    }

    /**
     * 打印对象的所有字段
     */
    public static void Print(Object obj, String title) {
        StringBuilder sb = new StringBuilder(title);
        for (Field field : obj.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                sb.append("\n").append(field.getName()).append("=").append(field.get(obj));
            } catch (Exception e) {
                sb.append("\n").append(field.getName()).append(" 读取失败");
            }
        }
        d(sb.toString());
    }

    private static String Join(Object[] msgs) {
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(msg);
        }
        return sb.toString();
    }
}
