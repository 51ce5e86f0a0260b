// Stand-in for the MSA OAID SDK's native loader, which is not served by any registry: nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
