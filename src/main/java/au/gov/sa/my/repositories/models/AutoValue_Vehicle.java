package au.gov.sa.my.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parcelable form. createFromParcel reads the fields in exactly the order writeToParcel writes them;
 * each optional field is preceded by a flag where 0 means a value follows.
 */
final class AutoValue_Vehicle extends $AutoValue_Vehicle {

  public static final Parcelable.Creator<AutoValue_Vehicle> CREATOR = new Parcelable.Creator<AutoValue_Vehicle>() {
    @Override
    public AutoValue_Vehicle createFromParcel(Parcel in) {
      return new AutoValue_Vehicle(
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readInt() == 1,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.createStringArrayList() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? new Date(in.readLong()) : null);
    }

    @Override
    public AutoValue_Vehicle[] newArray(int size) {
      return new AutoValue_Vehicle[size];
    }
  };

  AutoValue_Vehicle(String id, String plate, String bodyType, String nickname, String make, String primaryColour, boolean mine, boolean boat, String registeredConfiguration, String registeredGvmGcm, String manufacturerGvmGcm, List<String> conditions, String ctpInsurer, Date expiry) {
    super(id, plate, bodyType, nickname, make, primaryColour, mine, boat, registeredConfiguration, registeredGvmGcm, manufacturerGvmGcm, conditions, ctpInsurer, expiry);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The five required strings need no null flag because the constructor rejects null.
    dest.writeString(getRegistrationNumber());
    dest.writeString(getPlate());
    dest.writeString(getBodyType());
    dest.writeString(getNickname());
    dest.writeString(getMake());
    writeOptional(dest, getColour());
    dest.writeInt(isPrimary() ? 1 : 0);
    dest.writeInt(isBoat() ? 1 : 0);
    writeOptional(dest, getRegisteredConfiguration());
    writeOptional(dest, getRegisteredGvmGcm());
    writeOptional(dest, getManufacturerGvmGcm());
    if (getWarnings() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeStringList(new ArrayList<>(getWarnings()));
    }
    writeOptional(dest, getCtpInsurer());
    if (getExpiryDate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeLong(getExpiryDate().getTime());
    }
  }

  private static void writeOptional(Parcel dest, String value) {
    if (value == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(value);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
