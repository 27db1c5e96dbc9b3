/*
 * Immutable record of a registered vehicle, plus a nested builder that collects its values. The
 * builder setters reject null for id, plate, bodyType and make. buildVehicle also insists on
 * nickname, mine and boat, and lists every absent one in a single IllegalStateException before
 * calling the AutoValue_Vehicle constructor. The builder's getRegistrationNumber, getPlate and
 * getNickname let values be read before buildVehicle runs. equals and hashCode cover all fourteen
 * fields and treat the seven nullable object fields null-safely.
 */
package au.gov.sa.my.repositories.models;

import java.util.Date;
import java.util.List;

abstract class $AutoValue_Vehicle extends Vehicle {

  /**
   * Holds the value returned by getRegistrationNumber; it is required, and the builder calls it id
   * in its error messages.
   */
  private final String id;
  private final String plate;
  private final String bodyType;
  private final String nickname;
  private final String make;
  private final String primaryColour;
  /**
   * Returned by isPrimary; primitive, so it is always set on a built Vehicle.
   */
  private final boolean mine;
  /**
   * Returned by isBoat; like mine, it must be set explicitly on the builder before buildVehicle.
   */
  private final boolean boat;
  private final String registeredConfiguration;
  private final String registeredGvmGcm;
  private final String manufacturerGvmGcm;
  /**
   * Returned by getWarnings and may be null; equals and hashCode treat null as different from an
   * empty list, which hashes to 1 rather than 0.
   */
  private final List<String> conditions;
  private final String ctpInsurer;
  private final Date expiry;

  /**
   * Only id, plate, bodyType, nickname and make are null-checked here; the other object fields are
   * stored as given, null included.
   */
  $AutoValue_Vehicle(
      String id,
      String plate,
      String bodyType,
      String nickname,
      String make,
      String primaryColour,
      boolean mine,
      boolean boat,
      String registeredConfiguration,
      String registeredGvmGcm,
      String manufacturerGvmGcm,
      List<String> conditions,
      String ctpInsurer,
      Date expiry) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (plate == null) {
      throw new NullPointerException("Null plate");
    }
    this.plate = plate;
    if (bodyType == null) {
      throw new NullPointerException("Null bodyType");
    }
    this.bodyType = bodyType;
    if (nickname == null) {
      // nickname is required here even though the builder's setter accepts null; buildVehicle
      // rejects an unset nickname before this check is reached.
      throw new NullPointerException("Null nickname");
    }
    this.nickname = nickname;
    if (make == null) {
      throw new NullPointerException("Null make");
    }
    this.make = make;
    this.primaryColour = primaryColour;
    this.mine = mine;
    this.boat = boat;
    this.registeredConfiguration = registeredConfiguration;
    this.registeredGvmGcm = registeredGvmGcm;
    this.manufacturerGvmGcm = manufacturerGvmGcm;
    this.conditions = conditions;
    this.ctpInsurer = ctpInsurer;
    this.expiry = expiry;
  }

  /**
   * Accessors pair with fields by constructor position, not by name: getRegistrationNumber reads
   * id and getColour reads primaryColour. equals and the builder setters use the same pairing, so
   * keep them in step.
   */
  @Override
  public String getRegistrationNumber() {
    return id;
  }

  @Override
  public String getPlate() {
    return plate;
  }

  @Override
  public String getBodyType() {
    return bodyType;
  }

  @Override
  public String getNickname() {
    return nickname;
  }

  @Override
  public String getMake() {
    return make;
  }

  @Override
  public String getColour() {
    return primaryColour;
  }

  @Override
  public boolean isPrimary() {
    return mine;
  }

  @Override
  public boolean isBoat() {
    return boat;
  }

  @Override
  public String getRegisteredConfiguration() {
    return registeredConfiguration;
  }

  @Override
  public String getRegisteredGvmGcm() {
    return registeredGvmGcm;
  }

  @Override
  public String getManufacturerGvmGcm() {
    return manufacturerGvmGcm;
  }

  @Override
  public List<String> getWarnings() {
    return conditions;
  }

  @Override
  public String getCtpInsurer() {
    return ctpInsurer;
  }

  @Override
  public Date getExpiryDate() {
    return expiry;
  }

  @Override
  public String toString() {
    return "Vehicle{"
        + "id=" + id + ", "
        + "plate=" + plate + ", "
        + "bodyType=" + bodyType + ", "
        + "nickname=" + nickname + ", "
        + "make=" + make + ", "
        + "primaryColour=" + primaryColour + ", "
        + "mine=" + mine + ", "
        + "boat=" + boat + ", "
        + "registeredConfiguration=" + registeredConfiguration + ", "
        + "registeredGvmGcm=" + registeredGvmGcm + ", "
        + "manufacturerGvmGcm=" + manufacturerGvmGcm + ", "
        + "conditions=" + conditions + ", "
        + "ctpInsurer=" + ctpInsurer + ", "
        + "expiry=" + expiry
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof test also makes a null argument return false.
    if (o instanceof Vehicle) {
      Vehicle that = (Vehicle) o;
      // Each field is compared with the other Vehicle's accessor for the same constructor
      // position, so any Vehicle implementation with matching values is equal; the seven optional
      // fields are compared null-safely.
      return (this.id.equals(that.getRegistrationNumber()))
           && (this.plate.equals(that.getPlate()))
           && (this.bodyType.equals(that.getBodyType()))
           && (this.nickname.equals(that.getNickname()))
           && (this.make.equals(that.getMake()))
           && ((this.primaryColour == null) ? (that.getColour() == null) : this.primaryColour.equals(that.getColour()))
           && (this.mine == that.isPrimary())
           && (this.boat == that.isBoat())
           && ((this.registeredConfiguration == null) ? (that.getRegisteredConfiguration() == null) : this.registeredConfiguration.equals(that.getRegisteredConfiguration()))
           && ((this.registeredGvmGcm == null) ? (that.getRegisteredGvmGcm() == null) : this.registeredGvmGcm.equals(that.getRegisteredGvmGcm()))
           && ((this.manufacturerGvmGcm == null) ? (that.getManufacturerGvmGcm() == null) : this.manufacturerGvmGcm.equals(that.getManufacturerGvmGcm()))
           && ((this.conditions == null) ? (that.getWarnings() == null) : this.conditions.equals(that.getWarnings()))
           && ((this.ctpInsurer == null) ? (that.getCtpInsurer() == null) : this.ctpInsurer.equals(that.getCtpInsurer()))
           && ((this.expiry == null) ? (that.getExpiryDate() == null) : this.expiry.equals(that.getExpiryDate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fourteen rounds of multiply by 1000003 then XOR, in constructor order. Null fields add 0 and
    // the two booleans add 1231 or 1237. Reordering the steps changes hash values but not which
    // objects are equal.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.plate.hashCode();
    h *= 1000003;
    h ^= this.bodyType.hashCode();
    h *= 1000003;
    h ^= this.nickname.hashCode();
    h *= 1000003;
    h ^= this.make.hashCode();
    h *= 1000003;
    h ^= (primaryColour == null) ? 0 : this.primaryColour.hashCode();
    h *= 1000003;
    h ^= this.mine ? 1231 : 1237;
    h *= 1000003;
    h ^= this.boat ? 1231 : 1237;
    h *= 1000003;
    h ^= (registeredConfiguration == null) ? 0 : this.registeredConfiguration.hashCode();
    h *= 1000003;
    h ^= (registeredGvmGcm == null) ? 0 : this.registeredGvmGcm.hashCode();
    h *= 1000003;
    h ^= (manufacturerGvmGcm == null) ? 0 : this.manufacturerGvmGcm.hashCode();
    h *= 1000003;
    h ^= (conditions == null) ? 0 : this.conditions.hashCode();
    h *= 1000003;
    h ^= (ctpInsurer == null) ? 0 : this.ctpInsurer.hashCode();
    h *= 1000003;
    h ^= (expiry == null) ? 0 : this.expiry.hashCode();
    return h;
  }

  /**
   * Every field is an object type, so null marks a value never set; mine and boat are boxed
   * Booleans for this reason.
   */
  static final class VehicleBuilder extends Vehicle.Builder {
    private String id;
    private String plate;
    private String bodyType;
    private String nickname;
    private String make;
    private String primaryColour;
    private Boolean mine;
    private Boolean boat;
    private String registeredConfiguration;
    private String registeredGvmGcm;
    private String manufacturerGvmGcm;
    private List<String> conditions;
    private String ctpInsurer;
    private Date expiry;
    @Override
    public Vehicle.Builder setRegistrationNumber(String registrationNumber) {
      if (registrationNumber == null) {
        // The message names the field id rather than the setter's parameter, matching the names
        // buildVehicle reports as missing.
        throw new NullPointerException("Null id");
      }
      this.id = registrationNumber;
      return this;
    }
    @Override
    public Vehicle.Builder setPlate(String plate) {
      if (plate == null) {
        throw new NullPointerException("Null plate");
      }
      this.plate = plate;
      return this;
    }
    @Override
    String getRegistrationNumber() {
      // Throws instead of returning null, so a read before setRegistrationNumber fails at once;
      // that setter rejects null, so after a set this always returns a value.
      if (id == null) {
        throw new IllegalStateException("Property \"id\" has not been set");
      }
      return id;
    }
    @Override
    public Vehicle.Builder setBodyType(String bodyType) {
      if (bodyType == null) {
        throw new NullPointerException("Null bodyType");
      }
      this.bodyType = bodyType;
      return this;
    }
    @Override
    public Vehicle.Builder setNickname(String nickname) {
      // May be null: Vehicle.Builder.build then falls back to the plate.
      this.nickname = nickname;
      return this;
    }
    @Override
    String getPlate() {
      // Same rule as getRegistrationNumber: it fails until setPlate has been called.
      if (plate == null) {
        throw new IllegalStateException("Property \"plate\" has not been set");
      }
      return plate;
    }
    @Override
    String getNickname() {
      // Unlike the other two getters, this returns null when unset, because setNickname accepts
      // null.
      return nickname;
    }
    @Override
    public Vehicle.Builder setMake(String make) {
      if (make == null) {
        throw new NullPointerException("Null make");
      }
      this.make = make;
      return this;
    }
    @Override
    public Vehicle.Builder setColour(String primaryColour) {
      // Optional; a null is stored and comes back as a null getColour.
      this.primaryColour = primaryColour;
      return this;
    }
    @Override
    public Vehicle.Builder setPrimary(boolean mine) {
      // Autoboxed into the Boolean field, so any call, even with false, counts as set for
      // buildVehicle.
      this.mine = mine;
      return this;
    }
    @Override
    public Vehicle.Builder setBoat(boolean boat) {
      this.boat = boat;
      return this;
    }
    @Override
    public Vehicle.Builder setRegisteredConfiguration(String registeredConfiguration) {
      // This setter and the two weight setters below accept null, and buildVehicle never checks
      // them.
      this.registeredConfiguration = registeredConfiguration;
      return this;
    }
    @Override
    public Vehicle.Builder setRegisteredGvmGcm(String registeredGvmGcm) {
      this.registeredGvmGcm = registeredGvmGcm;
      return this;
    }
    @Override
    public Vehicle.Builder setManufacturerGvmGcm(String manufacturerGvmGcm) {
      this.manufacturerGvmGcm = manufacturerGvmGcm;
      return this;
    }
    @Override
    public Vehicle.Builder setCtpInsurer(String ctpInsurer) {
      this.ctpInsurer = ctpInsurer;
      return this;
    }
    @Override
    public Vehicle.Builder setWarnings(List<String> conditions) {
      this.conditions = conditions;
      return this;
    }
    @Override
    public Vehicle.Builder setExpiryDate(Date expiry) {
      // Optional; a null expiry is allowed and compares equal only to another null expiry.
      this.expiry = expiry;
      return this;
    }
    @Override
    Vehicle buildVehicle() {
      // Builds one space-separated list of the required properties still null; no nickname and no
      // boat gives "Missing required properties: nickname boat". colour, the configuration and
      // weight fields, conditions, ctpInsurer and expiry are optional and skipped.
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (plate == null) {
        missing += " plate";
      }
      if (bodyType == null) {
        missing += " bodyType";
      }
      if (nickname == null) {
        missing += " nickname";
      }
      if (make == null) {
        missing += " make";
      }
      if (mine == null) {
        missing += " mine";
      }
      if (boat == null) {
        missing += " boat";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Arguments must stay in the constructor's order, because swapping two String arguments
      // would compile yet store values in the wrong fields.
      return new AutoValue_Vehicle(
          id,
          plate,
          bodyType,
          nickname,
          make,
          primaryColour,
          mine,
          boat,
          registeredConfiguration,
          registeredGvmGcm,
          manufacturerGvmGcm,
          conditions,
          ctpInsurer,
          expiry);
    }
  }

}
