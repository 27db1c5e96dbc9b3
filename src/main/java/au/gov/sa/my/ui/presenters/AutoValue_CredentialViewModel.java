/*
 * Immutable value object that holds everything shown for one credential and is filled through its
 * nested Builder. The builder's setters reject null for the required text and list properties.
 * build() reports every required property still unset, including the three primitives, which the
 * builder holds boxed so that null can mean unset. Eight properties may stay null: holderAddress,
 * photo, barcode, expiryDate, attribute, displayDescription, conditionsPrefix and lastUpdated.
 * equals and hashCode cover all seventeen properties, and toBuilder returns a builder pre-filled
 * from this instance so that a copy can be changed one property at a time.
 */
package au.gov.sa.my.ui.presenters;

import android.graphics.Bitmap;

import com.google.common.collect.ImmutableList;

import java.util.Date;

/**
 * Instances come only from Builder.build(), since the constructor is private. Every field of an
 * instance is therefore non-null except the eight optional ones.
 */
final class AutoValue_CredentialViewModel extends CredentialPresenter.CredentialViewModel {

  private final String name;

  private final String status;

  private final String holderName;

  private final String holderAddress;

  private final Bitmap photo;

  private final Bitmap barcode;

  /**
   * The accessor returns this same Guava immutable list, so callers cannot change it.
   */
  private final ImmutableList<String> overviewTitles;

  private final ImmutableList<String> overviewContents;

  private final boolean hasConditions;

  private final Date expiryDate;

  private final String accent;

  /**
   * Stored as given; no range is checked.
   */
  private final int displayState;

  private final boolean renewable;

  private final String attribute;

  private final String displayDescription;

  private final String conditionsPrefix;

  private final Date lastUpdated;

  /**
   * Does no null checks of its own and relies on build() having already rejected missing required
   * properties.
   */
  private AutoValue_CredentialViewModel(
      String name,
      String status,
      String holderName,
      String holderAddress,
      Bitmap photo,
      Bitmap barcode,
      ImmutableList<String> overviewTitles,
      ImmutableList<String> overviewContents,
      boolean hasConditions,
      Date expiryDate,
      String accent,
      int displayState,
      boolean renewable,
      String attribute,
      String displayDescription,
      String conditionsPrefix,
      Date lastUpdated) {
    this.name = name;
    this.status = status;
    this.holderName = holderName;
    this.holderAddress = holderAddress;
    this.photo = photo;
    this.barcode = barcode;
    this.overviewTitles = overviewTitles;
    this.overviewContents = overviewContents;
    this.hasConditions = hasConditions;
    this.expiryDate = expiryDate;
    this.accent = accent;
    this.displayState = displayState;
    this.renewable = renewable;
    this.attribute = attribute;
    this.displayDescription = displayDescription;
    this.conditionsPrefix = conditionsPrefix;
    this.lastUpdated = lastUpdated;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public String holderName() {
    return holderName;
  }

  @Override
  public String holderAddress() {
    return holderAddress;
  }

  @Override
  public Bitmap photo() {
    return photo;
  }

  @Override
  public Bitmap barcode() {
    return barcode;
  }

  @Override
  public ImmutableList<String> overviewTitles() {
    return overviewTitles;
  }

  @Override
  public ImmutableList<String> overviewContents() {
    return overviewContents;
  }

  @Override
  public boolean hasConditions() {
    return hasConditions;
  }

  @Override
  public Date expiryDate() {
    return expiryDate;
  }

  @Override
  public String accent() {
    return accent;
  }

  @Override
  public int displayState() {
    return displayState;
  }

  @Override
  public boolean renewable() {
    return renewable;
  }

  @Override
  public String attribute() {
    return attribute;
  }

  @Override
  public String displayDescription() {
    return displayDescription;
  }

  @Override
  public String conditionsPrefix() {
    return conditionsPrefix;
  }

  @Override
  public Date lastUpdated() {
    return lastUpdated;
  }

  @Override
  public String toString() {
    // Prints every property, using the toString of each Bitmap, list and Date, and uses the prefix
    // ViewModel instead of the class name. The output includes the holder's name and address.
    return "ViewModel{"
        + "name=" + name + ", "
        + "status=" + status + ", "
        + "holderName=" + holderName + ", "
        + "holderAddress=" + holderAddress + ", "
        + "photo=" + photo + ", "
        + "barcode=" + barcode + ", "
        + "overviewTitles=" + overviewTitles + ", "
        + "overviewContents=" + overviewContents + ", "
        + "hasConditions=" + hasConditions + ", "
        + "expiryDate=" + expiryDate + ", "
        + "accent=" + accent + ", "
        + "displayState=" + displayState + ", "
        + "renewable=" + renewable + ", "
        + "attribute=" + attribute + ", "
        + "displayDescription=" + displayDescription + ", "
        + "conditionsPrefix=" + conditionsPrefix + ", "
        + "lastUpdated=" + lastUpdated
        + "}";
  }

  /**
   * Accepts any CredentialViewModel, not just this class, and reads the other side through its
   * accessors. Required properties are compared with equals directly because build() guarantees
   * they are non-null. Optional properties match when both are null or both are equal. Lists match
   * element by element in order, and Dates by their millisecond value.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CredentialPresenter.CredentialViewModel) {
      CredentialPresenter.CredentialViewModel that = (CredentialPresenter.CredentialViewModel) o;
      return (this.name.equals(that.name()))
           && (this.status.equals(that.status()))
           && (this.holderName.equals(that.holderName()))
           && (this.holderAddress == null ? that.holderAddress() == null : this.holderAddress.equals(that.holderAddress()))
           && (this.photo == null ? that.photo() == null : this.photo.equals(that.photo()))
           && (this.barcode == null ? that.barcode() == null : this.barcode.equals(that.barcode()))
           && (this.overviewTitles.equals(that.overviewTitles()))
           && (this.overviewContents.equals(that.overviewContents()))
           && (this.hasConditions == that.hasConditions())
           && (this.expiryDate == null ? that.expiryDate() == null : this.expiryDate.equals(that.expiryDate()))
           && (this.accent.equals(that.accent()))
           && (this.displayState == that.displayState())
           && (this.renewable == that.renewable())
           && (this.attribute == null ? that.attribute() == null : this.attribute.equals(that.attribute()))
           && (this.displayDescription == null ? that.displayDescription() == null : this.displayDescription.equals(that.displayDescription()))
           && (this.conditionsPrefix == null ? that.conditionsPrefix() == null : this.conditionsPrefix.equals(that.conditionsPrefix()))
           && (this.lastUpdated == null ? that.lastUpdated() == null : this.lastUpdated.equals(that.lastUpdated()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each property in declaration order, multiplies by 1000003 and XORs in
    // that property's hash. Null counts as 0, and booleans use 1231 or 1237, the same values
    // Boolean.hashCode gives; int overflow simply wraps. For example, name "a" (hash 97) gives
    // 1000003 XOR 97 = 999970 after the first step. Equal objects hash alike because both methods
    // use the same seventeen properties.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    h$ ^= holderName.hashCode();
    h$ *= 1000003;
    h$ ^= (holderAddress == null) ? 0 : holderAddress.hashCode();
    h$ *= 1000003;
    h$ ^= (photo == null) ? 0 : photo.hashCode();
    h$ *= 1000003;
    h$ ^= (barcode == null) ? 0 : barcode.hashCode();
    h$ *= 1000003;
    h$ ^= overviewTitles.hashCode();
    h$ *= 1000003;
    h$ ^= overviewContents.hashCode();
    h$ *= 1000003;
    h$ ^= hasConditions ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (expiryDate == null) ? 0 : expiryDate.hashCode();
    h$ *= 1000003;
    h$ ^= accent.hashCode();
    h$ *= 1000003;
    h$ ^= displayState;
    h$ *= 1000003;
    h$ ^= renewable ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (attribute == null) ? 0 : attribute.hashCode();
    h$ *= 1000003;
    h$ ^= (displayDescription == null) ? 0 : displayDescription.hashCode();
    h$ *= 1000003;
    h$ ^= (conditionsPrefix == null) ? 0 : conditionsPrefix.hashCode();
    h$ *= 1000003;
    h$ ^= (lastUpdated == null) ? 0 : lastUpdated.hashCode();
    return h$;
  }

  /**
   * Returns a new builder filled from this instance; changing it and building leaves this instance
   * unchanged.
   */
  @Override
  public CredentialPresenter.CredentialViewModel.Builder toBuilder() {
    return new AutoValue_CredentialViewModel.Builder(this);
  }

  /**
   * Mutable and unchecked until build(). Every property starts as null, and the primitive ones are
   * boxed so that null marks them as unset.
   */
  static final class Builder extends CredentialPresenter.CredentialViewModel.Builder {
    private String name;
    private String status;
    private String holderName;
    private String holderAddress;
    private Bitmap photo;
    private Bitmap barcode;
    private ImmutableList<String> overviewTitles;
    private ImmutableList<String> overviewContents;
    private Boolean hasConditions;
    private Date expiryDate;
    private String accent;
    private Integer displayState;
    private Boolean renewable;
    private String attribute;
    private String displayDescription;
    private String conditionsPrefix;
    private Date lastUpdated;
    Builder() {
    }
    /**
     * Copies all seventeen properties through the source's accessors and boxes the three
     * primitives, so a builder made from a built instance already has every required property set.
     */
    private Builder(CredentialPresenter.CredentialViewModel source) {
      this.name = source.name();
      this.status = source.status();
      this.holderName = source.holderName();
      this.holderAddress = source.holderAddress();
      this.photo = source.photo();
      this.barcode = source.barcode();
      this.overviewTitles = source.overviewTitles();
      this.overviewContents = source.overviewContents();
      this.hasConditions = source.hasConditions();
      this.expiryDate = source.expiryDate();
      this.accent = source.accent();
      this.displayState = source.displayState();
      this.renewable = source.renewable();
      this.attribute = source.attribute();
      this.displayDescription = source.displayDescription();
      this.conditionsPrefix = source.conditionsPrefix();
      this.lastUpdated = source.lastUpdated();
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder name(String name) {
      // Required setters fail at once with a NullPointerException naming the property, instead of
      // waiting for build().
      if (name == null) {
        throw new NullPointerException("Null name");
      }
      this.name = name;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder status(String status) {
      if (status == null) {
        throw new NullPointerException("Null status");
      }
      this.status = status;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder holderName(String holderName) {
      if (holderName == null) {
        throw new NullPointerException("Null holderName");
      }
      this.holderName = holderName;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder holderAddress(String holderAddress) {
      // Optional setters accept null and store it, which also clears a value copied in through
      // toBuilder.
      this.holderAddress = holderAddress;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder photo(Bitmap photo) {
      this.photo = photo;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder barcode(Bitmap barcode) {
      this.barcode = barcode;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder overviewTitles(String[] overviewTitles) {
      // ImmutableList.copyOf also throws a NullPointerException if any element of the array is
      // null. The list is a copy, so later writes to the array are not seen.
      if (overviewTitles == null) {
        throw new NullPointerException("Null overviewTitles");
      }
      this.overviewTitles = ImmutableList.copyOf(overviewTitles);
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder overviewContents(String[] overviewContents) {
      if (overviewContents == null) {
        throw new NullPointerException("Null overviewContents");
      }
      this.overviewContents = ImmutableList.copyOf(overviewContents);
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder hasConditions(boolean hasConditions) {
      // Autoboxed into the Boolean field, so once this is called build() no longer reports
      // hasConditions as missing, whichever value was given.
      this.hasConditions = hasConditions;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder expiryDate(Date expiryDate) {
      this.expiryDate = expiryDate;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder accent(String accent) {
      if (accent == null) {
        throw new NullPointerException("Null accent");
      }
      this.accent = accent;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder displayState(int displayState) {
      // Any int is accepted, and 0 counts as set because the field is boxed.
      this.displayState = displayState;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder renewable(boolean renewable) {
      this.renewable = renewable;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder attribute(String attribute) {
      this.attribute = attribute;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder displayDescription(String displayDescription) {
      this.displayDescription = displayDescription;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder conditionsPrefix(String conditionsPrefix) {
      this.conditionsPrefix = conditionsPrefix;
      return this;
    }
    @Override
    public CredentialPresenter.CredentialViewModel.Builder lastUpdated(Date lastUpdated) {
      this.lastUpdated = lastUpdated;
      return this;
    }
    @Override
    CredentialPresenter.CredentialViewModel build() {
      // Collects the name of each of the nine required properties that is still null into one
      // message, instead of failing on the first. For example, a builder with only name and accent
      // unset throws IllegalStateException with the message "Missing required properties: name
      // accent". On success the values go to the private constructor.
      String missing = "";
      if (this.name == null) {
        missing += " name";
      }
      if (this.status == null) {
        missing += " status";
      }
      if (this.holderName == null) {
        missing += " holderName";
      }
      if (this.overviewTitles == null) {
        missing += " overviewTitles";
      }
      if (this.overviewContents == null) {
        missing += " overviewContents";
      }
      if (this.hasConditions == null) {
        missing += " hasConditions";
      }
      if (this.accent == null) {
        missing += " accent";
      }
      if (this.displayState == null) {
        missing += " displayState";
      }
      if (this.renewable == null) {
        missing += " renewable";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // hasConditions, displayState and renewable are unboxed here only after the null checks
      // above have passed, so the unboxing cannot hit a null.
      return new AutoValue_CredentialViewModel(
          this.name,
          this.status,
          this.holderName,
          this.holderAddress,
          this.photo,
          this.barcode,
          this.overviewTitles,
          this.overviewContents,
          this.hasConditions,
          this.expiryDate,
          this.accent,
          this.displayState,
          this.renewable,
          this.attribute,
          this.displayDescription,
          this.conditionsPrefix,
          this.lastUpdated);
    }
  }

}
