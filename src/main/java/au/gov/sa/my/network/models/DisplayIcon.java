/*
 * Represents an icon as a Parcelable value of an Icon type and an optional name; builder() returns
 * the concrete builder, and build() delegates to autoBuild, which rejects a missing type.
 */
package au.gov.sa.my.network.models;

import android.os.Parcelable;

import au.gov.sa.my.network.models.Constants.Icon;

public abstract class DisplayIcon implements Parcelable {
  // Font Awesome icons are keyed by their name, all others by their type
  public String persistenceKey() {
    // Example: a FONTAWESOME icon named "faw_star" keys as "faw_star", a HOUSE icon keys as
    // "HOUSE", and a FONTAWESOME icon with no name keys as null.
    return type() == Icon.FONTAWESOME ? name() : type().name();
  }

  public abstract Icon type();
  public abstract String name();

  public static Builder builder() {
    return new $AutoValue_DisplayIcon.Builder();
  }

  public abstract static class Builder {
    public abstract Builder setType(Icon type);
    public abstract Builder setName(String name);

    abstract DisplayIcon autoBuild();
    public DisplayIcon build() {
      return autoBuild();
    }
  }
}
