package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each b() call builds a new NotificationGenerator from a freshly requested Context and
 * UniqueIdSupplier.
 */
public final class NotifierFactory implements b_2<NotificationGenerator> {
  private final a_2<Context> contextProvider;

  private final a_2<UniqueIdSupplier> settingsProvider;

  public NotifierFactory(
      a_2<Context> contextProvider, a_2<UniqueIdSupplier> settingsProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public NotificationGenerator b() {
    return provideNotifier();
  }

  /**
   * The Context and the supplier are requested in this order each time, before the generator is
   * made.
   */
  public NotificationGenerator provideNotifier() {
    return d_2.a(
        NotificationModule.provideNotifier(contextProvider.b(), settingsProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<NotificationGenerator> create(
      a_2<Context> contextProvider, a_2<UniqueIdSupplier> settingsProvider) {
    return new NotifierFactory(contextProvider, settingsProvider);
  }
}
