/*
 * Looks up the icon and label children by id inside a source view and stores them in the item's
 * protected fields, and unbind clears both again. The one-argument constructor uses the item
 * itself as the source.
 */
package au.gov.sa.my.ui.custom_views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MultiVehicleSelectionItem_ViewBinding implements Unbinder {
  private MultiVehicleSelectionItem target;

  public MultiVehicleSelectionItem_ViewBinding(MultiVehicleSelectionItem target) {
    this(target, target);
  }

  public MultiVehicleSelectionItem_ViewBinding(MultiVehicleSelectionItem target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the view
    // has another type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.label, "field 'labelView'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiVehicleSelectionItem target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.labelView = null;
  }
}
