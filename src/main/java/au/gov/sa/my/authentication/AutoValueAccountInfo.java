/*
 * Immutable AccountInfo value that holds a display name and an email, built only through the
 * nested Builder. AccountInfo.builder() returns that Builder, and AccountSession.getAccountInfo
 * fills it from AccountManager user data. The builder rejects a null display name, so every
 * instance has a non-null displayName, while email may be null; equals and hashCode depend on that
 * split.
 */
package au.gov.sa.my.authentication;

/**
 * Value implementation of account info
 */
final class AutoValueAccountInfo extends AccountInfo {

    /**
     * Only Builder.build calls this, after it has checked that displayName is set.
     */
    private AutoValueAccountInfo(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    private final String displayName;
    private final String email;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "AccountInfo{"
                + "displayName=" + displayName + ", "
                + "email=" + email + ""
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AccountInfo) {
            AccountInfo that = (AccountInfo) o;
            // Calling displayName.equals directly works because displayName is never null; email
            // needs the null-aware branch. Any AccountInfo implementation can match, since the
            // other side is read through its getters.
            return (this.displayName.equals(that.getDisplayName()))
                    && ((this.email == null) ? (that.getEmail() == null) : this.email.equals(that.getEmail()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes both fields with the 1000003 multiplier. With an email of null the last step XORs
        // 0, so the hash is ((1 * 1000003) ^ displayName.hashCode()) * 1000003.
        int h = 1;
        h *= 1000003;
        h ^= displayName.hashCode();
        h *= 1000003;
        h ^= (email == null) ? 0 : email.hashCode();
        return h;
    }

    static final class Builder extends AccountInfo.AccountInfoBuilder {
        private String displayName;
        private String email;
        Builder() {
        }
        @Override
        public AccountInfo.AccountInfoBuilder setDisplayName(String displayName) {
            // Failing here stops the bad value early. AccountSession falls back to the email when
            // no name exists, so it throws only when both are null.
            if (displayName == null) {
                throw new NullPointerException("Null displayName");
            }
            this.displayName = displayName;
            return this;
        }
        @Override
        public AccountInfo.AccountInfoBuilder setEmail(String email) {
            this.email = email;
            return this;
        }
        @Override
        public AccountInfo build() {
            // Lists every missing required property in one message; displayName is the only one
            // checked.
            String missing = "";
            if (this.displayName == null) {
                missing += " displayName";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValueAccountInfo(
                    this.displayName,
                    this.email);
        }
    }

}
