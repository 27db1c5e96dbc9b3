package au.gov.sa.my.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form. createFromParcel reads the fields in exactly the order writeToParcel writes them;
 * each optional field is preceded by a flag where 0 means a value follows.
 */
final class AutoValue_CredentialAddSchema extends $AutoValue_CredentialAddSchema {

  public static final Parcelable.Creator<AutoValue_CredentialAddSchema> CREATOR = new Parcelable.Creator<AutoValue_CredentialAddSchema>() {
    @Override
    public AutoValue_CredentialAddSchema createFromParcel(Parcel in) {
      return new AutoValue_CredentialAddSchema(
          in.readString(),
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readInt() == 1 : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null);
    }

    @Override
    public AutoValue_CredentialAddSchema[] newArray(int size) {
      return new AutoValue_CredentialAddSchema[size];
    }
  };

  AutoValue_CredentialAddSchema(String label, String hint, String inputType, Boolean required, String pattern, String placeholder, String errorMessage, String validationRegex, String defaultValue) {
    super(label, hint, inputType, required, pattern, placeholder, errorMessage, validationRegex, defaultValue);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getLabel());
    dest.writeString(getHint());
    writeOptional(dest, getInputType());
    if (isRequired() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(isRequired() ? 1 : 0);
    }
    writeOptional(dest, getPattern());
    writeOptional(dest, getPlaceholder());
    dest.writeString(getErrorMessage());
    writeOptional(dest, getValidationRegex());
    writeOptional(dest, getDefaultValue());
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
