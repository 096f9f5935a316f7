/*
 * Reduces the active network reported by ConnectivityManager to 0, 1 or 2. isNetworkAvailable is
 * just the nonzero test on that result.
 */
package cn.seltarix.bcmarry.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具：是否有可用网络，以及当前网络类型（0 无网络，1 Wi-Fi，2 移动网络等其他网络）。
 */
public class NetworkUtil {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    /**
     * 0：无网络；1：Wi-Fi；2：其他网络（移动网络等）
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network and one that is not yet connected both count as 0. Every other
        // type than Wi-Fi, such as mobile or ethernet, gives 2.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
