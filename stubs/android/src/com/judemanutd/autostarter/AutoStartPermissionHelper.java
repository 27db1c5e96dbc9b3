/*
 * Stand-in for com.judemanutd.autostarter.AutoStartPermissionHelper of the AutoStarter library
 * (com.github.judemanutd:autostarter), which is not served from Maven Central. Only the members
 * the app calls.
 */
package com.judemanutd.autostarter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds the screen where some manufacturers let the user allow an app to start by itself (and so
 * keep its scheduled reminders), and opens it.
 */
public final class AutoStartPermissionHelper {

    /** Known autostart managers: package, activity. */
    private static final String[][] AUTOSTART_SCREENS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
            {"com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"},
    };

    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    private AutoStartPermissionHelper() {
    }

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    /** True when this device has one of the known autostart screens. */
    public boolean isAutoStartPermissionAvailable(Context context) {
        return findAutoStartIntent(context) != null;
    }

    /** Opens the device's autostart screen; false when there is none or it cannot be opened. */
    public boolean getAutoStartPermission(Context context) {
        final Intent intent = findAutoStartIntent(context);
        if (intent == null) {
            return false;
        }
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            // Some of these screens are not exported on every firmware.
            return false;
        }
    }

    private static Intent findAutoStartIntent(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        for (String[] screen : AUTOSTART_SCREENS) {
            final Intent intent = new Intent().setComponent(new ComponentName(screen[0], screen[1]));
            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return intent;
            }
        }
        return null;
    }
}
