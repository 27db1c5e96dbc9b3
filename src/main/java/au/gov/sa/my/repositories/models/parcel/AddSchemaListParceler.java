/*
 * Reads and writes an ImmutableList of CredentialAddSchema as a plain list in a Parcel; read must
 * consume exactly what write produced, in the same place in the stream.
 */
package au.gov.sa.my.repositories.models.parcel;

import android.os.Parcel;

import au.gov.sa.my.repositories.models.CredentialAddSchema;

import com.google.common.collect.ImmutableList;

public class AddSchemaListParceler
{
    public ImmutableList<CredentialAddSchema> read(Parcel parcel)
    {
        // The item class loader lets the Parcel recreate CredentialAddSchema elements;
        // ImmutableList.copyOf then throws if any element is null.
        java.util.ArrayList<CredentialAddSchema> list = parcel.readArrayList(CredentialAddSchema.class.getClassLoader());
        return ImmutableList.copyOf(list);
    }

    public void write(ImmutableList<CredentialAddSchema> value, Parcel parcel)
    {
        parcel.writeList(value);
    }
}
