/*
 * Shows one text-input row per credential schema, followed by a single Next row, and reports
 * through CompletionListener whether every required field matches its pattern. Field state lives
 * in fieldStates, keyed by each schema's getErrorMessage value, while fieldKeys keeps the display
 * order; all holders read and write that shared map. Each edit stores upper-cased text, redraws
 * the row's validation style and toggles the Next card held in nextViewHolder. The listener fires
 * only from a Next click or from the keyboard action on the last field row.
 */
package au.gov.sa.my.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;
import au.gov.sa.my.repositories.models.CredentialAddSchema;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddLicenceRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private CompletionListener listener;
    private NextViewHolder nextViewHolder;
    /**
     * Maps each field key to its state; fieldKeys holds the same keys in insertion order, so list
     * position n shows fieldKeys.get(n).
     */
    private Map<String, CredentialField> fieldStates;
    private List<String> fieldKeys;

    public AddLicenceRecyclerViewAdapter(Context context) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.fieldStates = new HashMap<>();
        this.fieldKeys = new ArrayList<>();
    }

    /**
     * Appends one row per schema. A repeated key replaces its map entry but is added to fieldKeys
     * again, while the item count uses the map size.
     */
    public void addSchemas(List<CredentialAddSchema> schemas) {

        for(CredentialAddSchema schema : schemas) {
            fieldKeys.add(schema.getErrorMessage());
            fieldStates.put(schema.getErrorMessage(), new CredentialField(schema));
        }

        notifyDataSetChanged();
    }

    public void setCompletionListener(CompletionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies every field's current value into a new map and passes it to onComplete when allValid
     * holds, otherwise calls onIncomplete. With no listener set, nothing is sent.
     */
    private void notifyListener() {

        boolean isComplete = allValid();

        if(listener != null) {
            Map<String, String> values = new HashMap<>();

            for(String key : fieldStates.keySet()) {
                values.put(key, fieldStates.get(key).getValue());
            }

            if(isComplete) {
                listener.onComplete(values);
            } else {
                listener.onIncomplete();
            }
        }
    }

    /**
     * Stops at the first field that is required and fails its pattern; optional invalid fields
     * don't count, and no fields gives true. Example: A required and valid, B optional and invalid
     * gives true.
     */
    private boolean allValid() {

        boolean isComplete = true;

        for(CredentialField state : fieldStates.values()) {
            if(!state.isValid() && state.isRequired()) {
                isComplete = false;
                break;
            }
        }

        return isComplete;
    }

    /**
     * nextViewHolder stays null until the Next row has been bound, so until then this does
     * nothing.
     */
    private void updateNextButton() {
        if(nextViewHolder != null) {
            nextViewHolder.setNextEnabled(allValid());
        }
    }

    public interface CompletionListener {
        void onIncomplete();
        void onComplete(Map<String, String> values);
    }

    public List<CredentialField> getFieldStates() {
        // Builds a new list on each call; the adapter methods below use only its size.
        return new ArrayList<>(fieldStates.values());
    }

    @Override
    public int getItemCount() {
        // The extra item is the Next row: with three fields, positions 0 to 2 are fields and 3 is
        // Next.
        return getFieldStates().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Layout ids serve as view types and are compared in onCreateViewHolder.
        if(position < getFieldStates().size()) {
            return R.layout.list_item_credential_validation;
        } else {
            return R.layout.list_item_credential_add_next;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if(viewType == R.layout.list_item_credential_validation) {

            final View view = inflater.inflate(R.layout.list_item_credential_validation, parent, false);
            viewHolder = new FieldViewHolder(view);

        } else {

            final View view = inflater.inflate(R.layout.list_item_credential_add_next, parent, false);
            viewHolder = new NextViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if(position < getFieldStates().size()) {

            FieldViewHolder fieldViewHolder = (FieldViewHolder)viewHolder;

            final String key = fieldKeys.get(position);
            fieldViewHolder.bind(fieldStates.get(key));

            // Only the last field row gets the Done action: with three fields, position 2 is
            // enabled and 0 and 1 keep Next.
            fieldViewHolder.setSubmitEnabled(position == getFieldStates().size() - 1);

        } else {
            // Kept so that edits in field rows can toggle this button through updateNextButton.
            nextViewHolder = (NextViewHolder)viewHolder;
        }
    }

    /**
     * One field's rule and entered value. The schema getters map as follows: the pattern comes
     * from getDefaultValue, the description from getPattern, the example from getInputType, the
     * info link from getPlaceholder and the key from getErrorMessage.
     */
    private class CredentialField {
        public String key;
        public String example;
        public String description;
        public String infoUrl;

        private String value;
        private String hint;
        private String validationPattern;
        private boolean required;

        public CredentialField(CredentialAddSchema schema) {
            hint = schema.getHint();
            required = schema.isRequired();
            // Starts empty, so a field whose pattern needs at least one character is invalid until
            // typed into.
            value = "";
            validationPattern = schema.getDefaultValue();
            description = schema.getPattern();
            example = schema.getInputType();
            infoUrl = schema.getPlaceholder();
            key = schema.getErrorMessage();
        }

        public String getHint() {
            return hint;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * A null pattern accepts anything; otherwise the whole value must match, e.g. [A-Z]{2}
         * accepts "AB" but not "ABC".
         */
        public boolean isValid() {

            return (validationPattern == null) ||
                    value.matches(validationPattern);
        }

        public boolean isRequired() {
            return required;
        }

        private void setRules(String pattern, Boolean required) {
            this.validationPattern = pattern;
            this.required = required;
        }
    }

    /**
     * Row for one field. Its listeners look up state in the outer fieldStates by fieldKey, so they
     * act on the field the holder was last bound to.
     */
    public class FieldViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_value) EditText txt_value;
        @BindView(R.id.txt_description) TextView txt_description;
        @BindView(R.id.txt_example) TextView txt_example;
        @BindView(R.id.img_info) ImageView img_info;

        public View rootView;

        private String invalidMessage;
        private String label;
        private String fieldKey;
        private boolean nextEnabled = false;
        private Uri infoUri;

        public FieldViewHolder(View parentView) {
            super(parentView);

            FieldViewHolder holder = this;

            this.rootView = parentView;
            ButterKnife.bind(this, rootView);

            img_info.setOnClickListener(v -> holder.onInfoClick(v));

            txt_value.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            txt_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Stores the text upper-cased with the English locale ("ab12" becomes "AB12")
                    // while the box keeps what was typed. showValidation(true) keeps the neutral
                    // style during typing; errors appear on focus loss or on the Done action.
                    fieldStates.get(fieldKey).setValue(editable.toString().toUpperCase(Locale.ENGLISH));
                    showValidation(true);
                    updateNextButton();
                }
            });

            txt_value.setOnEditorActionListener((v, ac, key) -> holder.onEditorAction(v, ac, key));

            txt_value.setOnFocusChangeListener((v, b) -> holder.onFocusChanged(v, b));
        }

        private void onInfoClick(View v) {
            if(infoUri == null) {
                return;
            }

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(infoUri);

            context.startActivity(intent);
        }

        private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

            // Only the last row, with nextEnabled set, consumes the keyboard action; returning
            // false lets other rows' Next action move focus as usual.
            if(nextEnabled) {

                view.setEnabled(false);
                view.setEnabled(true);

                // A complete form sends values to the listener; otherwise only this row's own
                // error is drawn.
                if(allValid()) {
                    notifyListener();
                } else if(!fieldStates.get(fieldKey).isValid()) {
                    showValidation(false);
                }

                return true;
            }

            return false;
        }

        private void onFocusChanged(View view, boolean gained) {
            // Validation is shown when focus leaves the box, not when it arrives.
            if(!gained) {
                showValidation(fieldStates.get(fieldKey).isValid());
            }
        }

        public void setSubmitEnabled(boolean enable) {
            // The IME option decides whether the keyboard shows Done or Next for this row.
            nextEnabled = enable;

            if(nextEnabled) {
                txt_value.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                txt_value.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        }

        public void bind(CredentialField field) {
            txt_value.setHint(field.getHint());

            txt_description.setText(field.description);
            // Fills the example into the message_example format string.
            txt_example.setText(String.format(context.getString(R.string.message_example), field.example));

            // The info icon is shown only when the field has a link; onInfoClick opens it with
            // ACTION_VIEW.
            if(field.infoUrl != null) {

                this.infoUri = Uri.parse(field.infoUrl);
                img_info.setVisibility(View.VISIBLE);

            } else {

                this.infoUri = null;
                img_info.setVisibility(View.GONE);
            }

            fieldKey = field.key;

            label = field.description;

            invalidMessage = String.format(context.getString(R.string.message_invalid), field.getHint());

            // With no key there is no map entry to update. Otherwise the field's pattern and
            // required flag are copied into the entry under its key.
            if (fieldKey == null) {return;}
            fieldStates.get(fieldKey).setRules(field.validationPattern, field.required);
        }

        private void showValidation(boolean valid) {

            String description;
            int fieldDescriptionColor, fieldColor;

            // An empty box always gets the label and accent colour, even when valid is false. So a
            // blank required field shows no error, yet allValid can still report it incomplete.
            if(valid || txt_value.length() == 0) {
                description = label;
                fieldDescriptionColor = context.getResources().getColor(R.color.exampleTextColour);
                fieldColor = rootView.getResources().getColor(R.color.colorAccent);
            } else {
                description = invalidMessage;
                fieldDescriptionColor = context.getResources().getColor(R.color.danger);
                fieldColor = context.getResources().getColor(R.color.danger);
            }

            txt_description.setText(description);
            txt_description.setTextColor(fieldDescriptionColor);
            // SRC_ATOP tints the EditText background drawable with the chosen colour.
            txt_value.getBackground().setColorFilter(fieldColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Starts disabled and grey; updateNextButton enables it once every required field is valid.
     */
    public class NextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_next) CardView btnNext;


        public NextViewHolder(View parentView) {
            super(parentView);

            ButterKnife.bind(this, parentView);

            setNextEnabled(false);
        }

        @OnClick(R.id.btn_next)
        public void onNextClick() {
            // Sends the values or an onIncomplete call; a disabled card receives no clicks.
            notifyListener();
        }

        public void setNextEnabled(boolean enabled) {
            if(enabled) {
                btnNext.setEnabled(true);
                btnNext.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
                // A raised, accent-coloured card marks the enabled state; the disabled state is
                // flat and grey.
                btnNext.setCardElevation(4);
            } else {
                btnNext.setEnabled(false);
                btnNext.setCardBackgroundColor(context.getResources().getColor(R.color.buttonDisabled));
                btnNext.setCardElevation(0);
            }
        }
    }
}
