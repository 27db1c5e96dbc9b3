/*
 * Adapts ApiRepositoryModule.provideRepository to Dagger's Factory interface. The ValidationApi
 * sits behind an injected Provider, so it is resolved at get() time rather than at construction.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.repositories.ValidationRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call requests a ValidationApi and builds a new ValidationRepository on it.
 */
public final class ApiRepositoryFactory implements Factory<ValidationRepository> {
  private final Provider<ValidationApi> apiProvider;

  public ApiRepositoryFactory(Provider<ValidationApi> apiProvider) {
    // This runs only when assertions are enabled; otherwise a null provider is stored and fails on
    // the first get().
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ValidationRepository get() {
    return provideRepository();
  }

  public ValidationRepository provideRepository() {
    // checkNotNull throws a NullPointerException with the message below if the module returns
    // null, so get() never hands out null.
    return Preconditions.checkNotNull(
        ApiRepositoryModule.provideRepository(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor; each call returns a new factory.
   */
  public static Factory<ValidationRepository> create(Provider<ValidationApi> apiProvider) {
    return new ApiRepositoryFactory(apiProvider);
  }
}
