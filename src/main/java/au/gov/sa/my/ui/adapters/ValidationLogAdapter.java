/*
 * Backs a ListView that shows a validation log. Each batch of entries becomes rows, with a month
 * header inserted whenever an entry's year and month differ from those of the last header.
 * addEntries appends rows and notifies; clear empties both the rows and the remembered month.
 * getView inflates a header or entry layout by row type and reuses recycled views through the
 * holder stored in each view's tag. No row can be clicked.
 */
package au.gov.sa.my.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.DateTexts;
import au.gov.sa.my.connectivity.IconBinder;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.network.models.ValidationLogEntry;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ValidationLogAdapter extends BaseAdapter {

    /**
     * The ordinal is the view type: a header is 0 and an entry is 1. getViewTypeCount returns the
     * number of values, so adding a value changes both.
     */
    private enum RowType {
        VIEW_SECTION_HEADER,
        VIEW_ITEM
    }

    /**
     * A header row uses only title, and an entry row uses only entry.
     */
    private class LogRow {
        RowType type;
        String title;
        ValidationLogEntry entry;
    }

    /**
     * Rows build up across addEntries calls, and lastSectionDate carries over between them until
     * clear() resets both. A batch that continues the previous month therefore adds no new header.
     */
    private List<LogRow> rows = new ArrayList<>();
    private LayoutInflater inflater;
    private Calendar lastSectionDate;

    public ValidationLogAdapter(Context context) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lastSectionDate = null;
    }

    /**
     * Headers follow the order entries arrive in. March, March, February gives a MARCH header, two
     * entries, a FEBRUARY header and one entry, while March, February, March gives three headers.
     */
    void addEntries(final List<ValidationLogEntry> entries) {
        for (final ValidationLogEntry entry : entries) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(entry.validatedAt);

            // Both year and month are compared, so March of two different years gets two separate
            // headers.
            if (lastSectionDate == null ||
                !(cal.get(Calendar.YEAR) == lastSectionDate.get(Calendar.YEAR) &&
                        cal.get(Calendar.MONTH) == lastSectionDate.get(Calendar.MONTH))) {

                SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.ENGLISH);
                LogRow row = new LogRow();
                row.type = RowType.VIEW_SECTION_HEADER;

                // special case 'this month'
                Calendar currentCal = Calendar.getInstance();
                // The current month is read from the device clock when the header is made, and
                // that month is titled "This Month" instead of by name.
                if (cal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
                        && cal.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH)) {
                    row.title = "This Month";
                } else {
                    // The title is the month name only, uppercased and without a year; a date in
                    // March gives "MARCH".
                    row.title = sdf.format(entry.validatedAt).toUpperCase(Locale.ENGLISH);
                }
                rows.add(row);
                // Moves only when a header is added. The next entry, in this batch or a later one,
                // is compared against this month.
                lastSectionDate = cal;
            }

            LogRow row = new LogRow();
            row.type = RowType.VIEW_ITEM;
            row.entry = entry;

            rows.add(row);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        rows.clear();
        lastSectionDate = null;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    /**
     * Together with areAllItemsEnabled returning false, no row can be selected or clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    /**
     * Ids are row positions, so they change as rows are added or cleared.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogRow row = rows.get(position);
        if (row.type == RowType.VIEW_SECTION_HEADER) {
            // ListView passes only a convertView of the same view type, so a reused view here
            // always carries a SectionViewHolder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_header, parent, false);
                convertView.setTag(new SectionViewHolder(convertView));
            }
            ((SectionViewHolder)convertView.getTag()).setTitle(row.title);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_validation_log_entry, parent, false);
                convertView.setTag(new ValidationLogEntryViewHolder(convertView));
            }

            ((ValidationLogEntryViewHolder)convertView.getTag()).bind(row.entry, convertView.getContext());
        }
        return convertView;
    }

    static class ValidationLogEntryViewHolder {
        @BindView(R.id.img_icon) ImageView imgIcon;
        @BindView(R.id.txt_validator_name) TextView txtValidatorName;
        @BindView(R.id.txt_credential_type) TextView txtCredentialType;
        @BindView(R.id.txt_access_time) TextView txtAccessTime;

        View itemView;

        ValidationLogEntryViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        void bind(ValidationLogEntry entry, Context context) {
            // Shows the other party: the validator when the user is the holder, otherwise the
            // holder.
            if (entry.userIsHolder) {
                txtValidatorName.setText(entry.validator.name);
            } else {
                txtValidatorName.setText(entry.holder.name);
            }
            txtCredentialType.setText(entry.credential.name);
            // Dimming applies only when the user is the holder and the credential is deleted. The
            // else branch resets alpha so a recycled view does not keep the 0.3.
            if (entry.userIsHolder && entry.credential.isDeleted) {
                itemView.setAlpha(0.3f);
            } else {
                itemView.setAlpha(1.0f);
            }

            // The time reads like "3:05 PM" for a 15:05 timestamp, following the day label from
            // DateTexts.relativeDayLabel.
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
            txtAccessTime.setText("Validated " + DateTexts.relativeDayLabel(entry.validatedAt) + " at " + sdf.format(entry.validatedAt));
            IconBinder.loadIcon(imgIcon, Constants.Icon.parseIcon(entry.credential.displayIcon), context);
        }
    }

    static class SectionViewHolder {
        @BindView(R.id.txt_title) TextView txtTitle;

        SectionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setTitle(String title) {
            txtTitle.setText(title);
        }
    }
}
