// Stand-in for the MSA OAID SDK (not served by any registry): a device-id service that answers at once
// with the device's own Android id for OAID, VAID and AAID; a device without one is not supported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            listener.OnSupport(false, null);
            return 1;
        }
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() { return id; }
            public String getVAID() { return id; }
            public String getAAID() { return id; }
        });
        return 0;
    }
}
