/*
 * Immutable Configuration holding the good and bad demerit colours. It is only made through its
 * Builder, which CredentialAdapter.Configuration.builder() returns, and it compares equal to any
 * Configuration with the same two colour values.
 */
package au.gov.sa.my.ui.adapters;

final class DemeritColours extends CredentialAdapter.Configuration {

  private final int goodColour;
  private final int badColour;

  private DemeritColours(int goodColour, int badColour) {
    this.goodColour = goodColour;
    this.badColour = badColour;
  }

  @Override public int goodColour() {
    return goodColour;
  }

  @Override public int badColour() {
    return badColour;
  }

  @Override public String toString() {
    return "Configuration{"
        + "demeritGoodColour=" + goodColour + ", "
        + "demeritBadColour=" + badColour
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Configuration with the same two colours is equal, compared through its accessors rather
    // than its class.
    if (o instanceof CredentialAdapter.Configuration) {
      CredentialAdapter.Configuration that = (CredentialAdapter.Configuration) o;
      return (this.goodColour == that.goodColour())
           && (this.badColour == that.badColour());
    }
    return false;
  }

  /**
   * Mixes both colours in a fixed order, so equal configurations always hash equally, as equals
   * requires.
   */
  @Override public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= goodColour;
    h$ *= 1000003;
    h$ ^= badColour;
    return h$;
  }

  static final class Builder extends CredentialAdapter.Configuration.Builder {
    /**
     * Boxed so that null can mark a colour as unset; a plain int would default to 0, which cannot
     * be told apart from a real colour value.
     */
    private Integer goodColour;
    private Integer badColour;
    Builder() {
    }
    @Override
    public CredentialAdapter.Configuration.Builder setGoodColour(int goodColour) {
      this.goodColour = goodColour;
      return this;
    }
    @Override
    public CredentialAdapter.Configuration.Builder setBadColour(int badColour) {
      this.badColour = badColour;
      return this;
    }
    @Override
    public CredentialAdapter.Configuration build() {
      // Collects the names of every unset colour, so one exception lists all that are missing;
      // with only the good colour set, the message ends "demeritBadColour".
      String missing = "";
      if (this.goodColour == null) {
        missing += " demeritGoodColour";
      }
      if (this.badColour == null) {
        missing += " demeritBadColour";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new DemeritColours(
          this.goodColour,
          this.badColour);
    }
  }

}
