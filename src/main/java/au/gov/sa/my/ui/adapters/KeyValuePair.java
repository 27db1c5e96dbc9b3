/*
 * Immutable key and value pair for vehicle detail items; the constructor rejects a null key or
 * value. As a result, equals and hashCode can use both without null checks, and equals matches any
 * VehicleDetailItem whose getters return equal strings.
 */
package au.gov.sa.my.ui.adapters;

final class KeyValuePair extends VehicleDetailsListAdapter.VehicleDetailItem {

  private final String key;
  private final String value;

  KeyValuePair(
      String key,
      String value) {
    // Fails early here rather than later in equals or hashCode, which call methods on both fields.
    if (key == null) {
      throw new NullPointerException("Null key");
    }
    this.key = key;
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    this.value = value;
  }

  @Override public String getKey() {
    return key;
  }

  @Override public String getValue() {
    return value;
  }

  @Override public String toString() {
    return "KeyValuePair{"
        + "key=" + key + ", "
        + "value=" + value
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VehicleDetailsListAdapter.VehicleDetailItem) {
      VehicleDetailsListAdapter.VehicleDetailItem that = (VehicleDetailsListAdapter.VehicleDetailItem) o;
      return this.key.equals(that.getKey())
           && this.value.equals(that.getValue());
    }
    return false;
  }

  @Override public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= key.hashCode();
    h$ *= 1000003;
    h$ ^= value.hashCode();
    return h$;
  }

}
