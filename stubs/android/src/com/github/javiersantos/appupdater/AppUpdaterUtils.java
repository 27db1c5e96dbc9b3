// Stand-in for com.github.javiersantos.appupdater.AppUpdaterUtils (AppUpdater library, not served
// from Maven Central), which looks up the latest version on the Play Store page. There is no Play
// Store here: the stand-in only keeps its settings, and never finds an update.
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdaterUtils {

    private final Context context;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private UpdateListener updateListener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    /**
     * Receives the outcome of an update check. The stand-in never runs a check, so nothing is
     * ever reported.
     */
    public interface UpdateListener {
    }
}
