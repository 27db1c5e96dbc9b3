/*
 * Creates UniqueIdSupplier instances for dependency injection from a Context provider, resolved on
 * every get(); each new instance reads the same preferences file.
 */
package au.gov.sa.my.notifications;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UniqueIdSupplierFactory implements Factory {
  private final Provider<Context> contextProvider;

  public UniqueIdSupplierFactory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createUniqueIdSupplier();
  }

  public UniqueIdSupplier createUniqueIdSupplier() {  
    // UniqueIdSupplier's constructor throws NullPointerException if the context is null.
    return new UniqueIdSupplier(contextProvider.get());
  }

  public static Factory<UniqueIdSupplier> create(Provider<Context> contextProvider) {  
      return new UniqueIdSupplierFactory(contextProvider);
  }
}
