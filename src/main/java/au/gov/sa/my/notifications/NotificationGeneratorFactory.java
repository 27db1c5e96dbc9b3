/*
 * Creates NotificationGenerator instances for dependency injection from a Context provider and a
 * UniqueIdSupplier provider, resolving both on every get(). The static create method returns the
 * factory typed, while get() returns the same new object as Object.
 */
package au.gov.sa.my.notifications;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationGeneratorFactory implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<UniqueIdSupplier> uniqueIdSupplierProvider;

  public NotificationGeneratorFactory(Provider<Context> contextProvider,
      Provider<UniqueIdSupplier> uniqueIdSupplierProvider) {  
    // These asserts are checked only when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert uniqueIdSupplierProvider != null;
    this.uniqueIdSupplierProvider = uniqueIdSupplierProvider;
  }

  @Override
  public Object get() {
    return createNotificationGenerator();
  }

  public NotificationGenerator createNotificationGenerator() {  
    // A null from either provider makes NotificationGenerator's constructor throw
    // NullPointerException.
    return new NotificationGenerator(contextProvider.get(), uniqueIdSupplierProvider.get());
  }

  public static Factory<NotificationGenerator> create(Provider<Context> contextProvider,
      Provider<UniqueIdSupplier> uniqueIdSupplierProvider) {  
      return new NotificationGeneratorFactory(contextProvider, uniqueIdSupplierProvider);
  }
}
