// Stand-in for com.github.javiersantos.appupdater.enums.UpdateFrom (AppUpdater library, not served
// from Maven Central): where the latest version is looked up.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    /**
     * Only GOOGLE_PLAY here, unlike the library's enum, which lists other sources as well.
     */
    GOOGLE_PLAY
}
