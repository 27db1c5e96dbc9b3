/*
 * Assigns the maintenance dialog's message and OK button fields by looking up their ids in a
 * source view, which defaults to the dialog window's decor view, and sets both fields back to null
 * on unbind.
 */
package au.gov.sa.my.ui.custom_views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;

public class MaintenanceModeDialog_ViewBinding implements Unbinder {
    private MaintenanceModeDialog target;

    public MaintenanceModeDialog_ViewBinding(MaintenanceModeDialog target) {
        // The decor view holds the dialog's content, so it must already contain the maintenance
        // layout when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MaintenanceModeDialog_ViewBinding(MaintenanceModeDialog target, View source) {
        this.target = target;

        target.messageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
        target.okButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", Button.class);
    }

    @Override
    public void unbind() {
        MaintenanceModeDialog target = this.target;
        // The first unbind drops the target, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.messageView = null;
        target.okButton = null;
    }
}
