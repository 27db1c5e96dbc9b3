/*
 * Parcelable form of a credential overview item: writes the label then the value, and reads them
 * back in that order.
 */
package au.gov.sa.my.repositories.models;

import android.os.Parcel;

final class AutoValue_CredentialOverviewItem extends $AutoValue_CredentialOverviewItem {

  public static final Creator<AutoValue_CredentialOverviewItem> CREATOR = new Creator<AutoValue_CredentialOverviewItem>() {
    @Override
    public AutoValue_CredentialOverviewItem createFromParcel(Parcel in) {
      // No null flags are written because both strings are required; a null read here would make
      // the constructor throw NullPointerException.
      return new AutoValue_CredentialOverviewItem(
          in.readString(),
          in.readString());
    }

    @Override
    public AutoValue_CredentialOverviewItem[] newArray(int size) {
      return new AutoValue_CredentialOverviewItem[size];
    }
  };

  AutoValue_CredentialOverviewItem(String title, String detail) {
    super(title, detail);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getLabel());
    dest.writeString(getValue());
  }
}
