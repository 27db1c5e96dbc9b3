/*
 * Shows a credential as a list of typed rows in a RecyclerView. setCredential turns a Credential
 * into Row objects, each pairing a view-type number from 0 to 8 with a payload. It then diffs them
 * against the current rows and dispatches the changes. getItemViewType passes that number to
 * onCreateViewHolder, which inflates the matching layout and holder, and onBindViewHolder hands
 * the Row to that holder's bind. Link, phone, demerit and dictionary rows never start activities
 * themselves: they build ACTION_VIEW intents and give them to the OnStartIntentListener, if one is
 * set, while Configuration supplies the demerit count colours.
 */
package au.gov.sa.my.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.CredentialDetailItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CredentialAdapter extends RecyclerView.Adapter<CredentialAdapter.BaseViewHolder> {

    /**
     * Colour settings for the demerit count; builder() always returns a DemeritColours.Builder,
     * whose build fails unless both colours were set.
     */
    public
    abstract static class Configuration {
        public static Builder builder() {
            return new DemeritColours.Builder();
        }

        /**
         * Colour int passed to setTextColor when the demerit count parses to exactly 0.
         */
        public abstract int goodColour();

        /**
         * Colour int passed to setTextColor when the demerit count parses to any integer other
         * than 0.
         */
        public abstract int badColour();

        public
        abstract static class Builder {
            public abstract Builder setGoodColour(int demeritGoodColour);

            public abstract Builder setBadColour(int demeritBadColour);

            public abstract Configuration build();
        }
    }

    private final LayoutInflater inflater;

    /**
     * Replaced as a whole list by setCredential and never changed in place, so the diff can
     * compare the old list with the new one.
     */
    private List<Row> rows = new ArrayList<>();

    /* Colours used for the demerit points count. */
    private Configuration configuration;

    /**
     * One list row: viewType picks the holder class in onCreateViewHolder, and payload is the
     * object that holder's bind reads.
     */
    private class Row<T> {
        int viewType;
        T payload;

        Row(int viewType, T payload) {
            this.viewType = viewType;
            this.payload = payload;
        }
    }

    /* The listener is used to signal that an external intent should start to handle the Uri link. */
    public interface OnStartIntentListener {
        public void onStartIntent(Intent intent);
    }
    /**
     * May be null; every click handler checks it at click time, so setting it after binding still
     * takes effect.
     */
    private OnStartIntentListener detailListener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ConditionsViewHolder(inflater.inflate(R.layout.list_item_credential_conditions, parent, false));
                break;
            case 1:
                viewHolder = new TextViewHolder(inflater.inflate(R.layout.list_item_credential_detail_text, parent, false));
                break;
            case 2:
                viewHolder = new ImageViewHolder(inflater.inflate(R.layout.list_item_credential_detail_image, parent, false));
                break;
            case 3:
                viewHolder = new PhoneViewHolder(inflater.inflate(R.layout.list_item_credential_detail_phone, parent, false));
                break;
            case 4:
                viewHolder = new WebViewHolder(inflater.inflate(R.layout.list_item_credential_detail_web, parent, false));
                break;
            case 5:
                viewHolder = new ProviderImageViewHolder(inflater.inflate(R.layout.list_item_credential_detail_provider_image, parent, false));
                break;
            case 6:
                viewHolder = new DemeritViewHolder(inflater.inflate(R.layout.list_item_credential_detail_demerit, parent, false));
                break;
            case 7:
                viewHolder = new OrganDonorViewHolder(inflater.inflate(R.layout.list_item_credential_organ_donor, parent, false));
                break;
            case 8:
                viewHolder = new FilteredDictionaryViewHolder(inflater.inflate(R.layout.list_item_credential_filtered_dictionary, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder was created for this row's viewType, so its bind receives the payload type it
        // expects.
        holder.bind(rows.get(position));
    }

    public CredentialAdapter(Context context, Configuration configuration) {
        this.inflater = LayoutInflater.from(context);
        this.configuration = configuration;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * The viewType tells onCreateViewHolder which sub-class of view holder to create
     * for the row; the values match its `case` statements.
     */
    @Override
    public int getItemViewType(int position) {
        return rows.get(position).viewType;
    }

    /**
     * Compares the row lists for setCredential: rows count as the same item when their view types
     * match, and as unchanged only when they hold the same payload object.
     */
    private class ItemDiffCallback extends DiffUtil.Callback {

        private List<Row> oldRows;
        private List<Row> newRows;

        ItemDiffCallback(List<Row> oldRows, List<Row> newRows) {
            this.oldRows = oldRows;
            this.newRows = newRows;
        }

        @Override
        public int getOldListSize() {
            return oldRows.size();
        }

        @Override
        public int getNewListSize() {
            return newRows.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Row oldRow = oldRows.get(oldItemPosition);
            Row newRow = newRows.get(newItemPosition);
            // Only the view type is compared, so two text rows at matching places count as one
            // item whose contents may have changed.
            return oldRow.viewType == newRow.viewType;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Row oldRow = oldRows.get(oldItemPosition);
            Row newRow = newRows.get(newItemPosition);
            // Reference comparison: setCredential builds a new payload object for every detail row
            // on each call, so those rows always count as changed and are rebound.
            return oldRow.payload == newRow.payload;
        }
    }

    /**
     * Builds the rows in display order: the status row if present, then one row per supported
     * detail item, then the reference-number row last. Detail types not listed below add no row.
     */
    public void setCredential(Credential credential) {
        List<Row> nextRows = new ArrayList<>();
        // With no status text there is no type-0 row, and the first detail row moves up to
        // position 0.
        if (credential.getStatusText() != null) {
            nextRows.add(new Row(0, credential.getStatusText()));
        }
        for (CredentialDetailItem item : credential.getDetailItems()) {
            switch (item.getType()) {
                case TEXT:
                    nextRows.add(new Row<TextDetail>(1, new TextDetail(item.getLabel(), item.getValue())));
                    break;
                case LINK:
                    // The Uri comes from the trimmed value, but the untrimmed value is kept as the
                    // content text.
                    nextRows.add(new Row<LinkDetail>(4, new LinkDetail(item.getLabel(), Uri.parse(item.getValue().trim()), item.getValue())));
                    break;
                case PHONE:
                    // Prefixing tel: gives an ACTION_VIEW intent a phone-number Uri; for example,
                    // value " 81234567" becomes tel:81234567.
                    nextRows.add(new Row<LinkDetail>(3, new LinkDetail(item.getLabel(), Uri.parse("tel:" + item.getValue().trim()), item.getValue())));
                    break;
                case IMAGE:
                    // The value is Base64 image data. BitmapFactory returns null for bytes it
                    // cannot decode, which leaves the ImageView empty.
                    byte[] decodedString = Base64.decode(item.getValue(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    nextRows.add(new Row<ImageDetail>(2, new ImageDetail(item.getLabel(), bitmap)));
                    break;
                case DEMERIT:
                    nextRows.add(new Row<DemeritDetail>(6, new DemeritDetail(item.getLabel(), item.getTooltip(), item.getUri(), item.getValue())));
                    break;
                case DONOR:
                    nextRows.add(new Row<OrganDonor>(7, new OrganDonor()));
                    break;
                case FILTEREDDICTIONARY:

                    // Example: value "C\nR-2\nMR" splits into C, R-2 and MR, and the loop below
                    // changes R-2 to RD. retainAll then keeps only keys C, RD and MR in the map
                    // returned by getAttributes, dropping any others.
                    String items[] = item.getValue().split("\n");
                    Map<String, String> attributes = item.getAttributes();
                    // HACK: change R-n attributes to RD.
                    for (int i = 0; i < items.length; i++) {
                        // Any line containing R- anywhere is replaced whole, so several such lines
                        // all become the single key RD.
                        if (items[i].contains("R-")) {
                            items[i] = "RD";
                        }
                    }

                    // remove any attributes not represented by values.
                    attributes.keySet().retainAll(Arrays.asList(items));

                    // The filtered map itself becomes the dictionary's entries, so the table shows
                    // only the keys retained above.
                    FilteredDictionary dictionary = new FilteredDictionary(item.getLabel(), item.getUri(), attributes, item.getTooltip());
                    nextRows.add(new Row<FilteredDictionary>(8, dictionary));
                    break;
                default:
                    break;
            }
        }
        // Always added, even with no detail items, so the list is never empty; the reference
        // number is parsed as an image Uri for ProviderImageViewHolder.
        nextRows.add(new Row<Uri>(5, Uri.parse(credential.getReferenceNumber())));
        // The diff must run before rows is replaced, because the callback reads the old list;
        // detectMoves is false because matching only compares view types.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(this.rows, nextRows), false);
        this.rows = nextRows;
        // Dispatching after the swap means the notifications RecyclerView receives match the new
        // getItemCount.
        diffResult.dispatchUpdatesTo(this);
    }

    public void setDetailListener(OnStartIntentListener listener) {
        detailListener = listener;
    }

    /**
     * Holders are reused across rows of the same view type, so each bind must set every view it
     * uses rather than rely on earlier state.
     */
    abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Row<T> row);
    }

    private class ConditionsViewHolder extends BaseViewHolder<String> {

        TextView content;

        ConditionsViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.txt_content);
        }

        @Override
        void bind(Row<String> row) {
            // Payload is the credential's status text, which is only added when it is not null.
            content.setText(row.payload);
        }
    }

    private class TextDetail {
        public String title;
        public String content;

        TextDetail(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    private class LinkDetail {
        public String title;
        public String content;
        Uri uri;

        LinkDetail(String title, Uri uri, String content) {
            this.title = title;
            this.uri = uri;
            this.content = content;
        }
    }

    private class ProviderImageViewHolder extends BaseViewHolder<Uri> {
        ImageView logo;

        ProviderImageViewHolder(View view) {
            super(view);

            logo = view.findViewById(R.id.img_logo);
        }

        @Override
        void bind(Row<Uri> row) {
            // Picasso loads the Uri asynchronously and puts the image into logo when it arrives.
            com.squareup.picasso.Picasso.with(logo.getContext())
                    .load(row.payload)
                    .into(logo);
        }
    }

    private class TextViewHolder extends BaseViewHolder<TextDetail> {
        TextView title;
        TextView content;

        TextViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_title);
            content = view.findViewById(R.id.txt_content);
        }

        @Override
        void bind(Row<TextDetail> row) {
            title.setText(row.payload.title);
            content.setText(row.payload.content);
        }
    }

    private class PhoneViewHolder extends BaseViewHolder<LinkDetail> {
        TextView title;
        TextView content;
        ImageView icon;
        Intent intent;

        PhoneViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_title);
            content = view.findViewById(R.id.txt_content);
            icon = view.findViewById(R.id.img_detail_icon);
            // Set once per holder; the click reads the intent field at click time, so a recycled
            // holder opens the link of the row it currently shows.
            view.setOnClickListener(clicked -> onItemClick(clicked));
        }

        private void onItemClick(View view) {
            if (intent != null && detailListener != null) {
                detailListener.onStartIntent(intent);
            }
        }

        @Override
        void bind(Row<LinkDetail> row) {
            title.setText(row.payload.title);
            content.setText(row.payload.content);
            // Rebuilt on every bind so the intent always matches the row being shown.
            intent = new Intent(Intent.ACTION_VIEW, row.payload.uri);
        }
    }

    private class WebViewHolder extends BaseViewHolder<LinkDetail> {
        TextView title;
        ImageView icon;
        Intent intent;

        WebViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_title);
            icon = view.findViewById(R.id.img_detail_icon);
            view.setOnClickListener(clicked -> onItemClick(clicked));
        }

        private void onItemClick(View view) {
            if (intent != null && detailListener != null) {
                detailListener.onStartIntent(intent);
            }
        }

        @Override
        void bind(Row<LinkDetail> row) {
            title.setText(row.payload.title);
            // The web row shows only the title; the link text itself is not displayed.
            intent = new Intent(Intent.ACTION_VIEW, row.payload.uri);
        }
    }

    private class DemeritDetail {
        public String title;
        public String description;
        public Uri learnMoreUri;
        public String points;

        public DemeritDetail(String title, String description, Uri learnMoreUri, String points) {
            this.title = title;
            this.description = description;
            this.learnMoreUri = learnMoreUri;
            this.points = points;
        }
    }

    private class DemeritViewHolder extends BaseViewHolder<DemeritDetail> {
        TextView title;
        TextView content;
        TextView description;
        Button learnMoreButton;
        Intent intent;

        DemeritViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_title);
            content = view.findViewById(R.id.txt_content);
            description = view.findViewById(R.id.txt_description);
            learnMoreButton = view.findViewById(R.id.btn_learn_more);
            // Like the other link holders, the listener is attached once and uses whatever intent
            // the latest bind stored.
            learnMoreButton.setOnClickListener(clicked -> onLearnMoreClick(clicked));

        }

        private void onLearnMoreClick(View view) {
            if (detailListener != null && intent != null) {
                detailListener.onStartIntent(intent);
            }
        }

        @Override
        void bind(Row<DemeritDetail> row) {
            title.setText(row.payload.title);
            description.setText(row.payload.description);
            content.setText(row.payload.points);
            try {
                // Example: points "0" uses goodColour and "3" uses badColour; any non-zero
                // integer, negative ones included, counts as bad.
                int demerits = Integer.parseInt(row.payload.points);
                if (demerits == 0) {
                    content.setTextColor(configuration.goodColour());
                } else {
                    content.setTextColor(configuration.badColour());
                }
            } catch (Exception e) {
                timber.log.Timber.w(e, "Could not convert demerits to integer. This should never happen.");
            }
            // Clearing intent together with hiding the button means a recycled holder cannot
            // reopen a previous row's link.
            if (row.payload.learnMoreUri == null) {
                intent = null;
                learnMoreButton.setVisibility(View.GONE);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, row.payload.learnMoreUri);
                learnMoreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ImageDetail {
        String title;
        Bitmap bitmap;

        ImageDetail(String title, Bitmap bitmap) {
            this.title = title;
            this.bitmap = bitmap;
        }
    }

    private class ImageViewHolder extends BaseViewHolder<ImageDetail> {
        TextView title;
        ImageView image;

        ImageViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_title);
            image = view.findViewById(R.id.img_image);
        }

        @Override
        void bind(Row<ImageDetail> row) {
            title.setText(row.payload.title);
            // A null bitmap from a failed decode clears the image.
            image.setImageBitmap(row.payload.bitmap);
        }
    }

    private class OrganDonor {
    }

    private class OrganDonorViewHolder extends BaseViewHolder<Void> {
        OrganDonorViewHolder(View view) {
            super(view);
        }

        @Override
        void bind(Row<Void> row) {

        }
    }

    private class FilteredDictionary {
        public String title;
        public Uri learnMoreUrl;
        public Map<String, String> entries;
        public String description;

        public FilteredDictionary(String title, Uri learnMoreUrl, Map<String, String> entries, String description) {
            this.title = title;
            this.learnMoreUrl = learnMoreUrl;
            this.entries = entries;
            this.description = description;
        }
    }

    /* Converts density independent pixels to pixels for the current screen. */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

    private class FilteredDictionaryViewHolder extends BaseViewHolder<FilteredDictionary> {
        private final Context context;
        private final TextView title;
        private final Button learnMoreButton;
        private final TableLayout dictionaryTable;
        private final TextView description;

        FilteredDictionaryViewHolder(View view) {
            super(view);
            // Kept so that bindDictionary can create TextViews, TableRows and spacers in code for
            // each entry.
            this.context = view.getContext();

            this.title = view.findViewById(R.id.txt_title);
            this.learnMoreButton = view.findViewById(R.id.btn_learn_more);
            this.dictionaryTable = view.findViewById(R.id.dictionary_table);
            this.description = view.findViewById(R.id.txt_description);
        }

        @Override
        void bind(Row<FilteredDictionary> row) {
            title.setText(row.payload.title);
            bindLearnMore(row);
            bindDictionary(row);
            bindDescription(row);
        }

        private void bindLearnMore(Row<FilteredDictionary> row) {
            if (row.payload.learnMoreUrl == null) {
                learnMoreButton.setVisibility(View.GONE);
            } else {
                learnMoreButton.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind and captures this row, so a tap opens
                // the URL of the row currently shown.
                learnMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (detailListener != null && row.payload.learnMoreUrl != null) {
                            detailListener.onStartIntent(new Intent(Intent.ACTION_VIEW, row.payload.learnMoreUrl));
                        }
                    }
                });
            }
        }

        private void bindDescription(Row<FilteredDictionary> row) {
            if (TextUtils.isEmpty(row.payload.description)) {
                description.setVisibility(View.GONE);
            } else {
                description.setText(row.payload.description);
                description.setVisibility(View.VISIBLE);
            }
        }

        private void bindDictionary(Row<FilteredDictionary> row) {
            // Holders are recycled, so the previous row's table rows must be removed before new
            // ones are added.
            dictionaryTable.removeAllViews();
            Set<Map.Entry<String, String>> entries = row.payload.entries.entrySet();

            int idx = 0;
            // Rows follow the iteration order of the entries map; each row holds a key, an 18dp
            // spacer and a value.
            for (Map.Entry<String, String> entry : entries) {
                TextView key = new TextView(context);
                key.setTextAppearance(context, R.style.CredentialDetails_FilteredDictionaryKey);
                key.setText(entry.getKey());

                View spacer = new View(context);
                spacer.setMinimumWidth(dpToPx(context, 18));

                TextView value = new TextView(context);
                value.setTextAppearance(context, R.style.CredentialDetails_FilteredDictionaryValue);
                value.setText(entry.getValue());

                TableRow tableRow = new TableRow(context);
                tableRow.addView(key);
                tableRow.addView(spacer);
                tableRow.addView(value);

                // With 3 entries, idx 0 and 1 pass the test 0<2 and 1<2 and get 6dp bottom
                // padding, while idx 2 fails 2<2 and gets none.
                if (idx++ < entries.size() - 1) {
                    // Space every row but the last from the one below it.
                    tableRow.setPadding(
                            tableRow.getPaddingLeft(),
                            tableRow.getPaddingTop(),
                            tableRow.getPaddingRight(),
                            dpToPx(context, 6));
                }
                dictionaryTable.addView(tableRow);
            }
        }
    }
}
