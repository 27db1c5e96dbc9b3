/*
 * Holds one licence as a Realm object keyed by id: scalar details, expiry and issue dates, a
 * locked flag, an optional count, and two owned lists of KeyValue attributes and Metadata entries.
 * Public getters and setters delegate to realmGet$ readers and set...Value writers rather than
 * touching fields. clearRelations deletes the elements of both lists and then the licence itself,
 * and equals and hashCode compare the fields and both lists by value.
 */
package au.gov.sa.my.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.au_gov_sa_my_model_LicenceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import java.util.Date;

/**
 * Defines a licence row/object
 */
public class Licence extends RealmObject implements au_gov_sa_my_model_LicenceRealmProxyInterface {

    /**
     * Realm keeps at most one stored Licence for each id value.
     */
    @PrimaryKey
    private String id;

    private String type;
    private Date expiry;

    private String reference;
    private String status;
    private String reason;
    private String serial;
    private String holder;
    private String title;

    private String issuer;
    private String description;
    private String code;
    private String category;
    private String notes;
    private String extra;

    /**
     * Primitive, so it defaults to false and can't be null, unlike count.
     */
    private boolean locked;

    private String regNumber;
    private Date issued;
    /**
     * Boxed, so it can be null as well as hold a number.
     */
    private Integer count;

    /**
     * Both lists are created empty in the constructor, so an unmanaged Licence never returns null
     * from getAttributes or getMetadata.
     */
    private RealmList<KeyValue> attributes;
    private RealmList<Metadata> metadata;


    public Licence() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after context injection; an unmanaged licence starts with empty lists that callers
        // add to.
        setAttributesValue(new RealmList<>());
        setMetadataValue(new RealmList<>());
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        setIdValue(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        setTypeValue(type);
    }

    public Date getExpiry() {
        return realmGet$expiry();
    }

    public void setExpiry(Date expiry) {
        setExpiryValue(expiry);
    }

    public String getReference() {
        return realmGet$reference();
    }

    public void setReference(String reference) {
        setReferenceValue(reference);
    }

    public String getIssuer() {
        return realmGet$issuer();
    }

    public void setIssuer(String issuer) {
        setIssuerValue(issuer);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        setDescriptionValue(description);
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        setCodeValue(code);
    }

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        setCategoryValue(category);
    }

    /**
     * Returns the held list itself, not a copy, so adding to it changes this licence; there is no
     * setAttributes, only setAttributesValue, which swaps the whole list.
     */
    public RealmList<KeyValue> getAttributes() {
        return realmGet$attributes();
    }

    public RealmList<Metadata> getMetadata() {
        return realmGet$metadata();
    }

    public Date getIssued() {
        return realmGet$issued();
    }

    public void setIssued(Date issued) {
        setIssuedValue(issued);
    }

    public String getNotes() {
        return realmGet$notes();
    }

    public void setNotes(String notes) {
        setNotesValue(notes);
    }

    public String getExtra() {
        return realmGet$extra();
    }

    public void setExtra(String extra) {
        setExtraValue(extra);
    }

    public String getRegNumber() {
        return realmGet$regNumber();
    }

    public void setRegNumber(String regNumber) {
        setRegNumberValue(regNumber);
    }

    public String getSerial() {
        return realmGet$serial();
    }

    public void setSerial(String serial) {
        setSerialValue(serial);
    }

    public Integer getCount() {
        return realmGet$count();
    }

    public void setCount(Integer count) {
        setCountValue(count);
    }

    public boolean isLocked() {
        return realmGet$locked();
    }

    public void setLocked(boolean locked) {
        setLockedValue(locked);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        setTitleValue(title);
    }

    public String getHolder() {
        return realmGet$holder();
    }

    public void setHolder(String holder) {
        setHolderValue(holder);
    }

    public String getStatus() {
        return realmGet$status();
    }

    public void setStatus(String status) {
        setStatusValue(status);
    }

    public String getReason() {
        return realmGet$reason();
    }

    public void setReason(String reason) {
        setReasonValue(reason);
    }

    /**
     * Needs a managed licence inside a Realm write transaction. The list elements go first because
     * they are reached through the licence; once its row is deleted they could no longer be
     * reached through it.
     */
    public void clearRelations() {
        realmGet$metadata().deleteAllFromRealm();
        realmGet$attributes().deleteAllFromRealm();
        deleteFromRealm();
    }

    @Override
    public String toString() {
        // Only id, type, expiry and locked are printed; the other fields, such as holder, do not
        // appear.
        return "Licence{" +
                "id=" + realmGet$id() +
                ", type=" + realmGet$type() +
                ", expiry=" + realmGet$expiry() +
                ", locked=" + realmGet$locked() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Same reference is equal at once; otherwise the exact class must match, so an instance of
        // a subclass, such as a RealmObjectProxy, never equals a plain Licence with the same
        // values.
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Licence licence = (Licence) o;

        // Each pair is compared with equals in turn and the result is false from the first
        // difference; the two lists compare element by element, so the same attributes in another
        // order make licences unequal, and a null field equals only another null.
        return new EqualsBuilder()
                .append(realmGet$locked(), licence.realmGet$locked())
                .append(realmGet$id(), licence.realmGet$id())
                .append(realmGet$title(), licence.realmGet$title())
                .append(realmGet$holder(), licence.realmGet$holder())
                .append(realmGet$status(), licence.realmGet$status())
                .append(realmGet$type(), licence.realmGet$type())
                .append(realmGet$expiry(), licence.realmGet$expiry())
                .append(realmGet$reference(), licence.realmGet$reference())
                .append(realmGet$issuer(), licence.realmGet$issuer())
                .append(realmGet$description(), licence.realmGet$description())
                .append(realmGet$category(), licence.realmGet$category())
                .append(realmGet$code(), licence.realmGet$code())
                .append(realmGet$issued(), licence.realmGet$issued())
                .append(realmGet$notes(), licence.realmGet$notes())
                .append(realmGet$extra(), licence.realmGet$extra())
                .append(realmGet$attributes(), licence.realmGet$attributes())
                .append(realmGet$metadata(), licence.realmGet$metadata())
                .append(realmGet$regNumber(), licence.realmGet$regNumber())
                .append(realmGet$serial(), licence.realmGet$serial())
                .append(realmGet$count(), licence.realmGet$count())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // 17 is the starting total and 37 the multiplier: each field makes the total total times
        // 37 plus its hash, null adding 0. With one field of hash h the total goes from 17 to 17 *
        // 37 + h = 629 + h. The same fields as equals are used, so equal licences get equal codes.
        return new HashCodeBuilder(17, 37)
                .append(realmGet$id())
                .append(realmGet$title())
                .append(realmGet$holder())
                .append(realmGet$status())
                .append(realmGet$type())
                .append(realmGet$expiry())
                .append(realmGet$reference())
                .append(realmGet$issuer())
                .append(realmGet$description())
                .append(realmGet$category())
                .append(realmGet$code())
                .append(realmGet$issued())
                .append(realmGet$notes())
                .append(realmGet$extra())
                .append(realmGet$attributes())
                .append(realmGet$metadata())
                .append(realmGet$regNumber())
                .append(realmGet$serial())
                .append(realmGet$count())
                .append(realmGet$locked())
                .toHashCode();
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    public void setExtraValue(String extra) {
        this.extra = extra;
    }

    @Override
    public Date realmGet$expiry() {
        return expiry;
    }

    public void setRegNumberValue(String regNumber) {
        this.regNumber = regNumber;
    }

    @Override
    public String realmGet$reference() {
        return reference;
    }

    public void setSerialValue(String serial) {
        this.serial = serial;
    }

    @Override
    public String realmGet$issuer() {
        return issuer;
    }

    public void setReasonValue(String reason) {
        this.reason = reason;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public Date realmGet$issued() {
        return issued;
    }

    @Override
    public String realmGet$notes() {
        return notes;
    }

    @Override
    public String realmGet$extra() {
        return extra;
    }

    /**
     * The raw RealmList from the proxy interface; getAttributes hands it out typed as
     * RealmList<KeyValue>.
     */
    @Override
    public RealmList realmGet$attributes() {
        return attributes;
    }

    @Override
    public RealmList realmGet$metadata() {
        return metadata;
    }

    @Override
    public String realmGet$regNumber() {
        return regNumber;
    }

    @Override
    public String realmGet$serial() {
        return serial;
    }

    @Override
    public Integer realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$reason() {
        return reason;
    }

    @Override
    public boolean realmGet$locked() {
        return locked;
    }

    /**
     * Replaces the whole list object; the constructor uses it to start from an empty list.
     */
    public void setAttributesValue(RealmList<KeyValue> attributes) {
        this.attributes = attributes;
    }

    public void setMetadataValue(RealmList<Metadata> metadata) {
        this.metadata = metadata;
    }

    public void setCountValue(Integer count) {
        this.count = count;
    }

    public void setLockedValue(boolean locked) {
        this.locked = locked;
    }

    public void setExpiryValue(Date expiry) {
        this.expiry = expiry;
    }

    public void setIssuedValue(Date issued) {
        this.issued = issued;
    }

    public void setIdValue(String id) {
        this.id = id;
    }

    public void setTitleValue(String title) {
        this.title = title;
    }

    public void setHolderValue(String holder) {
        this.holder = holder;
    }

    public void setStatusValue(String status) {
        this.status = status;
    }

    public void setTypeValue(String type) {
        this.type = type;
    }

    public void setReferenceValue(String reference) {
        this.reference = reference;
    }

    public void setIssuerValue(String issuer) {
        this.issuer = issuer;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    public void setDescriptionValue(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    public void setCategoryValue(String category) {
        this.category = category;
    }

    @Override
    public String realmGet$holder() {
        return holder;
    }

    public void setCodeValue(String code) {
        this.code = code;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    public void setNotesValue(String notes) {
        this.notes = notes;
    }
}
