/*
 * Gives DisplayIcon its value behaviour: an immutable pair of a required Icon type and an optional
 * name, with equality, hashing and a builder that rejects a missing type. The builder creates the
 * subclass AutoValue_DisplayIcon, which adds Parcel support.
 */
package au.gov.sa.my.network.models;

import au.gov.sa.my.network.models.Constants.Icon;

abstract class $AutoValue_DisplayIcon extends DisplayIcon {
  private final Icon type;
  private final String name;

  $AutoValue_DisplayIcon(Icon type, String name) {
    // type is mandatory; name may be null.
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    this.name = name;
  }

  @Override public Icon type() {
    return type;
  }

  @Override public String name() {
    return name;
  }

  @Override public String toString() {
    return "DisplayIcon{"
        + "type=" + type + ", "
        + "name=" + name
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DisplayIcon) {
      DisplayIcon that = (DisplayIcon) o;
      // Equality holds against any DisplayIcon implementation and compares through its accessors;
      // names match when both are null or both are equal.
      return (this.type.equals(that.type()))
           && (this.name == null ? that.name() == null : this.name.equals(that.name()));
    }
    return false;
  }

  @Override public int hashCode() {
    // Mixes the fields by multiplying by 1000003 and XORing; a null name contributes 0, so equal
    // objects get equal hashes, as equals requires.
    int h = 1;
    h *= 1000003;
    h ^= this.type.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    return h;
  }

  static final class Builder extends DisplayIcon.Builder {
    private Icon type;
    private String name;
    @Override
    public DisplayIcon.Builder setType(Icon type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }
    @Override
    public DisplayIcon.Builder setName(String name) {
      this.name = name;
      return this;
    }
    @Override
    DisplayIcon autoBuild() {
      // Collects the names of unset required properties; type is the only one, so the message
      // reads "Missing required properties: type".
      String missing = "";
      if (this.type == null) {
        missing += " type";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_DisplayIcon(
          this.type,
          this.name);
    }
  }

}
