/*
 * Dagger factory for CredentialStatusFormatter: create wraps a context provider, and get() builds
 * a new formatter each time with whatever context that provider returns.
 */
package au.gov.sa.my.connectivity;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a new CredentialStatusFormatter on each get(), over the context its provider gives.
 */
public final class CredentialStatusFormatterFactory implements Factory<CredentialStatusFormatter> {
  private final Provider<Context> contextProvider;

  public CredentialStatusFormatterFactory(Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null provider shows up as an error at
    // the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CredentialStatusFormatter get() {
    return new CredentialStatusFormatter(contextProvider.get());
  }

  public static Factory<CredentialStatusFormatter> create(Provider<Context> contextProvider) {
    return new CredentialStatusFormatterFactory(contextProvider);
  }
}
