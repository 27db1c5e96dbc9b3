/*
 * Shows a vehicle's details as key and value rows in a RecyclerView, with an extra message row at
 * the top when the vehicle is primary. setVehicle rebuilds the details list and the hasMessage
 * flag. While that flag is set, the count, view type and bind methods all shift positions by one.
 * Long-pressing a detail row copies its value to the clipboard.
 */
package au.gov.sa.my.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;
import au.gov.sa.my.repositories.models.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class VehicleDetailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * True when row 0 is the message row; every position lookup into details subtracts one while
     * it is set.
     */
    private boolean hasMessage;

    private final LayoutInflater inflater;
    private final ClipboardManager clipboard;

    protected abstract static class VehicleDetailItem {
        public abstract String getKey();
        public abstract String getValue();
        /**
         * Returns a KeyValuePair built from the given key and value.
         */
        public static VehicleDetailItem create(String key, String value) {
            return new KeyValuePair(key, value);
        }
    }

    private List<VehicleDetailItem> details = new ArrayList<>();

    public VehicleDetailsListAdapter(Context context) {
        this.context = context;
        this.clipboard = (ClipboardManager)context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the message row and 1 is a detail row, as chosen by getItemViewType.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.vehicle_details_message_view_holder, parent, false);
            return new MessageViewHolder(v);
        } else if (viewType == 1) {
            View v = inflater.inflate(R.layout.vehicle_details_detail_view_holder, parent, false);
            return new VehicleDetailViewHolder(v);
        } else {
            throw new RuntimeException("Unexpected view type in VehicleDetailsListAdapter.");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The message layout has no bound data, so its holder needs nothing on bind.
        if (position == 0 && this.hasMessage) {
            // do nothing, we're displaying the message and it has already been set
        } else {
            // For a primary vehicle with three details, the count is 4 and position 2 reads
            // details[1].
            VehicleDetailItem item = details.get(hasMessage ? position - 1 : position);
            ((VehicleDetailViewHolder)holder).bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return details.size() + (hasMessage ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // check that position == 0 as if there is no message, position 0 will be pointing
        // at vehicle details
        if (hasMessage && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Plate, make and body type are always added, in that order, and the other details only when
     * they are non-null. Each warning gets its own row under the conditions label, so two warnings
     * add two rows with the same key.
     */
    public void setVehicle(Vehicle vehicle) {
        details.clear();

        details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_plate_number), vehicle.getPlate()));
        details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_make), vehicle.getMake()));
        details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_body_type), vehicle.getBodyType()));

        if (vehicle.getColour() != null)
            details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_colour), vehicle.getColour()));

        if (vehicle.getRegisteredConfiguration() != null)
            details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_registered_configuration), vehicle.getRegisteredConfiguration()));

        if (vehicle.getRegisteredGvmGcm() != null)
            details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_registered_gvmgcm), vehicle.getRegisteredGvmGcm()));

        if (vehicle.getManufacturerGvmGcm() != null)
            details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_manufacturer_gvmgcm), vehicle.getManufacturerGvmGcm()));

        if (vehicle.getWarnings() != null) {
            for(String item : vehicle.getWarnings()) {
                details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_conditions), item));
            }
        }

        if (vehicle.getCtpInsurer() != null)
            details.add(VehicleDetailItem.create(context.getString(R.string.vehicle_details_detail_label_ctp_insurer), vehicle.getCtpInsurer()));

        // The flag is set before notifyDataSetChanged so that the refreshed count and view types
        // include the message row.
        this.hasMessage = vehicle.isPrimary();

        notifyDataSetChanged();
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class VehicleDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView keyView;
        private TextView valueView;
        private View itemView;

        public VehicleDetailViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.keyView = (TextView) itemView.findViewById(R.id.vehicle_details_list_adapter_detail_view_holder_key);
            this.valueView = (TextView) itemView.findViewById(R.id.vehicle_details_list_adapter_detail_view_holder_value);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The key text becomes the clip's label and the value text becomes its
                    // content. Both are read from the views, so the copy is whatever is currently
                    // bound to this row.
                    clipboard.setPrimaryClip(ClipData.newPlainText(keyView.getText(), valueView.getText()));
                    Toast.makeText(v.getContext(), R.string.vehicle_details_copied_to_clipboard, Toast.LENGTH_SHORT).show();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        public void bind(VehicleDetailItem item) {
            this.keyView.setText(item.getKey());
            this.valueView.setText(item.getValue());
        }
    }
}
