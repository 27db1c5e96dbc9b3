/*
 * Dialog that lists vehicles as tappable rows, each with an icon and an upper-cased colour, make
 * and body-type label, with thin dividers between rows. Tapping a row passes that vehicle to the
 * selection callback's onSuccess. The items container is bound in onCreate, so populateItems only
 * works once the dialog has been created.
 */
package au.gov.sa.my.ui.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.VehicleIconMapper;
import au.gov.sa.my.network.models.Vehicle;
import au.gov.sa.my.repositories.Callback;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MultiVehicleSelectionDialog extends Dialog {

    @BindView(R.id.items_container) protected LinearLayout itemsContainer;

    /**
     * Null until set; taps do nothing while it is null.
     */
    private Callback<Vehicle> selectionCallback;

    public MultiVehicleSelectionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_vehicle_selection_dialog);
        ButterKnife.bind(this);
    }

    /**
     * Appends to whatever the container already holds, so calling it twice lists the vehicles
     * twice; an empty list adds nothing.
     */
    public void populateItems(List<Vehicle> vehicles) {
        for (int i = 0; i < vehicles.size(); ++i) {
            Vehicle vehicle = vehicles.get(i);
            int iconResId = VehicleIconMapper.iconForNetworkVehicle(vehicle);
            // String concatenation turns a null field into the word null, which is then
            // upper-cased with the rest.
            String vehicleText = (vehicle.getPrimaryColour()
                    + " " + vehicle.getMake()
                    + " " + vehicle.getBodyType()).toUpperCase();

            MultiVehicleSelectionItem vehicleItem = new MultiVehicleSelectionItem(getContext());
            vehicleItem.setIcon(iconResId);
            vehicleItem.setLabel(vehicleText);
            // The click only reports the vehicle; the dialog stays open unless the callback closes
            // it.
            vehicleItem.setOnClickListener((view) -> onVehicleClicked(vehicle, view));

            // A divider goes before every row except the first child, so n rows into an empty
            // container get n - 1 dividers.
            if (itemsContainer.getChildCount() != 0) {
                addDivider();
            }

            itemsContainer.addView(vehicleItem);
            itemsContainer.requestLayout();
        }
    }

    private void onVehicleClicked(Vehicle vehicle, View view) {
        if (selectionCallback != null) {
            selectionCallback.onSuccess(vehicle);
        }
    }

    public void setSelectionCallback(Callback<Vehicle> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    private void addDivider() {
        View divider = new View(getContext());
        // The divider is added first and given its layout params afterwards, which replace the
        // defaults it was added with.
        itemsContainer.addView(divider);

        // The divider is 1px wide and 16dp tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getContext().getResources().getDisplayMetrics())
        );
        divider.setLayoutParams(layoutParams);
    }

}
