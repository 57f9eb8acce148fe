/*
 * Reports whether the device has a connected active network; no active network counts as not
 * connected. Reading it needs the ACCESS_NETWORK_STATE permission.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {
    public static final ConnectivityChecker instance = new ConnectivityChecker();

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
