package au.gov.sa.my.repositories.models;

import android.os.Parcel;
import android.os.Parcelable;

import au.gov.sa.my.network.models.DisplayIcon;
import au.gov.sa.my.repositories.models.parcel.DetailItemListParceler;
import au.gov.sa.my.repositories.models.parcel.OverviewItemListParceler;

import com.google.common.collect.ImmutableList;

import java.util.Date;

/**
 * Parcelable form. createFromParcel reads the fields in exactly the order writeToParcel writes them;
 * each optional field is preceded by a flag where 0 means a value follows. issueDate is not a
 * property, so it does not travel.
 */
final class AutoValue_Credential extends $$AutoValue_Credential {

  public static final Parcelable.Creator<AutoValue_Credential> CREATOR = new Parcelable.Creator<AutoValue_Credential>() {
    @Override
    public AutoValue_Credential createFromParcel(Parcel in) {
      return new AutoValue_Credential(
          in.readString(),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? new Date(in.readLong()) : null,
          DisplayStatus.DisplayState.valueOf(in.readString()),
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          overviewItemsAdapter.read(in),
          detailItemsAdapter.read(in),
          in.readInt() == 0 ? (Integer) in.readInt() : null,
          in.readInt() == 1,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? (DisplayIcon) in.readParcelable(DisplayIcon.class.getClassLoader()) : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 0 ? in.readString() : null,
          in.readInt() == 1,
          in.readInt() == 1);
    }

    @Override
    public AutoValue_Credential[] newArray(int size) {
      return new AutoValue_Credential[size];
    }
  };

  AutoValue_Credential(String title, String subtitle, Date expiryDate, DisplayStatus.DisplayState displayState, String holderName, String documentNumber, String issuer, String imageBase64, String barcode, String referenceNumber, String statusText, String secondaryTitle, ImmutableList<CredentialOverviewItem> overviewItems, ImmutableList<CredentialDetailItem> detailItems, Integer sortOrder, boolean pinned, String typeName, String typeCode, DisplayIcon icon, String colourHex, String qrPayload, boolean renewable, boolean visible) {
    super(title, subtitle, expiryDate, displayState, holderName, documentNumber, issuer, imageBase64, barcode, referenceNumber, statusText, secondaryTitle, overviewItems, detailItems, sortOrder, pinned, typeName, typeCode, icon, colourHex, qrPayload, renewable, visible);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getTitle());
    if (getSubtitle() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getSubtitle());
    }
    if (getExpiryDate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeLong(getExpiryDate().getTime());
    }
    dest.writeString(getDisplayState().name());
    if (getHolderName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getHolderName());
    }
    if (getDocumentNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getDocumentNumber());
    }
    if (getIssuer() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getIssuer());
    }
    if (getImageBase64() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getImageBase64());
    }
    if (getBarcode() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getBarcode());
    }
    if (getReferenceNumber() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getReferenceNumber());
    }
    if (getStatusText() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getStatusText());
    }
    if (getSecondaryTitle() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getSecondaryTitle());
    }
    overviewItemsAdapter.write(getOverviewItems(), dest);
    detailItemsAdapter.write(getDetailItems(), dest);
    if (getSortOrder() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(getSortOrder());
    }
    dest.writeInt(isPinned() ? 1 : 0);
    if (getTypeName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getTypeName());
    }
    if (getTypeCode() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getTypeCode());
    }
    if (getIcon() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeParcelable(getIcon(), flags);
    }
    if (getColourHex() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getColourHex());
    }
    if (getQrPayload() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getQrPayload());
    }
    dest.writeInt(isRenewable() ? 1 : 0);
    dest.writeInt(isVisible() ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  private static final OverviewItemListParceler overviewItemsAdapter = new OverviewItemListParceler();
  private static final DetailItemListParceler detailItemsAdapter = new DetailItemListParceler();
}
