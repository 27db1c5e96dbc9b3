/*
 * Immutable label and value pair for a credential overview row, where both strings are required
 * and are the only inputs to equality and hashing.
 */
package au.gov.sa.my.repositories.models;

abstract class $AutoValue_CredentialOverviewItem extends CredentialOverviewItem {

  private final String title;
  private final String detail;

  $AutoValue_CredentialOverviewItem(
      String title,
      String detail) {
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    if (detail == null) {
      throw new NullPointerException("Null detail");
    }
    this.detail = detail;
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
  public String toString() {
    return "CredentialOverviewItem{"
        + "title=" + title + ", "
        + "detail=" + detail
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CredentialOverviewItem) {
      CredentialOverviewItem that = (CredentialOverviewItem) o;
      // Reads the other side through getLabel and getValue, so any CredentialOverviewItem with the
      // same two strings is equal.
      return (this.title.equals(that.getLabel()))
           && (this.detail.equals(that.getValue()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // From 1, multiply by 1000003, XOR the title hash, multiply again and XOR the detail hash,
    // wrapping on overflow; swapping label and value normally changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.title.hashCode();
    h *= 1000003;
    h ^= this.detail.hashCode();
    return h;
  }

}
