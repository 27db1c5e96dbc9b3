/*
 * Turns a list of credentials and a list of vehicles into the rows of one RecyclerView. The rows
 * are a card per active credential, one block holding the current vehicles, a divider, the
 * inactive credentials, and one block of expired vehicles. updateItems builds the new row list,
 * diffs it against the previous one with DiffUtil, and replaces the rows field, which
 * getItemCount, getItemViewType and onBindViewHolder all read. View type 0, 1 or 2 picks the
 * holder class, and each holder's bind reads the ListItem payload as a Credential or a List of
 * Vehicle. Clicks go to two optional listeners that can be set at any time.
 */
package au.gov.sa.my.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.CredentialStatusFormatter;
import au.gov.sa.my.connectivity.IconBinder;
import au.gov.sa.my.connectivity.ResourceMapper;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.DisplayStatus.DisplayState;
import au.gov.sa.my.repositories.models.Vehicle;
import au.gov.sa.my.ui.widgets.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CredentialRecyclerViewAdapter extends RecyclerView.Adapter<CredentialRecyclerViewAdapter.BaseViewHolder> {

    /**
     * These strings are the diff keys of the two vehicle blocks and the divider. Credential rows
     * use the credential title as their key, so each of these three rows can appear at most once
     * per list.
     */
    private static final String VALID_REGO = "VALID_REGO";
    private static final String EXPIRED_REGO = "EXPIRED_REGO";
    private static final String DIVIDER = "DIVIDER";

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Either listener may stay null; the click handlers check for that and drop the event.
     */
    private ItemActionListener<Credential, CredentialViewHolder> credentialListener;
    private ItemActionListener<Vehicle, RegoViewHolder> vehicleListener;

    /**
     * Starts empty, so the first updateItems reports every row as inserted.
     */
    private List<ListItem> rows = new ArrayList<>();

    private static int compareCredentialsByName(final Credential c1, final Credential c2) {
        return c1.getTypeName().compareTo(c2.getTypeName());
    }

    public CredentialRecyclerViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setCredentialListener(ItemActionListener<Credential, CredentialViewHolder> listener) {
        credentialListener = listener;
    }

    public void setVehicleListener(ItemActionListener<Vehicle, RegoViewHolder> listener) {
        vehicleListener = listener;
    }

    /**
     * T is the row's model, Credential or Vehicle. VH is the holder that was clicked, passed so
     * the caller can reach its views.
     */
    public interface ItemActionListener<T,VH> {
        void onRenewRequested(T credential);
        void onItemClicked(T credential, VH viewHolder);
    }

    /**
     * Both input lists are sorted in place, so the caller's lists come back reordered. Credentials
     * are ordered by type name; vehicles by expiry, with undated ones first.
     */
    public void updateItems(List<Credential> credentialList, List<Vehicle> vehicles) {
        Collections.sort(credentialList, (c1, c2) -> compareCredentialsByName(c1, c2));
        Collections.sort(vehicles, (v1, v2) -> compareVehiclesByExpiry(v1, v2));

        // build separate groups of vehicles & credentials
        List<Credential> valid = new ArrayList<>();
        List<Credential> invalid = new ArrayList<>();
        for (Credential c : credentialList) {
            // Only DisplayState.ACTIVE counts as valid. Any other state puts the credential in the
            // lower group, which bind dims.
            if (c.getDisplayState() == DisplayState.ACTIVE) {
                valid.add(c);
            } else {
                invalid.add(c);
            }
        }
        List<Vehicle> validv = new ArrayList<>();
        List<Vehicle> invalidv = new ArrayList<>();
        for (Vehicle v : vehicles) {
            if (v.isCurrent()) {
                validv.add(v);
            } else {
                invalidv.add(v);
            }
        }

        // build list
        List<ListItem> items = new ArrayList<>();
        for (Credential c : valid) {
            items.add(new ListItem(c.getTitle(), 0, c, true));
        }
        // All current vehicles share a single row, so the valid rego block appears only when at
        // least one current vehicle exists.
        if (validv.size() > 0) {
            items.add(new ListItem(VALID_REGO, 1, validv, true));
        }

        // The divider needs rows on both sides. With two active credentials and one expired
        // vehicle, the rows are credential, credential, divider, expired block. With only inactive
        // items there is no divider.
        if (items.size() > 0 && (invalid.size() > 0 || invalidv.size() > 0)) {
            items.add(new ListItem(DIVIDER, 2, null, true));
        }

        for (Credential c : invalid) {
            items.add(new ListItem(c.getTitle(), 0, c, false));
        }
        if (invalidv.size() > 0) {
            items.add(new ListItem(EXPIRED_REGO, 1, invalidv, false));
        }

        // detectMoves is false, so a credential that changes position is reported as a removal
        // plus an insertion rather than a move.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new CredentialDiffCallback(this.rows, items), false);
        // rows must be replaced before dispatching, because the notify calls fired by
        // dispatchUpdatesTo make RecyclerView read getItemCount and the rows, and the old list
        // would give it wrong counts.
        rows = items;
        result.dispatchUpdatesTo(this);
    }

    /**
     * Identity comes from ListItem.key and content from the payload; ListItem.equals takes no part
     * in the diff.
     */
    public class CredentialDiffCallback extends DiffUtil.Callback {
        private List<ListItem> oldItems;
        private List<ListItem> newItems;

        public CredentialDiffCallback(List<ListItem> oldItems, List<ListItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final ListItem li = oldItems.get(oldItemPosition);
            final ListItem ri = newItems.get(newItemPosition);
            // A credential keeps its title key when it moves between the active and inactive
            // groups, so it matches its old row instead of being removed and re-added.
            return li.key.equals(ri.key);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final ListItem li = oldItems.get(oldItemPosition);
            final ListItem ri = newItems.get(newItemPosition);

            // Only the divider has a null payload. A null old payload against a non-null new one
            // counts as changed, and two nulls compare view types. Otherwise the payload's own
            // equals decides, which for a vehicle block is List equality, element by element.
            if (li.payload == null && ri.payload != null) {
                return false;
            } else if (li.payload == null && ri.payload == null) {
                return li.viewType == ri.viewType;
            } else {
                return li.payload.equals(ri.payload);
            }
        }
    }

    /**
     * A vehicle without an expiry date sorts ahead of any dated one, and two undated vehicles
     * compare equal. Two dates go in ascending compareTo order.
     */
    private static int compareVehiclesByExpiry(final Vehicle vehicle, final Vehicle otherVehicle) {
        if (vehicle.getExpiryDate() == null && otherVehicle.getExpiryDate() == null) {
            return 0;
        } else if (vehicle.getExpiryDate() == null) {
            return -1;
        } else if (otherVehicle.getExpiryDate() == null) {
            return 1;
        } else {
            return vehicle.getExpiryDate().compareTo(otherVehicle.getExpiryDate());
        }
    }

    /**
     * viewType is the ListItem.viewType set in updateItems, which only ever produces 0, 1 or 2.
     * Any other value is logged and null is returned.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView attaches the item view itself.
                viewHolder = new CredentialViewHolder(inflater.inflate(R.layout.list_item_licence, parent, false));
                break;

            case 1:
                viewHolder = new RegoViewHolder(inflater.inflate(R.layout.list_item_vehicle_registrations_block, parent, false));
                break;

            case 2:
                viewHolder = new DividerViewHolder(inflater.inflate(R.layout.list_item_divider, parent, false));
                break;

            default:
                timber.log.Timber.wtf("Unexpected view type: %d", viewType);
                break;
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).viewType;
    }

    /**
     * Lets onBindViewHolder hand any row to its holder without checking the view type; each
     * subclass casts the payload it expects.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(final ListItem item);
    }

    /**
     * Holder for a single credential card (view type 0).
     */
    public class CredentialViewHolder extends BaseViewHolder {
        @BindView(R.id.content_container) public View contentContainer;
        @BindView(R.id.txt_title) public TextView txtTitle;
        @BindView(R.id.txt_subtitle) public TextView txtSubtitle;
        @BindView(R.id.img_card_icon) public ImageView imgIcon;
        @BindView(R.id.item_background) CardView itemBackground;
        @BindView(R.id.view_refresh_fail_notice) public ViewGroup viewRefreshFailedNotice;
        @BindView(R.id.view_expiry_notice) public ViewGroup viewExpiryNotice;
        @BindView(R.id.txt_expiry_detail) public TextView txtExpiryDetail;
        @BindView(R.id.btn_renew) public Button btnRenew;

        private View rootView;

        CredentialViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }

        public View getRootView() {
            return this.rootView;
        }

        /**
         * Runs on every reuse of the holder. The click listeners are set again each time so the
         * lambdas capture the current item, not the one bound earlier.
         */
        void bind(final ListItem item) {

            CredentialStatusFormatter formatter = new CredentialStatusFormatter(context);
            // The card shows getTypeName, while the diff key in updateItems is getTitle.
            txtTitle.setText(((Credential) item.payload).getTypeName());
            txtSubtitle.setText(formatter.describeStatus((Credential)item.payload));
            IconBinder.loadIcon(imgIcon, ((Credential)item.payload).getIcon(), imgIcon.getContext());
            itemBackground.setCardBackgroundColor(Color.parseColor(((Credential)item.payload).getDisplayColour()));
            // The refresh-failed notice shows whenever the credential is not renewable, on active
            // and inactive rows alike.
            viewRefreshFailedNotice.setVisibility(((Credential)item.payload).isRenewable() ? View.GONE : View.VISIBLE);
            if (item.isValid) {
                contentContainer.setAlpha(1);

                Long days = ((Credential)item.payload).getDaysUntilExpiry();
                // A count of 14 or less shows the expiry notice, so 14 shows it and 15 hides it. A
                // null count also hides it.
                if (days != null && days <= 14) {
                    viewExpiryNotice.setVisibility(View.VISIBLE);
                    txtExpiryDetail.setText(formatExpiryMessage(days));

                    // Renewal is offered only when the credential has a barcode. The button's
                    // click reaches credentialListener.onRenewRequested.
                    if (((Credential)item.payload).getBarcode() != null) {
                        btnRenew.setVisibility(View.VISIBLE);
                        btnRenew.setOnClickListener((v) -> onRenewClicked(item, v));
                    } else {
                        btnRenew.setVisibility(View.GONE);
                    }
                } else {
                    viewExpiryNotice.setVisibility(View.GONE);
                }

            } else {
                // Inactive rows are dimmed to 0.8 and never show the expiry notice, whatever their
                // day count.
                contentContainer.setAlpha(0.8f);
                viewExpiryNotice.setVisibility(View.GONE);
            }

            itemBackground.setOnClickListener((v) -> onItemClicked(item, v));
        }

        private void onRenewClicked(final ListItem credential, final View v) {
            if (credentialListener != null) {
                credentialListener.onRenewRequested((Credential) credential.payload);
            }
        }

        private void onItemClicked(final ListItem credential, final View v) {
            if (credentialListener != null) {
                credentialListener.onItemClicked((Credential)credential.payload, this);
            }
        }

        /**
         * 0 picks the today string and 1 the tomorrow string. Any other count is passed into the
         * x-days string, so 5 formats that string with 5.
         */
        private String formatExpiryMessage(final Long days) {
            if (days == 0) {
                return context.getString(R.string.credential_expiry_message_today);
            } else if(days == 1) {
                return context.getString(R.string.credential_expiry_message_tomorrow);
            } else {
                return context.getString(R.string.credential_expiry_message_x_days, days);
            }
        }
    }

    /**
     * A divider carries no data, so its bind has nothing to set.
     */
    private class DividerViewHolder extends BaseViewHolder {
        DividerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(ListItem item) {

        }
    }

    public class RegoViewHolder extends BaseViewHolder {

        @BindView(R.id.registrations)
        RecyclerView recyclerView;

        VehicleListAdapter vehicleAdapter;

        /**
         * The nested list is built once per holder. Adding the decoration here rather than in bind
         * keeps rebinding from stacking extra decorations.
         */
        public RegoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(context);
            recyclerView.addItemDecoration(dividerItemDecoration);

            this.vehicleAdapter = new VehicleListAdapter(context);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            // Auto-measure lets the nested list take the height of its contents inside the outer
            // list.
            llm.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(vehicleAdapter);

            // Clicks inside the nested list are forwarded with this block holder as the VH
            // argument.
            vehicleAdapter.setListener((v) -> {
                notifyVehicleClicked(v);
            });
        }

        private void notifyVehicleClicked(Vehicle vehicle) {
            if (vehicleListener != null) {
                vehicleListener.onItemClicked(vehicle, this);
            }
        }

        void bind(final ListItem item) {
            // The cast requires the root of list_item_vehicle_registrations_block to be a
            // CardView.
            CardView card = (CardView) this.itemView;

            if (item.isValid) {
                // The current block is purple at full alpha. The expired block uses the EXPIRED
                // colour at 0.8 alpha, the same dimming as inactive credential cards.
                card.setCardBackgroundColor(Color.parseColor(ResourceMapper.colourHex(Constants.Colour.PURPLE)));
                card.setAlpha(1);
            } else {
                card.setCardBackgroundColor(Color.parseColor(ResourceMapper.colourHex(Constants.Colour.EXPIRED)));
                card.setAlpha(0.8f);
            }

            // The payload is the validv or invalidv list built in updateItems; the whole list is
            // handed to the nested adapter on each bind.
            vehicleAdapter.updateVehicles((List<Vehicle>) item.payload);
        }
    }

    /**
     * key gives a row its identity for diffing and is left out of equals and hashCode, which
     * compare only viewType, payload and isValid.
     */
    private class ListItem<T> {
        public String key;
        int viewType;
        T payload;
        boolean isValid;

        ListItem(final String key, int viewType, T payload, boolean isValid) {
            this.key = key;
            this.viewType = viewType;
            this.payload = payload;
            this.isValid = isValid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ListItem listItem = (ListItem) o;

            if (viewType != listItem.viewType) return false;
            if (isValid != listItem.isValid) return false;
            return payload != null ? payload.equals(listItem.payload) : listItem.payload == null;
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, so items that are equal also hash alike.
            int result = viewType;
            result = 31 * result + (payload != null ? payload.hashCode() : 0);
            result = 31 * result + (isValid ? 1 : 0);
            return result;
        }
    }
}
