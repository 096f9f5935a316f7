/*
 * Reads the Wi-Fi connection info once at construction, so getMacAddress reports that snapshot and
 * returns the literal "NULL" when no info was available.
 */
package cn.seltarix.bcmarry.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 获取硬件信息的类
 */
public class MacAddressHelper {
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;

    public MacAddressHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
    }

    public String getMacAddress(){
        return (wifiInfo == null)? "NULL" : wifiInfo.getMacAddress();
    }
}
