/*
 * Butter Knife view binding for UnlockSetPinActivity. The constructor fills the toolbar field from
 * the view tree on top of the base class bindings. unbind clears that field before clearing the
 * base bindings.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import au.gov.sa.my.R;

public class UnlockSetPinActivity_ViewBinding extends BasePinActivity_ViewBinding {

    private UnlockSetPinActivity activity;

    public UnlockSetPinActivity_ViewBinding(final UnlockSetPinActivity activity) {
        // Uses the window's decor view as the root for the view lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    public UnlockSetPinActivity_ViewBinding(final UnlockSetPinActivity activity, final View root) {
        super(activity, root);

        this.activity = activity;

        // Throws if no view with this id and type is found under root.
        activity.toolbar = butterknife.internal.Utils.findRequiredViewAsType(root, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        final UnlockSetPinActivity activity = this.activity;
        if (activity == null) {
            // A second unbind throws, because the first one cleared activity.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.activity = null;

        activity.toolbar = null;

        super.unbind();
    }
}
