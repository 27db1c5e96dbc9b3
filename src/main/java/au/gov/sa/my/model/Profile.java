/*
 * Holds one user profile as a Realm object keyed by id: login name, creation time, names, contact
 * details, active and verified flags, display settings, notes and a list of role strings. Access
 * goes through realmGet$ readers and set...Value writers. Roles are copied in both directions, so
 * callers work with a plain list they may change without touching the stored one. equals and
 * hashCode cover every field, so two profiles are equal only when all of them match.
 */
package au.gov.sa.my.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.au_gov_sa_my_model_ProfileRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Defines a single user profile
 */
public class Profile extends RealmObject implements au_gov_sa_my_model_ProfileRealmProxyInterface {

    /**
     * Package-private like the fields up to verified, so code in this package can reach them
     * directly, which skips the realmGet$ route the getters use.
     */
    @PrimaryKey
    String id;

    String username;
    Date createdAt;
    String firstName;
    String lastName;
    String phone;
    String email;
    /**
     * Primitive flags default to false and are never null.
     */
    boolean active;
    boolean verified;

    private String avatarUrl;
    private String displayName;
    private String locale;

    /**
     * Realm list of plain strings; it stays null until setRoles is called, since the constructor
     * does not create it.
     */
    private RealmList<String> roles;

    private String notes;

    public Profile() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        setIdValue(id);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        setUsernameValue(username);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        setCreatedAtValue(createdAt);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        setLastNameValue(lastName);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        setPhoneValue(phone);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        setEmailValue(email);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        setFirstNameValue(firstName);
    }

    public boolean isActive() {
        return realmGet$active();
    }

    public void setActive(boolean active) {
        setActiveValue(active);
    }

    public boolean isVerified() {
        return realmGet$verified();
    }

    public void setVerified(boolean verified) {
        setVerifiedValue(verified);
    }

    public String getAvatarUrl() {
        return realmGet$avatarUrl();
    }

    public void setAvatarUrl(String avatarUrl) {
        setAvatarUrlValue(avatarUrl);
    }

    public String getDisplayName() {
        return realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        setDisplayNameValue(displayName);
    }

    public String getLocale() {
        return realmGet$locale();
    }

    public void setLocale(String locale) {
        setLocaleValue(locale);
    }

    public List<String> getRoles() {
        // Always a new ArrayList: empty when roles were never set, otherwise a copy in stored
        // order, so changing it never alters the profile.
        return realmGet$roles() == null ? new ArrayList<>() : new ArrayList<>(realmGet$roles());
    }

    public void setRoles(String[] roles) {
        // Wraps the array in a new RealmList, replacing any earlier roles; an empty array gives an
        // empty list rather than null.
        setRolesValue(new RealmList<>(roles));
    }

    public void setRoles(List<String> roles) {
        // Copies the list into an array of its own size and reuses the array overload; for example
        // [admin, user] is stored as a two-element list in that order. A null list throws
        // NullPointerException.
        setRoles(roles.toArray(new String[roles.size()]));
    }

    public String getNotes() {
        return realmGet$notes();
    }

    public void setNotes(String notes) {
        setNotesValue(notes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Exact class match, so an instance of a subclass, such as a RealmObjectProxy, never
        // equals a plain Profile with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        Profile profile = (Profile) o;

        // All fourteen fields are compared; roles compare element by element, so the same roles in
        // another order are unequal, and a profile whose roles were never set differs from one
        // given an empty list.
        return new EqualsBuilder()
                .append(realmGet$active(), profile.realmGet$active())
                .append(realmGet$id(), profile.realmGet$id())
                .append(realmGet$username(), profile.realmGet$username())
                .append(realmGet$createdAt(), profile.realmGet$createdAt())
                .append(realmGet$firstName(), profile.realmGet$firstName())
                .append(realmGet$lastName(), profile.realmGet$lastName())
                .append(realmGet$phone(), profile.realmGet$phone())
                .append(realmGet$email(), profile.realmGet$email())
                .append(realmGet$verified(), profile.realmGet$verified())
                .append(realmGet$avatarUrl(), profile.realmGet$avatarUrl())
                .append(realmGet$displayName(), profile.realmGet$displayName())
                .append(realmGet$locale(), profile.realmGet$locale())
                .append(realmGet$roles(), profile.realmGet$roles())
                .append(realmGet$notes(), profile.realmGet$notes())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields as equals, so equal profiles get equal codes. Each step
        // multiplies the total, starting at 17, by 37 and adds the field's hash: 0 for null, 0 for
        // true and 1 for false; a null first field gives 629.
        return new HashCodeBuilder(17, 37)
                .append(realmGet$id())
                .append(realmGet$username())
                .append(realmGet$createdAt())
                .append(realmGet$firstName())
                .append(realmGet$lastName())
                .append(realmGet$phone())
                .append(realmGet$email())
                .append(realmGet$active())
                .append(realmGet$verified())
                .append(realmGet$avatarUrl())
                .append(realmGet$displayName())
                .append(realmGet$locale())
                .append(realmGet$roles())
                .append(realmGet$notes())
                .toHashCode();
    }


    @Override
    public RealmList realmGet$roles() {
        return roles;
    }

    @Override
    public String realmGet$notes() {
        return notes;
    }


    public void setRolesValue(RealmList<String> roles) {
        // Replaces the stored list object; setRoles always passes a newly built one.
        this.roles = roles;
    }

    public void setCreatedAtValue(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setActiveValue(boolean active) {
        this.active = active;
    }

    public void setVerifiedValue(boolean verified) {
        this.verified = verified;
    }

    public void setIdValue(String id) {
        this.id = id;
    }

    public void setUsernameValue(String username) {
        this.username = username;
    }

    public void setFirstNameValue(String firstName) {
        this.firstName = firstName;
    }

    public void setLastNameValue(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneValue(String phone) {
        this.phone = phone;
    }

    public void setEmailValue(String email) {
        this.email = email;
    }

    public void setAvatarUrlValue(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setDisplayNameValue(String displayName) {
        this.displayName = displayName;
    }

    public void setLocaleValue(String locale) {
        this.locale = locale;
    }

    public void setNotesValue(String notes) {
        this.notes = notes;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public boolean realmGet$active() {
        return active;
    }

    @Override
    public boolean realmGet$verified() {
        return verified;
    }

    @Override
    public String realmGet$avatarUrl() {
        return avatarUrl;
    }

    @Override
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public String realmGet$locale() {
        return locale;
    }
}
