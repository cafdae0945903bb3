/*
 * Connectivity state from ConnectivityManager's active network.
 */
package com.normeno.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;

    private NetworkUtils() {
    }

    /**
     * Returns null when the connectivity service is unavailable or no network is active; both
     * public methods treat null as not connected.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * An active network that is still connecting gives false, not true.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return NETWORK_NONE (-1) with no connection, NETWORK_WIFI (1) on Wi-Fi, and
     * NETWORK_MOBILE (0) on any other connection.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Uses the same test as isConnected, so this returns -1 exactly when isConnected is false.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every non-Wi-Fi type, for example TYPE_ETHERNET, is reported as 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
