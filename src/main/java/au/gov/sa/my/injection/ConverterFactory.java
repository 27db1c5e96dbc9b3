package au.gov.sa.my.injection;

import au.gov.sa.my.ui.widgets.MaintenanceChecker;
import c.a.b_2;
import c.a.d_2;

/**
 * Yields a MaintenanceChecker. Every b() call has the module build it afresh, with its own HTTP
 * client.
 */
public final class ConverterFactory implements b_2<MaintenanceChecker> {
  private final ConverterModule module;

  public ConverterFactory(ConverterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MaintenanceChecker b() {
    return provideConverter();
  }

  public MaintenanceChecker provideConverter() {
    return d_2.a(
        module.provideConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<MaintenanceChecker> create(ConverterModule module) {
    return new ConverterFactory(module);
  }
}
