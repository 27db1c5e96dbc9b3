/*
 * Immutable label and value pair used in a credential's overview list, made through create with
 * the two strings in that order.
 */
package au.gov.sa.my.repositories.models;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CredentialOverviewItem implements Parcelable
{
    //region Properties

    public abstract String getLabel();
    public abstract String getValue();

    //endregion

    //region Static Methods

    public static CredentialOverviewItem create(String label, String value)
    {
        return new AutoValue_CredentialOverviewItem(label, value);
    }

    //endregion
}
