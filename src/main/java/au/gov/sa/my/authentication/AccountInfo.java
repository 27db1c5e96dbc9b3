package au.gov.sa.my.authentication;

/**
 * Information about a user's account that is relevant for the UI
 */
public abstract class AccountInfo {

    /**
     * User's display name - either a user friendly name if one is available, or email otherwise
     */
    public abstract String getDisplayName();

    /**
     * User's email
     */
    public abstract String getEmail();

    /**
     * The builder requires a non-null display name. Email may be null.
     */
    public static AccountInfoBuilder builder() {
        return new AutoValueAccountInfo.Builder();
    }

    /**
     * AutoValueAccountInfo.Builder is the implementation returned by builder().
     */
    public abstract static class AccountInfoBuilder {
        public abstract AccountInfoBuilder setDisplayName(String displayName);

        public abstract AccountInfoBuilder setEmail(String email);

        public abstract AccountInfo build();
    }
}
