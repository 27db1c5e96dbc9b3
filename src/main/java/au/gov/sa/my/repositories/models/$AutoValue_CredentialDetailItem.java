/*
 * Immutable value for one labelled credential detail row: a type, label, value, optional link and
 * tooltip, and an ordered attribute map. The constructor rejects null for every field except
 * moreInfo and description, so the other four accessors never return null. equals and hashCode are
 * built from the same six fields and compare the two optional ones null-safely, so equal items
 * always hash alike.
 */
package au.gov.sa.my.repositories.models;

import android.net.Uri;

import java.util.LinkedHashMap;

abstract class $AutoValue_CredentialDetailItem extends CredentialDetailItem {

  private final ItemType type;
  private final String title;
  private final String detail;
  private final Uri moreInfo;
  private final String description;
  private final LinkedHashMap<String, String> lookup;

  /**
   * The null checks run in field order, so when several arguments are null the exception names the
   * first one; a null title and a null lookup report "Null title".
   */
  $AutoValue_CredentialDetailItem(
      ItemType type,
      String title,
      String detail,
      Uri moreInfo,
      String description,
      LinkedHashMap<String, String> lookup) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (detail == null) {
      throw new NullPointerException("Null detail");
    }
    this.detail = detail;
    this.moreInfo = moreInfo;
    this.description = description;
    if (lookup == null) {
      throw new NullPointerException("Null lookup");
    }
    this.lookup = lookup;
  }

  @Override
  public ItemType getType() {
    return type;
  }

  @Override
  public String getLabel() {
    return title;
  }

  @Override
  public String getValue() {
    return detail;
  }

  @Override
  public Uri getUri() {
    return moreInfo;
  }

  @Override
  public String getTooltip() {
    return description;
  }

  @Override
  public LinkedHashMap<String, String> getAttributes() {
    return lookup;
  }

  @Override
  public String toString() {
    return "CredentialDetailItem{"
        + "type=" + type + ", "
        + "title=" + title + ", "
        + "detail=" + detail + ", "
        + "moreInfo=" + moreInfo + ", "
        + "description=" + description + ", "
        + "lookup=" + lookup
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares this object's fields with the other object's accessors, so any CredentialDetailItem
    // subclass holding matching values counts as equal.
    if (o instanceof CredentialDetailItem) {
      CredentialDetailItem that = (CredentialDetailItem) o;
      return (this.type.equals(that.getType()))
           && (this.title.equals(that.getLabel()))
           && (this.detail.equals(that.getValue()))
           && ((this.moreInfo == null) ? (that.getUri() == null) : this.moreInfo.equals(that.getUri()))
           && ((this.description == null) ? (that.getTooltip() == null) : this.description.equals(that.getTooltip()))
           && (this.lookup.equals(that.getAttributes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field's hash, with int
    // overflow wrapping. A null optional field adds 0, so a null link gives the same hash as a
    // link whose own hash is 0.
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.detail.hashCode();
    h *= 1000003;
    h ^= (moreInfo == null) ? 0 : this.moreInfo.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : this.description.hashCode();
    h *= 1000003;
    h ^= this.lookup.hashCode();
    return h;
  }

}
