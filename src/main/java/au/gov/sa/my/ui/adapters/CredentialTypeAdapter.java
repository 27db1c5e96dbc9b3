/*
 * Turns a list of credential types into a sectioned, searchable list for an Android list view.
 * setCredentialTypes groups the types by category and adds a featured group holding every
 * available type. It then hands the groups to the inner filter, which either shows them directly
 * or re-runs the last search over them. updateItems flattens the chosen groups into a header item
 * followed by name-sorted row items, and the BaseAdapter methods read that flat items list to draw
 * two view types. Only rows are enabled, and a tap on one reports its credential type to the
 * listener set through setOnCredentialTypeClickListener.
 */
package au.gov.sa.my.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.IconBinder;
import au.gov.sa.my.network.models.DisplayIcon;
import au.gov.sa.my.repositories.models.CredentialType;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class CredentialTypeAdapter extends BaseAdapter implements Filterable {
    /**
     * Flat list of header and row items that the list view reads by position; only updateItems
     * rewrites it, and it always calls notifyDataSetChanged afterwards.
     */
    private final List<ListItem> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final CredentialTypeFilter filter = new CredentialTypeFilter();
    /**
     * Title of the extra group of available types; group ordering compares against it ignoring
     * case to put that group first.
     */
    private final String featuredGroupName;

    public CredentialTypeAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.featuredGroupName = context.getString(R.string.select_licence_type_list_featured_group_name);
    }

    /**
     * A null list is treated as empty, so the list is cleared rather than failing.
     */
    public void setCredentialTypes(List<CredentialType> types) {
        List<CredentialType> sourceItems;
        if (types == null) {
            sourceItems = new ArrayList<>();
        } else {
            sourceItems = types;
        }
        filter.updateSource(groupCredentialTypes(sourceItems));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        // HeaderItem reports 0 and CredentialTypeItem reports 1, which matches the count of 2 from
        // getViewTypeCount.
        if(viewType == 0) {
            return getHeaderView(position, convertView, parent);
        } else if(viewType == 1) {
            return getCredentialTypeView(position, convertView, parent);
        } else {
            throw new RuntimeException("Unexpected view type found: " + viewType);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are not selectable, so returning false makes the list ask isEnabled for each
        // position.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void setOnCredentialTypeClickListener(OnCredentialTypeClickListener l) {
        this.listener = l;
    }

    /**
     * A type goes into its category group and, if available, into the featured group as well, so
     * it can appear twice. For example, types A (category X, available) and B (category Y) give
     * groups X [A], Y [B] and featured [A]. Group order is not fixed here; updateItems sorts the
     * groups.
     */
    private Collection<CredentialTypeGroup> groupCredentialTypes(Collection<CredentialType> types) {
        Map<String, CredentialTypeGroup> groups = new HashMap<>();
        for(CredentialType t : types) {
            // this uses the category
            final String groupName = t.getCategory();

            if(!groups.containsKey(groupName)) {
                groups.put(groupName, new CredentialTypeGroup(groupName));
            }
            groups.get(groupName).add(t);
        }

        // create featured list
        for(CredentialType t : types) {
            if(t.isAvailable()) {
                final String groupName = featuredGroupName;
                if(!groups.containsKey(groupName)) {
                    groups.put(groupName, new CredentialTypeGroup(groupName));
                }
                groups.get(groupName).add(t);
            }
        }

        // values() is a view backed by the map; updateSource copies it into its own list.
        return groups.values();
    }

    private void updateItems(Collection<CredentialTypeGroup> groups) {
        items.clear();
        // The TreeSet orders groups by compareTo: featured first, then the other names in
        // case-sensitive order. Names that are equal ignoring case compare as 0, so only one group
        // with such a name is kept.
        for(CredentialTypeGroup g : new TreeSet<>(groups)) {
            // Sorts a copy, so the groups that a filter pass reads on its worker thread stay as
            // they are.
            List<CredentialType> sorted = new ArrayList<>(g);
            // Rows within a group are ordered by type id, ignoring case, since compareByName
            // compares getTypeId values.
            Collections.sort(sorted, new Comparator<CredentialType>() {
                @Override
                public int compare(CredentialType lhs, CredentialType rhs) {
                    return compareByName(lhs, rhs);
                }
            });

            items.add(new HeaderItem(g.name));
            // transform returns a lazy view, but addAll copies the resulting row items into items
            // straight away.
            items.addAll(Collections2.transform(sorted, new Function<CredentialType, ListItem>() {
                @Override
                public ListItem apply(CredentialType input) {
                    return new CredentialTypeItem(input);
                }
            }));
        }
        notifyDataSetChanged();
    }

    private static int compareByName(CredentialType lhs, CredentialType rhs) {
        return  lhs.getTypeId().compareToIgnoreCase(rhs.getTypeId());
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderItem item = (HeaderItem)items.get(position);

        View v;
        if(convertView != null) {
            v = convertView;
        } else {
            v = inflater.inflate(R.layout.list_item_header, parent, false);
        }

        // A recycled view already carries the holder that was set when it was inflated, so a
        // holder is only created for a fresh view.
        if(convertView == null) {
            v.setTag(new HeaderViewHolder(v));
        }

        HeaderViewHolder holder = (HeaderViewHolder)v.getTag();

        holder.titleView.setText(item.title);

        return v;
    }

    private View getCredentialTypeView(int position, View convertView, ViewGroup parent) {
        final CredentialTypeItem item = (CredentialTypeItem)items.get(position);

        View v;
        if(convertView != null) {
            v = convertView;
        } else {
            v = inflater.inflate(R.layout.list_item_credential_type, parent, false);
        }

        if(convertView == null) {
            v.setTag(new CredentialTypeViewHolder(v));
        }

        CredentialTypeViewHolder holder = (CredentialTypeViewHolder)v.getTag();

        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);

        IconBinder.loadIcon(holder.iconView, item.icon, parent.getContext());

        // The click listener is replaced on every bind so that it captures this row's item. The
        // listener field is read at click time, so setting it after binding still takes effect.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCredentialTypeSelected(CredentialTypeAdapter.this, item.credentialType);
                }
            }
        });

        return v;
    }

    private interface ListItem {
        public int getViewType();
    }

    private static class HeaderItem implements ListItem {
        public final String title;

        public HeaderItem(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * The row title shows the type id and the subtitle shows the help URL, which are the same two
     * fields the filter searches.
     */
    public static class CredentialTypeItem implements ListItem {
        public final String title;
        public final String subtitle;
        public final DisplayIcon icon;
        public final String code;
        public final CredentialType credentialType;

        public CredentialTypeItem(CredentialType type) {
            this.credentialType = type;
            this.title = type.getTypeId();
            this.subtitle = type.getHelpUrl();
            this.icon = type.getIcon();
            this.code = type.getName();
        }

        @Override
        public int getViewType() {
            return 1;
        }
    }

    private class CredentialTypeGroup extends ArrayList<CredentialType> implements Comparable<CredentialTypeGroup>{
        final String name;

        public CredentialTypeGroup(String name) {
            this.name = name;
        }

        /**
         * Returns 0 for names that are equal ignoring case and puts a group named like
         * featuredGroupName before any other. Otherwise it orders by plain String.compareTo, so
         * "B" sorts before "a".
         */
        public int compareGroups(CredentialTypeGroup that) {
            //Compare featured first before others
            if(that.name.equalsIgnoreCase(this.name)) {
                return 0;
            } else if(that.name.equalsIgnoreCase(featuredGroupName)) {
                return 1;
            } else if(this.name.equalsIgnoreCase(featuredGroupName)) {
                return -1;
            } else {
                return this.name.compareTo(that.name);
            }
        }

        @Override
        public int compareTo(CredentialTypeGroup that) {
            return this.compareGroups(that);
        }

        @Override
        public String toString() {
            return "CredentialTypeGroup with name '" + name + "' and contents '" + super.toString() + "'";
        }
    }

    private static class CredentialTypeViewHolder {
        private final TextView titleView;
        private final TextView subtitleView;
        private final ImageView iconView;

        public CredentialTypeViewHolder(View v) {
            titleView = (TextView)v.findViewById(R.id.txt_title);
            subtitleView = (TextView)v.findViewById(R.id.txt_subtitle);
            iconView = (ImageView)v.findViewById(R.id.img_icon);
        }
    }

    private static class HeaderViewHolder {
        private final TextView titleView;

        public HeaderViewHolder(View v) {
            titleView = (TextView)v.findViewById(R.id.txt_title);
        }
    }

    /**
     * performFiltering builds a new list of groups on the Filter's worker thread and hands it over
     * in FilterResults, and publishResults then shows that list on the main thread. updateSource
     * replaces allGroups rather than changing it, so a pass already running keeps its own list.
     */
    private class CredentialTypeFilter extends Filter {
        /**
         * updateSource replaces this list and never changes it in place.
         */
        private Collection<CredentialTypeGroup> allGroups = new ArrayList<>();
        /**
         * Set from the constraint of the last published pass, so that updateSource can replay it
         * on new data.
         */
        private boolean hasQuery;
        private CharSequence query;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final Collection<CredentialTypeGroup> filteredGroups = new ArrayList<>();
            // Matching is a lowercase substring test. A null or empty constraint is contained in
            // every group name, so all groups pass through unchanged.
            final String filterString = constraint == null ? "" : constraint.toString().toLowerCase();

            for(CredentialTypeGroup group : allGroups) {
                // A group whose name matches is kept whole. Otherwise a new group with the same
                // name holds only the types whose type id or help URL contains the text, and an
                // empty result is dropped. For example, searching "car" keeps the group "Car
                // licences" entirely, but keeps only a type with id "Carrier" from the group
                // "Boat".
                if(group.name.toLowerCase().contains(filterString)) {
                    filteredGroups.add(group);
                } else {
                    CredentialTypeGroup filteredGroup = new CredentialTypeGroup(group.name);
                    for(CredentialType type : group) {
                        if(type.getTypeId().toLowerCase().contains(filterString)) {
                            filteredGroup.add(type);
                            continue;
                        }

                        if(type.getHelpUrl().toLowerCase().contains(filterString)) {
                            filteredGroup.add(type);
                            continue;
                        }
                    }

                    if(!filteredGroup.isEmpty()) {
                        filteredGroups.add(filteredGroup);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredGroups;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, so replacing items here stays in step with the list view.
            hasQuery = !TextUtils.isEmpty(constraint);
            query = hasQuery ? constraint : "";
            updateItems((Collection<CredentialTypeGroup>) results.values);
        }

        public void updateSource(Collection<CredentialTypeGroup> groups) {
            allGroups = new ArrayList<>(groups);

            // With a live query the new data goes through an asynchronous filter pass, so items
            // change only once publishResults runs; with no query the groups are shown at once.
            if(hasQuery) {
                //This will re-filter, and ultimately call `updateItems` to trigger the `notifyDataSetChanged`.
                filter(query);
            } else {
                updateItems(allGroups);
            }
        }
    }

    /**
     * Null until it is set; clicks are ignored while it is null.
     */
    private CredentialTypeAdapter.OnCredentialTypeClickListener listener;
    public interface OnCredentialTypeClickListener {
        public void onCredentialTypeSelected(CredentialTypeAdapter adapter, CredentialType credentialType);
    }
}
