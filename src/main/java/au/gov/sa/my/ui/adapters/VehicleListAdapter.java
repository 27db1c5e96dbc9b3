/*
 * Shows Vehicle objects as rows with a nickname, expiry text and icon, and reports a tapped
 * vehicle to an OnVehicleSelectedListener. updateVehicles diffs the new list against the current
 * one, matching vehicles by registration number and comparing them with equals, then swaps it in
 * and dispatches the changes. Each ViewHolder gets its views through ButterKnife and sets a new
 * click handler for every row it binds.
 */
package au.gov.sa.my.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.VehicleIconMapper;
import au.gov.sa.my.repositories.models.Vehicle;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_rego_plate)
        TextView txtPlate;

        @BindView(R.id.txt_rego_expiry)
        TextView txtExpiry;

        @BindView(R.id.img_rego_icon)
        ImageView imgIcon;

        ViewHolder(View itemView) {
            super(itemView);

            // Must run before bind, which uses all three @BindView fields.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Vehicle vehicle) {
            txtPlate.setText(vehicle.getNickname());
            txtExpiry.setText(vehicle.getExpiryText());
            // When the mapper finds no icon, the drawable is cleared so a recycled row does not
            // keep the previous vehicle's icon.
            Integer icon = VehicleIconMapper.iconForStoredVehicle(vehicle);
            if (icon != null) {
                imgIcon.setImageResource(icon);
            } else {
                imgIcon.setImageDrawable(null);
            }
            // Replaced on every bind so the click reports the vehicle currently shown, not the one
            // first bound to this recycled holder.
            itemView.setOnClickListener(view -> handleClick(vehicle, view));
        }

        private void handleClick(Vehicle item, View view) {
            if (listener != null) {
                listener.onSelected(item);
            }
        }
    }

    public class VehicleDiffCallback extends DiffUtil.Callback {

        List<Vehicle> oldList;
        List<Vehicle> newList;

        public VehicleDiffCallback(List<Vehicle> oldList, List<Vehicle> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Vehicles with the same registration number count as one item, so an edited nickname
            // is shown as a change in place rather than a removal and an insertion.
            return oldList.get(oldItemPosition).getRegistrationNumber()
                    .equals(newList.get(newItemPosition).getRegistrationNumber());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    private final LayoutInflater inflater;
    private List<Vehicle> vehicles = new ArrayList<>();
    private OnVehicleSelectedListener listener;

    VehicleListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void updateVehicles(List<Vehicle> vehicles) {
        // The diff has to be calculated before the list is replaced, since the callback reads the
        // old one. The caller's list is then kept as is, so the caller must not change it
        // afterwards.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new VehicleDiffCallback(this.vehicles, vehicles));
        this.vehicles = vehicles;
        result.dispatchUpdatesTo(this);
    }

    public void setListener(OnVehicleSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_vehicle_registration, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(vehicles.get(position));
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * Called with the tapped Vehicle; the adapter calls it only when a listener has been set.
     */
    interface OnVehicleSelectedListener {
        void onSelected(Vehicle vehicle);
    }
}
