package au.gov.sa.my.injection;

import au.gov.sa.my.ui.widgets.MaintenanceChecker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields a MaintenanceChecker. Every get() call has the module build it afresh, with its own HTTP
 * client.
 */
public final class ConverterFactory implements Factory<MaintenanceChecker> {
  private final ConverterModule module;

  public ConverterFactory(ConverterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MaintenanceChecker get() {
    return provideConverter();
  }

  public MaintenanceChecker provideConverter() {
    return Preconditions.checkNotNull(
        module.provideConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MaintenanceChecker> create(ConverterModule module) {
    return new ConverterFactory(module);
  }
}
