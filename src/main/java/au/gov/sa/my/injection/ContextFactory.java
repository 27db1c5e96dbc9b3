/*
 * Serves the Context held by a NetworkModule, which is the DigitalPassApplication given to that
 * module. The same object comes back from every get() as long as the module's application field is
 * unchanged.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final NetworkModule module;

  public ContextFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(NetworkModule module) {
    return new ContextFactory(module);
  }
}
