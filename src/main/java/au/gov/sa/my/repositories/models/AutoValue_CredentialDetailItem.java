/*
 * Parcelable form of a credential detail item. writeToParcel writes the type name, label, value,
 * link, a presence-flagged tooltip and the attribute map, and CREATOR reads them back in that same
 * order to rebuild the item.
 */
package au.gov.sa.my.repositories.models;

import android.net.Uri;
import android.os.Parcel;

import java.util.LinkedHashMap;

final class AutoValue_CredentialDetailItem extends $AutoValue_CredentialDetailItem {

  public static final Creator<AutoValue_CredentialDetailItem> CREATOR = new Creator<AutoValue_CredentialDetailItem>() {
    @Override
    public AutoValue_CredentialDetailItem createFromParcel(Parcel in) {
      return new AutoValue_CredentialDetailItem(
          ItemType.valueOf(in.readString()),
              in.readString(),
              in.readString(),
              (Uri) in.readParcelable(Uri.class.getClassLoader()),
          in.readInt() == 0 ? in.readString() : null,
              readLookup(in));
    }

    @Override
    public AutoValue_CredentialDetailItem[] newArray(int size) {
      return new AutoValue_CredentialDetailItem[size];
    }
  };

  AutoValue_CredentialDetailItem(ItemType type, String title, String detail, Uri moreInfo, String description, LinkedHashMap<String, String> lookup) {
    super(type, title, detail, moreInfo, description, lookup);
  }

  // Parcel.readHashMap yields a plain HashMap, so the entries are read straight into a LinkedHashMap
  @SuppressWarnings("unchecked")
  private static LinkedHashMap<String, String> readLookup(Parcel in) {
    LinkedHashMap<String, String> lookup = new LinkedHashMap<>();
    in.readMap(lookup, String.class.getClassLoader());
    return lookup;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getType().name());
    dest.writeString(getLabel());
    dest.writeString(getValue());
    dest.writeParcelable(getUri(), flags);
    if (getTooltip() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getTooltip());
    }
    // writeMap walks the LinkedHashMap in insertion order and readLookup inserts entries in that
    // order, so attribute order survives the round trip.
    dest.writeMap(getAttributes());
  }
}
