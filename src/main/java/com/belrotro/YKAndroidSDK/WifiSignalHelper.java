package com.belrotro.YKAndroidSDK;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 获取当前 wifi 信号强度，供 Unity 调用
 */
public class WifiSignalHelper {

    private static WifiSignalHelper instance = null;
    private WifiManager mWifiManager;

    public static WifiSignalHelper Instance() {
        if (instance == null) {
            instance = new WifiSignalHelper();
        }
        return instance;
    }

    public void init(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns the signal level of the current wifi connection, from 0 (weakest) to 4 (strongest).
     */
    public int GetWifiSignalLevel() {
        return WifiManager.calculateSignalLevel(mWifiManager.getConnectionInfo().getRssi(), 5);
    }
}
