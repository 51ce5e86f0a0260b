/*
 * Tracks connectivity broadcasts in one shared instance. Each onReceive checks the mobile and
 * Wi-Fi connection state, records the result in status and updates WebUtil.HasNetwork. When
 * connectivity drops and the previous status was not already NONE, it opens the network settings
 * through NetworkUtils, passing MainActivity.main.
 */
package com.wellavan.x5yx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.blankj.utilcode.util.Utils;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NetworkUtils;
import com.wellavan.tools.WebUtil;

public class NetworkStatusReceiver extends BroadcastReceiver {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NetworkStatusReceiver networkChange;

    /**
     * 状态
     */
    public enum NetWorkStatus {
        NONE,   // 没网
        WIFI,   // WiFi
        MOBILE, // 流量
        ALL     // 都支持
    }

    /**
     * Starts as ALL, so the first broadcast that finds no connection counts as a change and opens
     * the settings.
     */
    NetWorkStatus status = NetWorkStatus.ALL;

    public static NetworkStatusReceiver getInstance() {
        if (networkChange == null) {
            networkChange = new NetworkStatusReceiver();
        }
        return networkChange;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 没有移动网络的设备(仅 WiFi 平板)按未连接处理
        boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
        boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();

        // If the device reports neither network type, nothing is updated, including HasNetwork.
        // Otherwise HasNetwork is set true and is reset to false only when neither type is
        // connected.
        if (mobNetInfo != null || wifiNetInfo != null) {
            WebUtil.HasNetwork = true;
            if (!mobConnected && !wifiConnected) {
                NetWorkStatus lastStatus = status;
                status = NetWorkStatus.NONE;
                Logger.w("网络不可以用");
                WebUtil.HasNetwork = false;
                // Settings open only on the transition into NONE, so repeated disconnect
                // broadcasts open them once. MainActivity.main is passed as is, even if no
                // activity exists.
                if (lastStatus != status) {
                    NetworkUtils.OpenSetting(Utils.getApp(), MainActivity.main);
                }
            } else {
                if (mobConnected && wifiConnected) {
                    status = NetWorkStatus.ALL;
                } else {
                    if (mobConnected) {
                        status = NetWorkStatus.MOBILE;
                        Logger.w("仅移动网络可用");
                    } else if (wifiConnected) {
                        status = NetWorkStatus.WIFI;
                        Logger.w("Wifi网络可用");
                    }
                }
            }
        }
    }

    @Override
    public IBinder peekService(Context context, Intent service) {
        return super.peekService(context, service);
    }
}
