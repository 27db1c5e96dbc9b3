// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services base, a
// device service). It reports Play services as available only when the Google Play services app is
// installed and enabled on the device; it cannot install them, so making them available only opens
// their store page and then fails.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleApiAvailability {

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Only checks that the package is installed and enabled, unlike the library, which also checks
     * its version, so SERVICE_VERSION_UPDATE_REQUIRED never comes from here.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0);
            return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    /**
     * Fails at once after opening the store page, unlike the library, which shows a dialog and
     * completes once the user has acted on it.
     */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            source.setResult(null);
            return source.getTask();
        }
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS_PACKAGE));
        if (store.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(store);
        }
        source.setException(new IllegalStateException("Google Play services are not available"));
        return source.getTask();
    }
}
