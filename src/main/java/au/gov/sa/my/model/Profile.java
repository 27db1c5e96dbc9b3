package au.gov.sa.my.model;

import io.realm.ad;
import io.realm.av;
import io.realm.internal.n;
import io.realm.z;

import org.a.a.c.a.b_2;
import org.a.a.c.a.d_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Defines a single user profile
 */
public class Profile extends ad implements av {

    String id;

    String username;
    Date createdAt;
    String firstName;
    String lastName;
    String phone;
    String email;
    boolean active;
    boolean verified;

    private String avatarUrl;
    private String displayName;
    private String locale;

    private z<String> roles;

    private String notes;

    public Profile() {
        if (this instanceof n) {
            ((n) this).p_();
        }
    }

    public String getId() {
        return o();
    }

    public void setId(String id) {
        setIdValue(id);
    }

    public String getUsername() {
        return p();
    }

    public void setUsername(String username) {
        setUsernameValue(username);
    }

    public Date getCreatedAt() {
        return q();
    }

    public void setCreatedAt(Date createdAt) {
        setCreatedAtValue(createdAt);
    }

    public String getLastName() {
        return s();
    }

    public void setLastName(String lastName) {
        setLastNameValue(lastName);
    }

    public String getPhone() {
        return t();
    }

    public void setPhone(String phone) {
        setPhoneValue(phone);
    }

    public String getEmail() {
        return u();
    }

    public void setEmail(String email) {
        setEmailValue(email);
    }

    public String getFirstName() {
        return r();
    }

    public void setFirstName(String firstName) {
        setFirstNameValue(firstName);
    }

    public boolean isActive() {
        return v();
    }

    public void setActive(boolean active) {
        setActiveValue(active);
    }

    public boolean isVerified() {
        return w();
    }

    public void setVerified(boolean verified) {
        setVerifiedValue(verified);
    }

    public String getAvatarUrl() {
        return x();
    }

    public void setAvatarUrl(String avatarUrl) {
        setAvatarUrlValue(avatarUrl);
    }

    public String getDisplayName() {
        return y();
    }

    public void setDisplayName(String displayName) {
        setDisplayNameValue(displayName);
    }

    public String getLocale() {
        return z();
    }

    public void setLocale(String locale) {
        setLocaleValue(locale);
    }

    public List<String> getRoles() {
        return new ArrayList<>(A());
    }

    public void setRoles(String[] roles) {
        setRolesValue(new z<>(roles));
    }

    public void setRoles(List<String> roles) {
        setRoles(roles.toArray(new String[roles.size()]));
    }

    public String getNotes() {
        return B();
    }

    public void setNotes(String notes) {
        setNotesValue(notes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Profile profile = (Profile) o;

        return new b_2()
                .a(v(), profile.v())
                .d(o(), profile.o())
                .d(p(), profile.p())
                .d(q(), profile.q())
                .d(r(), profile.r())
                .d(s(), profile.s())
                .d(t(), profile.t())
                .d(u(), profile.u())
                .a(w(), profile.w())
                .d(x(), profile.x())
                .d(y(), profile.y())
                .d(z(), profile.z())
                .d(A(), profile.A())
                .d(B(), profile.B())
                .b();
    }

    @Override
    public int hashCode() {
        return new d_2(17, 37)
                .a(o())
                .a(p())
                .a(q())
                .a(r())
                .a(s())
                .a(t())
                .a(u())
                .a(v())
                .a(w())
                .a(x())
                .a(y())
                .a(z())
                .a(A())
                .a(B())
                .a();
    }


    @Override
    public z A() {
        return roles;
    }

    @Override
    public String B() {
        return notes;
    }


    public void setRolesValue(z<String> roles) {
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
    public String o() {
        return id;
    }

    @Override
    public String p() {
        return username;
    }

    @Override
    public Date q() {
        return createdAt;
    }

    @Override
    public String r() {
        return firstName;
    }

    @Override
    public String s() {
        return lastName;
    }

    @Override
    public String t() {
        return phone;
    }

    @Override
    public String u() {
        return email;
    }

    @Override
    public boolean v() {
        return active;
    }

    @Override
    public boolean w() {
        return verified;
    }

    @Override
    public String x() {
        return avatarUrl;
    }

    @Override
    public String y() {
        return displayName;
    }

    @Override
    public String z() {
        return locale;
    }
}
