/*
 * Picks the channel adapter at runtime. Init reads the fjwl_channel_name meta-data from the
 * manifest and builds the class name com.wellavan.<name>.AdapterFactory. It creates that class
 * with its no-argument constructor and keeps it as the single static SDKBase that GetSDK returns.
 */
package com.wellavan.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wellavan.tools.Logger;

public class SDKFactory {
    private static SDKBase sdk;

    public static void Init(Application app) {
        String channelAdapterName = "";
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA);
            channelAdapterName = "com.wellavan."+appInfo.metaData.getString("fjwl_channel_name")+".AdapterFactory";
            Logger.e("channelAdapterName="+channelAdapterName);
            // Any failure is only logged and leaves sdk unchanged, which is null if no earlier
            // call succeeded. This covers missing meta-data, a class that does not exist, no
            // usable constructor, and a class that is not an SDKBase.
            sdk = (SDKBase) Class.forName(channelAdapterName).newInstance();
        } catch (Exception e) {
            Logger.e("channelAdapterName="+channelAdapterName+"不存在！");
            e.printStackTrace();
        }
    }

    public static SDKBase GetSDK(){
        return sdk;
    }
}
