/*
 * Reports whether the device has a connected network by asking the system ConnectivityManager for
 * its active network; isConnected, the NetworkStatus method, gives the same answer.
 */
package au.gov.sa.my.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import au.gov.sa.my.network.NetworkStatus;

/**
 * Answers whether the device has a network connection; callers use it to tell a network failure
 * from other errors.
 */
public class AccountChecker implements NetworkStatus {

    private final Context context;

    public AccountChecker(Context context) {
        this.context = context;
    }

    /**
     * @return true if the device currently has a connected network
     */
    public boolean hasNetworkConnection() {
        // getSystemService can return null, and that is read as no connection rather than as an
        // error.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // No active network gives null, and a network that is not yet connected gives false, so
        // only a connected one counts.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public boolean isConnected() {
        return hasNetworkConnection();
    }
}
