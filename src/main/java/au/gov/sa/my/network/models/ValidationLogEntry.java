/*
 * Records one validation event: which credential was checked, who held it, who validated it, when,
 * and whether the current user was the holder.
 */
package au.gov.sa.my.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ValidationLogEntry {

    public String id;

    @SerializedName("credential")
    public CredentialInfo credential = new CredentialInfo();

    @SerializedName("holder")
    public UserInfo holder = new UserInfo();

    @SerializedName("validator")
    public UserInfo validator = new UserInfo();

    @SerializedName("userIsHolder")
    public boolean userIsHolder;

    @SerializedName("validatedAt")
    public Date validatedAt;

    /**
     * A non-static inner class, so each instance belongs to an enclosing entry.
     */
    public class UserInfo {
        @SerializedName("name")
        public String name;

        @SerializedName("isDeleted")
        public boolean isDeleted;
    }

    public class CredentialInfo {

        @SerializedName("name")
        public String name;

        @SerializedName("displayIcon")
        public String displayIcon;

        @SerializedName("isDeleted")
        public boolean isDeleted;

    }
}
