/*
 * Reports whether a network is connected and what type it is, both taken from the active network
 * that ConnectivityManager reports. A missing system service makes every answer "no network".
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态（需 ACCESS_NETWORK_STATE 权限）。
 */
public class ConnectivityHelper {
    private final ConnectivityManager connectivityManager;

    public ConnectivityHelper(Context context) {
        // The application context is used, so the helper holds no reference to an activity.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // A network can be active but not yet connected, so both checks are needed.
        return info != null && info.isConnected();
    }

    /** ConnectivityManager.TYPE_*，无网络时为 -1 */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }

    private NetworkInfo activeNetwork() {
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}
