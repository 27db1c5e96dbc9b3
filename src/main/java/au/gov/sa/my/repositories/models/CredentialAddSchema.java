package au.gov.sa.my.repositories.models;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

/**
 * One input field on a credential add form. label, hint and errorMessage (the form-field key) are
 * required; the others may be null (the server may leave out the link, regex and so on).
 */
@AutoValue
public abstract class CredentialAddSchema implements Parcelable
{
    //region Properties


    public abstract String getLabel();
    public abstract String getHint();
    public abstract String getInputType();
    /**
     * Boxed Boolean; null when the server leaves it out.
     */
    public abstract Boolean isRequired();
    public abstract String getPattern();
    public abstract String getPlaceholder();
    public abstract String getErrorMessage();
    public abstract String getValidationRegex();
    public abstract String getDefaultValue();

    //endregion

    //region Builder

    public static Builder builder()
    {
        return new $AutoValue_CredentialAddSchema.Builder();
    }

    @AutoValue.Builder
    public static abstract class Builder
    {
        //region Builder Properties

        public abstract Builder setHint(String hint);

        public abstract Builder setLabel(String label);
        public abstract Builder setInputType(String inputType);
        public abstract Builder setRequired(Boolean required);
        public abstract Builder setPattern(String pattern);
        public abstract Builder setPlaceholder(String placeholder);
        public abstract Builder setErrorMessage(String errorMessage);
        public abstract Builder setValidationRegex(String validationRegex);
        public abstract Builder setDefaultValue(String defaultValue);

        //endregion

        //region Methods

        public abstract CredentialAddSchema build();

        //endregion
    }

    //endregion
}
