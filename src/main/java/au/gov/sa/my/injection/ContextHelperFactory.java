/*
 * Dagger factory that supplies a SafetyNetAttestation by passing a Context to
 * CoreModule.provideContextHelper, which builds a new attestation object on each call.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.play.SafetyNetAttestation;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextHelperFactory implements Factory<SafetyNetAttestation> {
  private final CoreModule module;

  private final Provider<Context> contextProvider;

  public ContextHelperFactory(CoreModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SafetyNetAttestation get() {
    // provideContextHelper is protected, so this call compiles only because the factory sits in
    // the same package as CoreModule.
    return Preconditions.checkNotNull(module.provideContextHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SafetyNetAttestation> create(CoreModule module,
      Provider<Context> contextProvider) {
    return new ContextHelperFactory(module, contextProvider);
  }
}
