/*
 * Immutable detail row for a credential, holding a type, label, value, link, tooltip and an
 * ordered map of extra attributes, made through create.
 */
package au.gov.sa.my.repositories.models;

import android.net.Uri;
import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import java.util.LinkedHashMap;

@AutoValue
public abstract class CredentialDetailItem implements Parcelable
{
    //region Enums / Constants

    public static enum ItemType { TEXT, LINK, PHONE, IMAGE, DEMERIT, FILTEREDDICTIONARY, DONOR}

    //endregion

    //region Properties

    public abstract ItemType getType();
    public abstract String getLabel();
    public abstract String getValue();
    public abstract Uri getUri();
    public abstract String getTooltip();
    public abstract LinkedHashMap<String, String> getAttributes();

    //endregion

    //region Static Methods

    public static CredentialDetailItem create(ItemType type, String label, String value, Uri uri, String tooltip, LinkedHashMap<String, String> attributes)
    {
        // A null attributes map becomes an empty one, so getAttributes never returns null here;
        // LinkedHashMap keeps the order in which entries were put.
        attributes = (attributes == null) ? new LinkedHashMap<String, String>() : attributes;

        return new AutoValue_CredentialDetailItem(type, label, value, uri, tooltip, attributes);
    }

    //endregion
}
