/*
 * Parcelable form of a credential type. writeToParcel writes the fields in accessor order, marks
 * the two optional strings with presence flags, hands the schema list to an AddSchemaListParceler
 * and ends with the availability flag. CREATOR reads them back in exactly that order.
 */
package au.gov.sa.my.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.gov.sa.my.network.models.DisplayIcon;
import au.gov.sa.my.repositories.models.parcel.AddSchemaListParceler;

import com.google.common.collect.ImmutableList;

final class AutoValue_CredentialType extends $AutoValue_CredentialType {

  public static final Parcelable.Creator<AutoValue_CredentialType> CREATOR = new Parcelable.Creator<AutoValue_CredentialType>() {
    @Override
    public AutoValue_CredentialType createFromParcel(Parcel in) {
      return new AutoValue_CredentialType(
          in.readString(),
          in.readString(),
          in.readString(),
          (DisplayIcon) in.readParcelable(DisplayIcon.class.getClassLoader()),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          addSchemasAdapter.read(in),
          in.readInt() == 1
      );
    }

    @Override
    public AutoValue_CredentialType[] newArray(int size) {
      return new AutoValue_CredentialType[size];
    }
  };

  AutoValue_CredentialType(String name, String typeCode, String colour, DisplayIcon displayIcon, String category, String description, ImmutableList<CredentialAddSchema> addSchemas, boolean featured) {
    super(name, typeCode, colour, displayIcon, category, description, addSchemas, featured);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getTypeId());
    dest.writeString(getName());
    dest.writeString(getDescription());
    dest.writeParcelable(getIcon(), flags);
    if (getCategory() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getCategory());
    }
    if (getHelpUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getHelpUrl());
    }
    addSchemasAdapter.write(getAddSchemas(), dest);
    // Written as 1 or 0, and createFromParcel treats only 1 as true.
    dest.writeInt(isAvailable()?1:0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Declared after CREATOR, but used only inside its methods, which run after class initialisation
   * has assigned this field.
   */
  private static final AddSchemaListParceler addSchemasAdapter = new AddSchemaListParceler();
}
