/*
 * Builds BarcodePresenter instances. get() constructs one with a ValidationRepository from the
 * provider, then runs the members injector to fill its injected fields before returning it.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.repositories.ValidationRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BarcodePresenterFactory implements Factory<BarcodePresenter> {
  private final MembersInjector<BarcodePresenter> membersInjector;

  private final Provider<ValidationRepository> otaRepositoryProvider;

  public BarcodePresenterFactory(
      MembersInjector<BarcodePresenter> membersInjector, Provider<ValidationRepository> otaRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null is stored as
    // given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert otaRepositoryProvider != null;
    this.otaRepositoryProvider = otaRepositoryProvider;
  }

  @Override
  public BarcodePresenter get() {
    // Each call creates a new presenter and asks the provider again.
    return MembersInjectors.injectMembers(
        membersInjector, new BarcodePresenter(otaRepositoryProvider.get()));
  }

  public static Factory<BarcodePresenter> create(
      MembersInjector<BarcodePresenter> membersInjector, Provider<ValidationRepository> otaRepositoryProvider) {
    return new BarcodePresenterFactory(membersInjector, otaRepositoryProvider);
  }
}
