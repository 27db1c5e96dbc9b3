/*
 * Immutable description of a kind of credential, with a nested builder that assembles it. Callers
 * set fields through the builder's setters and add schemas through a lazily created list builder,
 * then call build. build finalises the schema list, checks that every required field is present
 * and only then calls the AutoValue_CredentialType constructor, which repeats the null checks.
 * Field names differ from accessor names: getTypeId returns name, getName returns typeCode,
 * getDescription returns colour, getHelpUrl returns description and isAvailable returns featured.
 * The builder setters, equals and hashCode keep that same pairing.
 */
package au.gov.sa.my.repositories.models;

import au.gov.sa.my.network.models.DisplayIcon;

import com.google.common.collect.ImmutableList;

abstract class $AutoValue_CredentialType extends CredentialType {

  private final String name;
  private final String typeCode;
  private final String colour;
  private final DisplayIcon displayIcon;
  private final String category;
  private final String description;
  private final ImmutableList<CredentialAddSchema> addSchemas;
  /**
   * Primitive, so a built instance always has a value; the builder holds it as a Boolean so that
   * unset can be told apart from false.
   */
  private final boolean featured;

  /**
   * name, typeCode, colour, displayIcon and addSchemas must be non-null; category and description
   * may be null.
   */
  $AutoValue_CredentialType(
      String name,
      String typeCode,
      String colour,
      DisplayIcon displayIcon,
      String category,
      String description,
      ImmutableList<CredentialAddSchema> addSchemas,
      boolean featured) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (typeCode == null) {
      throw new NullPointerException("Null typeCode");
    }
    this.typeCode = typeCode;
    if (colour == null) {
      throw new NullPointerException("Null colour");
    }
    this.colour = colour;
    if (displayIcon == null) {
      throw new NullPointerException("Null displayIcon");
    }
    this.displayIcon = displayIcon;
    this.category = category;
    this.description = description;
    if (addSchemas == null) {
      throw new NullPointerException("Null addSchemas");
    }
    this.addSchemas = addSchemas;
    this.featured = featured;
  }

  @Override
  public String getTypeId() {
    return name;
  }

  @Override
  public String getName() {
    return typeCode;
  }

  @Override
  public String getDescription() {
    return colour;
  }

  @Override
  public DisplayIcon getIcon() {
    return displayIcon;
  }

  @Override
  public String getCategory() {
    return category;
  }

  @Override
  public String getHelpUrl() {
    return description;
  }

  @Override
  public ImmutableList<CredentialAddSchema> getAddSchemas() {
    return addSchemas;
  }

  @Override
  public boolean isAvailable() {
    return featured;
  }

  @Override
  public String toString() {
    return "CredentialType{"
        + "name=" + name + ", "
        + "typeCode=" + typeCode + ", "
        + "colour=" + colour + ", "
        + "displayIcon=" + displayIcon + ", "
        + "category=" + category + ", "
        + "description=" + description + ", "
        + "addSchemas=" + addSchemas + ", "
        + "featured=" + featured
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Fields are matched against the other object's accessors under the same pairing, so changing
    // which field an accessor returns must be mirrored here and in hashCode.
    if (o instanceof CredentialType) {
      CredentialType that = (CredentialType) o;
      return (this.name.equals(that.getTypeId()))
           && (this.typeCode.equals(that.getName()))
           && (this.colour.equals(that.getDescription()))
           && (this.displayIcon.equals(that.getIcon()))
           && ((this.category == null) ? (that.getCategory() == null) : this.category.equals(that.getCategory()))
           && ((this.description == null) ? (that.getHelpUrl() == null) : this.description.equals(that.getHelpUrl()))
           && (this.addSchemas.equals(that.getAddSchemas()))
           && (this.featured == that.isAvailable());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.typeCode.hashCode();
    h *= 1000003;
    h ^= this.colour.hashCode();
    h *= 1000003;
    h ^= this.displayIcon.hashCode();
    h *= 1000003;
    h ^= (category == null) ? 0 : this.category.hashCode();
    h *= 1000003;
    h ^= (description == null) ? 0 : this.description.hashCode();
    h *= 1000003;
    h ^= this.addSchemas.hashCode();
    h *= 1000003;
    // Booleans hash to 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
    h ^= this.featured ? 1231 : 1237;
    return h;
  }

  static final class CredentialTypeBuilder extends CredentialType.Builder {
    private String name;
    private String typeCode;
    private String colour;
    private DisplayIcon displayIcon;
    private String category;
    private String description;
    /**
     * Takes precedence over addSchemas in build: once getAddSchemasBuilder has been called, build
     * uses that builder's contents.
     */
    private ImmutableList.Builder<CredentialAddSchema> addSchemasBuilder$;
    private ImmutableList<CredentialAddSchema> addSchemas;
    /**
     * Boxed so that null means setAvailable was never called, which build reports as a missing
     * featured.
     */
    private Boolean featured;
    @Override
    public CredentialType.Builder setTypeId(String name) {
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public CredentialType.Builder setName(String typeCode) {
      if (typeCode == null) {
        throw new NullPointerException("Null typeCode");
      }
      this.typeCode = typeCode;
      return this;
    }
    @Override
    public CredentialType.Builder setDescription(String colour) {
      if (colour == null) {
        throw new NullPointerException("Null colour");
      }
      this.colour = colour;
      return this;
    }
    @Override
    public CredentialType.Builder setIcon(DisplayIcon displayIcon) {
      if (displayIcon == null) {
        throw new NullPointerException("Null displayIcon");
      }
      this.displayIcon = displayIcon;
      return this;
    }
    @Override
    public CredentialType.Builder setCategory(String category) {
      this.category = category;
      return this;
    }
    @Override
    public CredentialType.Builder setHelpUrl(String description) {
      this.description = description;
      return this;
    }
    @Override
    protected ImmutableList.Builder<CredentialAddSchema> getAddSchemasBuilder() {
      // Created on first request, so a type with no schemas never allocates one. Repeated calls
      // return the same builder, so additions accumulate.
      if (addSchemasBuilder$ == null) {
        addSchemasBuilder$ = ImmutableList.builder();
      }
      return addSchemasBuilder$;
    }
    @Override
    public CredentialType.Builder setAvailable(boolean featured) {
      this.featured = featured;
      return this;
    }
    @Override
    public CredentialType build() {
      // When no builder was requested and no list is held, an empty list is used, so addSchemas is
      // never null and is never reported as missing.
      if (addSchemasBuilder$ != null) {
        addSchemas = addSchemasBuilder$.build();
      } else if (addSchemas == null) {
        addSchemas = ImmutableList.of();
      }
      // Collects every missing required property before failing; unset name and featured give
      // "Missing required properties: name featured". category and description are optional and
      // are not checked.
      String missing = "";
      if (name == null) {
        missing += " name";
      }
      if (typeCode == null) {
        missing += " typeCode";
      }
      if (colour == null) {
        missing += " colour";
      }
      if (displayIcon == null) {
        missing += " displayIcon";
      }
      if (featured == null) {
        missing += " featured";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Each call creates a new instance, so calling build again after more schema additions
      // rebuilds the list from the builder's current contents.
      return new AutoValue_CredentialType(
          name,
          typeCode,
          colour,
          displayIcon,
          category,
          description,
          addSchemas,
          featured);
    }
  }

}
