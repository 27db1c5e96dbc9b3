/*
 * Writes an ImmutableList of CredentialOverviewItem to a Parcel as a plain list, and read turns it
 * back into an ImmutableList in the same order.
 */
package au.gov.sa.my.repositories.models.parcel;

import android.os.Parcel;

import au.gov.sa.my.repositories.models.CredentialOverviewItem;

import com.google.common.collect.ImmutableList;

public class OverviewItemListParceler
{
    public ImmutableList<CredentialOverviewItem> read(Parcel parcel)
    {
        // Reading with the item class loader lets the Parcel recreate CredentialOverviewItem
        // elements; ImmutableList.copyOf rejects null elements.
        java.util.ArrayList<CredentialOverviewItem> list = parcel.readArrayList(CredentialOverviewItem.class.getClassLoader());
        return ImmutableList.copyOf(list);
    }

    public void write(ImmutableList<CredentialOverviewItem> value, Parcel parcel)
    {
        parcel.writeList(value);
    }
}
