/*
 * Adds Parcelable support to DisplayIcon values: it writes the type as its enum constant name,
 * then an int flag, then the name only when one is present. CREATOR reads the fields back in the
 * same order.
 */
package au.gov.sa.my.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.gov.sa.my.network.models.Constants.Icon;

final class AutoValue_DisplayIcon extends $AutoValue_DisplayIcon {

  public static final Parcelable.Creator<AutoValue_DisplayIcon> CREATOR
      = new Parcelable.Creator<AutoValue_DisplayIcon>() {
    @Override
    public AutoValue_DisplayIcon createFromParcel(Parcel in) {
      return new AutoValue_DisplayIcon(
          Icon.valueOf(in.readString()),
          in.readInt() == 0 ? in.readString() : null);
    }

    @Override
    public AutoValue_DisplayIcon[] newArray(int size) {
      return new AutoValue_DisplayIcon[size];
    }
  };

  AutoValue_DisplayIcon(
      Icon type,
      String name) {
    super(type, name);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(type().name());
    if (name() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(name());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

}
