/*
 * Immutable description of a kind of credential: id, name, description, icon, category, help link,
 * availability flag and an ordered list of CredentialAddSchema fields for its add form. Values are
 * made through the Builder, and schemas are appended one at a time with addAddSchema instead of
 * being set as a whole list.
 */
package au.gov.sa.my.repositories.models;

import android.os.Parcelable;

import au.gov.sa.my.network.models.DisplayIcon;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

@AutoValue
public abstract class CredentialType implements Parcelable
{
    //region Properties

    public abstract String getTypeId();
    public abstract String getName();
    public abstract String getDescription();

    public abstract DisplayIcon getIcon();
    public abstract String getCategory();

    public abstract String getHelpUrl();
    public abstract boolean isAvailable();

    public abstract ImmutableList<CredentialAddSchema> getAddSchemas();

    //endregion

    //region Builder

    public static Builder builder()
    {
        // The concrete builder is the nested CredentialTypeBuilder of the AutoValue class.
        return new $AutoValue_CredentialType.CredentialTypeBuilder();
    }

    @AutoValue.Builder
    public static abstract class Builder
    {
        //region Builder Properties

        public abstract Builder setTypeId(String typeId);
        public abstract Builder setName(String name);
        public abstract Builder setDescription(String description);

        public abstract Builder setIcon(DisplayIcon icon);
        public abstract Builder setCategory(String category);

        public abstract Builder setHelpUrl(String url);
        /**
         * available is a primitive with no preset, so it must be set before build or the AutoValue
         * builder fails.
         */
        public abstract Builder setAvailable(boolean available);




        /**
         * Protected, so outside callers add schemas only through addAddSchema; the built list
         * keeps the order in which they were added.
         */
        protected abstract ImmutableList.Builder<CredentialAddSchema> getAddSchemasBuilder();
        public Builder addAddSchema(CredentialAddSchema schema)
        {
            getAddSchemasBuilder().add(schema);
            return this;
        }

        //endregion

        //region Methods

        public abstract CredentialType build();

        //endregion
    }

    //endregion
}
