/*
 * Supplies SplashActivity's checkinRepository from a single CheckinManager provider, reading it
 * fresh on every injectMembers call.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.repositories.CheckinManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SplashActivity.checkinRepository from the CheckinManager provider.
 */
public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  private final Provider<CheckinManager> repository;

  public SplashActivity_MembersInjector(Provider<CheckinManager> repository) {
    // Checked only when Java assertions are enabled.
    assert repository != null;
    this.repository = repository;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<CheckinManager> repository) {
    return new SplashActivity_MembersInjector(repository);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A null target fails here, before the provider's get() is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.checkinRepository = repository.get();
  }
}
