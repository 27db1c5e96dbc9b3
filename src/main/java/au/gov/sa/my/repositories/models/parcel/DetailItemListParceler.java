/*
 * Writes an ImmutableList of CredentialDetailItem to a Parcel as a plain list, and read turns it
 * back into an ImmutableList in the same order.
 */
package au.gov.sa.my.repositories.models.parcel;

import android.os.Parcel;

import au.gov.sa.my.repositories.models.CredentialDetailItem;

import com.google.common.collect.ImmutableList;

public class DetailItemListParceler
{
    public ImmutableList<CredentialDetailItem> read(Parcel parcel)
    {
        // Reading with the item class loader lets the Parcel recreate CredentialDetailItem
        // elements; copyOf rejects null elements.
        java.util.ArrayList<CredentialDetailItem> list = parcel.readArrayList(CredentialDetailItem.class.getClassLoader());
        return ImmutableList.copyOf(list);
    }

    public void write(ImmutableList<CredentialDetailItem> value, Parcel parcel)
    {
        parcel.writeList(value);
    }
}
