// Stand-in for the anti-fake emulator detector (not served by any registry): judges from the Build fields.
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;

public class EmulatorDetectUtil {
    public static boolean isEmulator(Context context) {
        String all = (Build.FINGERPRINT + Build.MODEL + Build.HARDWARE + Build.PRODUCT).toLowerCase();
        return all.contains("generic") || all.contains("emulator") || all.contains("goldfish")
                || all.contains("ranchu") || all.contains("sdk_gphone");
    }
}
