/*
 * Wraps NotificationModule.provideNotifier as a Dagger Factory. It stores only Providers, so
 * nothing is fetched at construction, and each NotificationGenerator gets a freshly requested
 * Context and UniqueIdSupplier.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call builds a new NotificationGenerator from a freshly requested Context and
 * UniqueIdSupplier.
 */
public final class NotifierFactory implements Factory<NotificationGenerator> {
  private final Provider<Context> contextProvider;

  /**
   * Named settingsProvider; it yields the UniqueIdSupplier that the generator receives as its
   * second argument.
   */
  private final Provider<UniqueIdSupplier> settingsProvider;

  public NotifierFactory(
      Provider<Context> contextProvider, Provider<UniqueIdSupplier> settingsProvider) {
    // This runs only when assertions are enabled; otherwise null is stored and surfaces on the
    // first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public NotificationGenerator get() {
    return provideNotifier();
  }

  public NotificationGenerator provideNotifier() {
    // A null from the module raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        NotificationModule.provideNotifier(contextProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationGenerator> create(
      Provider<Context> contextProvider, Provider<UniqueIdSupplier> settingsProvider) {
    return new NotifierFactory(contextProvider, settingsProvider);
  }
}
