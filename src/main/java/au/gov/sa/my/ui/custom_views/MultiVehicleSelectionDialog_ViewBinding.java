/*
 * Assigns the vehicle dialog's items container by looking up its id in a source view, which
 * defaults to the dialog window's decor view, and sets the field back to null on unbind.
 */
package au.gov.sa.my.ui.custom_views;

import android.view.View;
import android.widget.LinearLayout;

import au.gov.sa.my.R;

import butterknife.Unbinder;

public class MultiVehicleSelectionDialog_ViewBinding implements Unbinder {
    private MultiVehicleSelectionDialog target;

    public MultiVehicleSelectionDialog_ViewBinding(MultiVehicleSelectionDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public MultiVehicleSelectionDialog_ViewBinding(MultiVehicleSelectionDialog target, View source) {
        this.target = target;

        target.itemsContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.items_container, "field 'itemsContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MultiVehicleSelectionDialog target = this.target;
        // The first unbind drops the target, so calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.itemsContainer = null;
    }
}
