/*
 * Builds an EncryptionManager from a Context and a PreferenceStore, and builds a new
 * ForceUpdateManager with no inputs. LocationRepositoryFactory and ClockFactory call these static
 * methods.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.play.ForceUpdateManager;

public class RepositoryModule {

    protected static EncryptionManager provideLocationRepository(Context context, PreferenceStore settingsRepository) {
        return new EncryptionManager(context, settingsRepository);
    }

	protected static ForceUpdateManager provideClock() { return new ForceUpdateManager(); }

}
