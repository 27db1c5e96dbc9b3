/*
 * Binds VehicleDetailsBottomSheetFragment's view fields to views inside a given root, and wires
 * three click handlers. unbind reverses all of it. The constructor finds each view by id and
 * fails, naming the field or method, if the view is missing or of the wrong type. Clicks go
 * through ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks. A binding is
 * used once: after unbind, a second unbind throws.
 */
package au.gov.sa.my.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class VehicleDetailsBottomSheetFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and a null here is how a second unbind is
     * detected.
     */
    private VehicleDetailsBottomSheetFragment target;

    /**
     * The clicked views are kept separately, so unbind can remove their listeners after the
     * target's fields are set to null.
     */
    private View renewButtonExpiredView;

    private View renewButtonNotExpiredView;

    private View editButtonView;

    public VehicleDetailsBottomSheetFragment_ViewBinding(final VehicleDetailsBottomSheetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not the given class.
        // The quoted text is what the error names.
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_vehicle_nickname, "field 'txtName'", TextView.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_vehicle_icon, "field 'imgIcon'", ImageView.class);
        target.renewArea = Utils.findRequiredView(source, R.id.vehicle_details_renew_area, "field 'renewArea'");
        target.expiryStatusHolder = Utils.findRequiredViewAsType(source, R.id.vehicle_details_expiry_status, "field 'expiryStatusHolder'", TextView.class);
        target.expiryDateHolder = Utils.findRequiredViewAsType(source, R.id.vehicle_details_expiry_date, "field 'expiryDateHolder'", TextView.class);
        // Both renew buttons get a field and call the same onRenewButtonClicked.
        view = Utils.findRequiredView(source, R.id.vehicle_details_renew_button_expired, "field 'renewButtonExpired' and method 'onRenewButtonClicked'");
        target.renewButtonExpired = Utils.castView(view, R.id.vehicle_details_renew_button_expired, "field 'renewButtonExpired'", Button.class);
        renewButtonExpiredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRenewButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.vehicle_details_renew_button_not_expired, "field 'renewButtonNotExpired' and method 'onRenewButtonClicked'");
        target.renewButtonNotExpired = Utils.castView(view, R.id.vehicle_details_renew_button_not_expired, "field 'renewButtonNotExpired'", Button.class);
        renewButtonNotExpiredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRenewButtonClicked();
            }
        });
        target.vehicleDetailsListView = Utils.findRequiredViewAsType(source, R.id.lst_vehicle_details, "field 'vehicleDetailsListView'", RecyclerView.class);
        // btn_edit has no field on the target. It is looked up only to attach the onBtnEdit_Click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onBtnEdit_Click'");
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnEdit_Click();
            }
        });
    }

    @Override
    public void unbind() {
        VehicleDetailsBottomSheetFragment target = this.target;
        // A second unbind, such as a repeated onDestroyView, ends up here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding no longer refers to the fragment even if a later step
        // fails.
        this.target = null;

        target.appBarLayout = null;
        target.toolbar = null;
        target.txtName = null;
        target.imgIcon = null;
        target.renewArea = null;
        target.expiryStatusHolder = null;
        target.expiryDateHolder = null;
        target.renewButtonExpired = null;
        target.renewButtonNotExpired = null;
        target.vehicleDetailsListView = null;

        // Removing the listeners stops the views from reaching the fragment through the anonymous
        // click handlers.
        renewButtonExpiredView.setOnClickListener(null);
        renewButtonExpiredView = null;
        renewButtonNotExpiredView.setOnClickListener(null);
        renewButtonNotExpiredView = null;
        editButtonView.setOnClickListener(null);
        editButtonView = null;
    }
}
