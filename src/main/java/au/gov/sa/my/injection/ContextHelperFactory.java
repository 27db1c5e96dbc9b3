package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.play.SafetyNetAttestation;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each get() resolves the context from contextProvider and asks the module for a fresh instance.
 */
public final class ContextHelperFactory implements b_2<SafetyNetAttestation> {
  private final CoreModule module;

  private final a_2<Context> contextProvider;

  public ContextHelperFactory(CoreModule module, a_2<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null module surfaces later, at get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SafetyNetAttestation b() {
    return get();
  }

  public SafetyNetAttestation get() {
    return d_2.a(module.provideContextHelper(contextProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<SafetyNetAttestation> create(CoreModule module,
      a_2<Context> contextProvider) {
    return new ContextHelperFactory(module, contextProvider);
  }
}
