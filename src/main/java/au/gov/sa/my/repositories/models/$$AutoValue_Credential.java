/*
 * Stores every Credential property in final fields, rejects null for the required ones in the
 * constructor, and gives value semantics through field-by-field equals and hashCode. The nested
 * Builder gathers properties one setter at a time and fills the two item lists through
 * ImmutableList builders that it creates on demand. buildCredential then checks that all required
 * values were set before it constructs AutoValue_Credential. The getters return the stored fields
 * as they are.
 */
package au.gov.sa.my.repositories.models;

import au.gov.sa.my.network.models.DisplayIcon;

import com.google.common.collect.ImmutableList;

import java.util.Date;

/**
 * Immutable credential value. title, displayState, the two item lists and the three flags are
 * required; every other property may be null (the Licence cache path never sets subtitle, and the
 * server may leave out status text, image and so on). equals and hashCode cover every property but
 * not issueDate.
 */
abstract class $$AutoValue_Credential extends Credential {

  /**
   * Required; the constructor guarantees it is non-null for the object's whole life.
   */
  private final String title;
  private final String subtitle;
  /**
   * Optional; the Date instance passed in is stored as it is, not copied.
   */
  private final Date expiryDate;
  /**
   * Required; one of the four reference fields the constructor null-checks, together with title
   * and the two item lists.
   */
  private final DisplayStatus.DisplayState displayState;
  private final String holderName;
  private final String documentNumber;
  private final String issuer;
  private final String imageBase64;
  private final String barcode;
  private final String referenceNumber;
  private final String statusText;
  private final String secondaryTitle;
  /**
   * Required and immutable. An empty list is valid, and Builder supplies one when no item was ever
   * added.
   */
  private final ImmutableList<CredentialOverviewItem> overviewItems;
  private final ImmutableList<CredentialDetailItem> detailItems;
  /**
   * Boxed so that null can mean no sort order was given; equals treats two nulls as equal.
   */
  private final Integer sortOrder;
  /**
   * Primitive here, while Builder keeps it boxed so that an unset value can be detected.
   */
  private final boolean pinned;
  private final String typeName;
  private final String typeCode;
  private final DisplayIcon icon;
  private final String colourHex;
  private final String qrPayload;
  private final boolean renewable;
  private final boolean visible;

  /**
   * Throws NullPointerException for the first null required field, checked in this order: title,
   * displayState, overviewItems, detailItems. Optional references are stored as given, null
   * included.
   */
  $$AutoValue_Credential(
      String title,
      String subtitle,
      Date expiryDate,
      DisplayStatus.DisplayState displayState,
      String holderName,
      String documentNumber,
      String issuer,
      String imageBase64,
      String barcode,
      String referenceNumber,
      String statusText,
      String secondaryTitle,
      ImmutableList<CredentialOverviewItem> overviewItems,
      ImmutableList<CredentialDetailItem> detailItems,
      Integer sortOrder,
      boolean pinned,
      String typeName,
      String typeCode,
      DisplayIcon icon,
      String colourHex,
      String qrPayload,
      boolean renewable,
      boolean visible) {
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.subtitle = subtitle;
    this.expiryDate = expiryDate;
    if (displayState == null) {
      throw new NullPointerException("Null displayState");
    }
    this.displayState = displayState;
    this.holderName = holderName;
    this.documentNumber = documentNumber;
    this.issuer = issuer;
    this.imageBase64 = imageBase64;
    this.barcode = barcode;
    this.referenceNumber = referenceNumber;
    this.statusText = statusText;
    this.secondaryTitle = secondaryTitle;
    if (overviewItems == null) {
      throw new NullPointerException("Null overviewItems");
    }
    this.overviewItems = overviewItems;
    if (detailItems == null) {
      throw new NullPointerException("Null detailItems");
    }
    this.detailItems = detailItems;
    this.sortOrder = sortOrder;
    this.pinned = pinned;
    this.typeName = typeName;
    this.typeCode = typeCode;
    this.icon = icon;
    this.colourHex = colourHex;
    this.qrPayload = qrPayload;
    this.renewable = renewable;
    this.visible = visible;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getSubtitle() {
    return subtitle;
  }

  @Override
  public Date getExpiryDate() {
    return expiryDate;
  }

  @Override
  public DisplayStatus.DisplayState getDisplayState() {
    return displayState;
  }

  @Override
  public String getHolderName() {
    return holderName;
  }

  @Override
  public String getDocumentNumber() {
    return documentNumber;
  }

  @Override
  public String getIssuer() {
    return issuer;
  }

  @Override
  public String getImageBase64() {
    return imageBase64;
  }

  @Override
  public String getBarcode() {
    return barcode;
  }

  @Override
  public String getReferenceNumber() {
    return referenceNumber;
  }

  @Override
  public String getStatusText() {
    return statusText;
  }

  @Override
  public String getSecondaryTitle() {
    return secondaryTitle;
  }

  @Override
  public ImmutableList<CredentialOverviewItem> getOverviewItems() {
    return overviewItems;
  }

  @Override
  public ImmutableList<CredentialDetailItem> getDetailItems() {
    return detailItems;
  }

  @Override
  public Integer getSortOrder() {
    return sortOrder;
  }

  @Override
  public boolean isPinned() {
    return pinned;
  }

  @Override
  public String getTypeName() {
    return typeName;
  }

  @Override
  public String getTypeCode() {
    return typeCode;
  }

  @Override
  public DisplayIcon getIcon() {
    return icon;
  }

  @Override
  public String getColourHex() {
    return colourHex;
  }

  @Override
  public String getQrPayload() {
    return qrPayload;
  }

  @Override
  public boolean isRenewable() {
    return renewable;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  /**
   * Lists every property in declaration order; imageBase64 and qrPayload are printed in full, so
   * the text can be long.
   */
  @Override
  public String toString() {
    return "Credential{"
        + "title=" + title + ", "
        + "subtitle=" + subtitle + ", "
        + "expiryDate=" + expiryDate + ", "
        + "displayState=" + displayState + ", "
        + "holderName=" + holderName + ", "
        + "documentNumber=" + documentNumber + ", "
        + "issuer=" + issuer + ", "
        + "imageBase64=" + imageBase64 + ", "
        + "barcode=" + barcode + ", "
        + "referenceNumber=" + referenceNumber + ", "
        + "statusText=" + statusText + ", "
        + "secondaryTitle=" + secondaryTitle + ", "
        + "overviewItems=" + overviewItems + ", "
        + "detailItems=" + detailItems + ", "
        + "sortOrder=" + sortOrder + ", "
        + "pinned=" + pinned + ", "
        + "typeName=" + typeName + ", "
        + "typeCode=" + typeCode + ", "
        + "icon=" + icon + ", "
        + "colourHex=" + colourHex + ", "
        + "qrPayload=" + qrPayload + ", "
        + "renewable=" + renewable + ", "
        + "visible=" + visible
        + "}";
  }

  /**
   * Accepts any Credential, not only this class, and compares through the other object's getters.
   * Optional fields use a null-safe check. Required fields call equals directly because they are
   * never null on this side.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Credential) {
      Credential that = (Credential) o;
      // ImmutableList equality compares elements in order, so the same items in a different order
      // make two credentials unequal. sortOrder null against 3 is also unequal.
      return (this.title.equals(that.getTitle()))
           && ((this.subtitle == null) ? (that.getSubtitle() == null) : this.subtitle.equals(that.getSubtitle()))
           && ((this.expiryDate == null) ? (that.getExpiryDate() == null) : this.expiryDate.equals(that.getExpiryDate()))
           && (this.displayState.equals(that.getDisplayState()))
           && ((this.holderName == null) ? (that.getHolderName() == null) : this.holderName.equals(that.getHolderName()))
           && ((this.documentNumber == null) ? (that.getDocumentNumber() == null) : this.documentNumber.equals(that.getDocumentNumber()))
           && ((this.issuer == null) ? (that.getIssuer() == null) : this.issuer.equals(that.getIssuer()))
           && ((this.imageBase64 == null) ? (that.getImageBase64() == null) : this.imageBase64.equals(that.getImageBase64()))
           && ((this.barcode == null) ? (that.getBarcode() == null) : this.barcode.equals(that.getBarcode()))
           && ((this.referenceNumber == null) ? (that.getReferenceNumber() == null) : this.referenceNumber.equals(that.getReferenceNumber()))
           && ((this.statusText == null) ? (that.getStatusText() == null) : this.statusText.equals(that.getStatusText()))
           && ((this.secondaryTitle == null) ? (that.getSecondaryTitle() == null) : this.secondaryTitle.equals(that.getSecondaryTitle()))
           && (this.overviewItems.equals(that.getOverviewItems()))
           && (this.detailItems.equals(that.getDetailItems()))
           && ((this.sortOrder == null) ? (that.getSortOrder() == null) : this.sortOrder.equals(that.getSortOrder()))
           && (this.pinned == that.isPinned())
           && ((this.typeName == null) ? (that.getTypeName() == null) : this.typeName.equals(that.getTypeName()))
           && ((this.typeCode == null) ? (that.getTypeCode() == null) : this.typeCode.equals(that.getTypeCode()))
           && ((this.icon == null) ? (that.getIcon() == null) : this.icon.equals(that.getIcon()))
           && ((this.colourHex == null) ? (that.getColourHex() == null) : this.colourHex.equals(that.getColourHex()))
           && ((this.qrPayload == null) ? (that.getQrPayload() == null) : this.qrPayload.equals(that.getQrPayload()))
           && (this.renewable == that.isRenewable())
           && (this.visible == that.isVisible());
    }
    return false;
  }

  /**
   * Folds each property in declaration order: the running value is multiplied by 1000003, then the
   * property's hash, or 0 for null, is XORed in. It reads the same fields as equals and treats
   * null the same way, so equal credentials hash alike.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= (subtitle == null) ? 0 : this.subtitle.hashCode();
    h *= 1000003;
    h ^= (expiryDate == null) ? 0 : this.expiryDate.hashCode();
    h *= 1000003;
    h ^= this.displayState.hashCode();
    h *= 1000003;
    h ^= (holderName == null) ? 0 : this.holderName.hashCode();
    h *= 1000003;
    h ^= (documentNumber == null) ? 0 : this.documentNumber.hashCode();
    h *= 1000003;
    h ^= (issuer == null) ? 0 : this.issuer.hashCode();
    h *= 1000003;
    h ^= (imageBase64 == null) ? 0 : this.imageBase64.hashCode();
    h *= 1000003;
    h ^= (barcode == null) ? 0 : this.barcode.hashCode();
    h *= 1000003;
    h ^= (referenceNumber == null) ? 0 : this.referenceNumber.hashCode();
    h *= 1000003;
    h ^= (statusText == null) ? 0 : this.statusText.hashCode();
    h *= 1000003;
    h ^= (secondaryTitle == null) ? 0 : this.secondaryTitle.hashCode();
    h *= 1000003;
    h ^= this.overviewItems.hashCode();
    h *= 1000003;
    h ^= this.detailItems.hashCode();
    h *= 1000003;
    h ^= (sortOrder == null) ? 0 : this.sortOrder.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h ^= this.pinned ? 1231 : 1237;
    h *= 1000003;
    h ^= (typeName == null) ? 0 : this.typeName.hashCode();
    h *= 1000003;
    h ^= (typeCode == null) ? 0 : this.typeCode.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : this.icon.hashCode();
    h *= 1000003;
    h ^= (colourHex == null) ? 0 : this.colourHex.hashCode();
    h *= 1000003;
    h ^= (qrPayload == null) ? 0 : this.qrPayload.hashCode();
    h *= 1000003;
    h ^= this.renewable ? 1231 : 1237;
    h *= 1000003;
    h ^= this.visible ? 1231 : 1237;
    return h;
  }

  /**
   * Mutable and has no synchronization. Each setter overwrites the previous value. Nothing is
   * checked until buildCredential, apart from the immediate null checks in setTitle and
   * setDisplayState.
   */
  static final class Builder extends Credential.Builder {
    private String title;
    private String subtitle;
    private Date expiryDate;
    private DisplayStatus.DisplayState displayState;
    private String holderName;
    private String documentNumber;
    private String issuer;
    private String imageBase64;
    private String barcode;
    private String referenceNumber;
    private String statusText;
    private String secondaryTitle;
    /**
     * Created on the first call to getOverviewItemsBuilder. It stays null if no item is ever
     * added, and buildCredential then uses an empty list.
     */
    private ImmutableList.Builder<CredentialOverviewItem> overviewItemsBuilder$;
    private ImmutableList.Builder<CredentialDetailItem> detailItemsBuilder$;
    private Integer sortOrder;
    /**
     * Boxed so that null means setPinned was never called; false is a valid value that has been
     * set.
     */
    private Boolean pinned;
    private String typeName;
    private String typeCode;
    private DisplayIcon icon;
    private String colourHex;
    private String qrPayload;
    private Boolean renewable;
    private Boolean visible;

    Builder() {
    }

    /**
     * Rejects null at once, so the caller sees the problem at the setter rather than later at
     * build time.
     */
    @Override
    public Credential.Builder setTitle(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }

    @Override
    public Credential.Builder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    @Override
    public Credential.Builder setExpiryDate(Date expiryDate) {
      this.expiryDate = expiryDate;
      return this;
    }

    @Override
    public Credential.Builder setDisplayState(DisplayStatus.DisplayState displayState) {
      // The same immediate check as setTitle; buildCredential still checks again in case this
      // setter was never called.
      if (displayState == null) {
        throw new NullPointerException("Null displayState");
      }
      this.displayState = displayState;
      return this;
    }

    @Override
    public Credential.Builder setHolderName(String holderName) {
      this.holderName = holderName;
      return this;
    }

    @Override
    public Credential.Builder setDocumentNumber(String documentNumber) {
      this.documentNumber = documentNumber;
      return this;
    }

    @Override
    public Credential.Builder setIssuer(String issuer) {
      this.issuer = issuer;
      return this;
    }

    @Override
    public Credential.Builder setImageBase64(String imageBase64) {
      this.imageBase64 = imageBase64;
      return this;
    }

    @Override
    public Credential.Builder setBarcode(String barcode) {
      this.barcode = barcode;
      return this;
    }

    @Override
    public Credential.Builder setReferenceNumber(String referenceNumber) {
      this.referenceNumber = referenceNumber;
      return this;
    }

    @Override
    public Credential.Builder setStatusText(String statusText) {
      this.statusText = statusText;
      return this;
    }

    @Override
    public Credential.Builder setSecondaryTitle(String secondaryTitle) {
      this.secondaryTitle = secondaryTitle;
      return this;
    }

    /**
     * Returns the same list builder on every call, and callers add items to it directly. Items
     * added after buildCredential do not change a credential that was already built, because
     * build() copies.
     */
    @Override
    public ImmutableList.Builder<CredentialOverviewItem> getOverviewItemsBuilder() {
      if (overviewItemsBuilder$ == null) {
        overviewItemsBuilder$ = ImmutableList.builder();
      }
      return overviewItemsBuilder$;
    }

    @Override
    public ImmutableList.Builder<CredentialDetailItem> getDetailItemsBuilder() {
      if (detailItemsBuilder$ == null) {
        detailItemsBuilder$ = ImmutableList.builder();
      }
      return detailItemsBuilder$;
    }

    @Override
    public Credential.Builder setSortOrder(Integer sortOrder) {
      this.sortOrder = sortOrder;
      return this;
    }

    @Override
    public Credential.Builder setPinned(boolean pinned) {
      this.pinned = pinned;
      return this;
    }

    @Override
    public Credential.Builder setTypeName(String typeName) {
      this.typeName = typeName;
      return this;
    }

    @Override
    public Credential.Builder setTypeCode(String typeCode) {
      this.typeCode = typeCode;
      return this;
    }

    @Override
    public Credential.Builder setIcon(DisplayIcon icon) {
      this.icon = icon;
      return this;
    }

    @Override
    public Credential.Builder setColourHex(String colourHex) {
      this.colourHex = colourHex;
      return this;
    }

    @Override
    public Credential.Builder setQrPayload(String qrPayload) {
      this.qrPayload = qrPayload;
      return this;
    }

    @Override
    public Credential.Builder setRenewable(boolean renewable) {
      this.renewable = renewable;
      return this;
    }

    @Override
    public Credential.Builder setVisible(boolean visible) {
      this.visible = visible;
      return this;
    }

    /**
     * Gathers every missing required property into one message. For example, setting only title
     * gives "Missing required properties: displayState pinned renewable visible". The lists are
     * never reported as missing, because they default to empty.
     */
    @Override
    Credential buildCredential() {
      // An ImmutableList builder can be built more than once, so repeated buildCredential calls
      // each get every item added so far.
      ImmutableList<CredentialOverviewItem> overviewItems = overviewItemsBuilder$ == null ? ImmutableList.<CredentialOverviewItem>of() : overviewItemsBuilder$.build();
      ImmutableList<CredentialDetailItem> detailItems = detailItemsBuilder$ == null ? ImmutableList.<CredentialDetailItem>of() : detailItemsBuilder$.build();
      String missing = "";
      if (title == null) {
        missing += " title";
      }
      if (displayState == null) {
        missing += " displayState";
      }
      // A null Boolean means the setter was never called; this is why these three fields are boxed
      // in the Builder.
      if (pinned == null) {
        missing += " pinned";
      }
      if (renewable == null) {
        missing += " renewable";
      }
      if (visible == null) {
        missing += " visible";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // pinned, renewable and visible are known to be non-null at this point, so unboxing them
      // cannot throw.
      return new AutoValue_Credential(
          title,
          subtitle,
          expiryDate,
          displayState,
          holderName,
          documentNumber,
          issuer,
          imageBase64,
          barcode,
          referenceNumber,
          statusText,
          secondaryTitle,
          overviewItems,
          detailItems,
          sortOrder,
          pinned,
          typeName,
          typeCode,
          icon,
          colourHex,
          qrPayload,
          renewable,
          visible);
    }
  }

}
