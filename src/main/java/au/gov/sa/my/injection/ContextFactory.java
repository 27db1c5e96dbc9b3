package au.gov.sa.my.injection;

import android.content.Context;

import c.a.b_2;
import c.a.d_2;

/**
 * Always yields the module's application object. Nothing is created, unlike most factories here.
 */
public final class ContextFactory implements b_2<Context> {
  private final NetworkModule module;

  public ContextFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context b() {
    return provideContext();
  }

  public Context provideContext() {
    return d_2.a(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<Context> create(NetworkModule module) {
    return new ContextFactory(module);
  }
}
