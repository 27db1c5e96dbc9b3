/*
 * Fills four fields of a SetPinActivity from three providers: PinManager, PreferenceStore and
 * AccountSession. The constructor and create store them in that order, and injectMembers calls
 * get() on each, calling the PinManager provider twice.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SetPinActivityMembersInjector implements MembersInjector<SetPinActivity> {
  private final Provider<PinManager> contextProvider;
  private final Provider<PreferenceStore> settingsRepositoryProvider;
  private final Provider<AccountSession> authenticationProvider;

  public SetPinActivityMembersInjector(
      Provider<PinManager> contextProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<AccountSession> authenticationProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails at its first
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
  }

  public static MembersInjector<SetPinActivity> create(
      Provider<PinManager> contextProvider,
      Provider<PreferenceStore> settingsRepositoryProvider,
      Provider<AccountSession> authenticationProvider) {
    return new SetPinActivityMembersInjector(contextProvider, settingsRepositoryProvider, authenticationProvider);
  }

  @Override
  public void injectMembers(SetPinActivity instance) {
    // A null activity throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.pinManager = contextProvider.get();
    instance.userRepository = settingsRepositoryProvider.get();
    // The AccountSession goes into sessionManager, between the two PinManager lookups.
    instance.sessionManager = authenticationProvider.get();
    // A second get() on the PinManager provider. pinManager and pinStore are the same object only when
    // that binding is scoped.
    instance.pinStore = contextProvider.get();
  }
}
