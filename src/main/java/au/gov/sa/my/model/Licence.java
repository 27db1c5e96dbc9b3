package au.gov.sa.my.model;

import io.realm.ad;
import io.realm.at;
import io.realm.internal.n;
import io.realm.z;

import org.a.a.c.a.b_2;
import org.a.a.c.a.d_2;

import java.util.Date;

/**
 * Defines a licence row/object
 */
public class Licence extends ad implements at {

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

    private boolean locked;

    private String regNumber;
    private Date issued;
    private Integer count;

    private z<KeyValue> attributes;
    private z<Metadata> metadata;


    public Licence() {
        if (this instanceof n) {
            ((n) this).p_();
        }
        setAttributesValue(new z<>());
        setMetadataValue(new z<>());
    }

    public String getId() {
        return w();
    }

    public void setId(String id) {
        setIdValue(id);
    }

    public String getType() {
        return A();
    }

    public void setType(String type) {
        setTypeValue(type);
    }

    public Date getExpiry() {
        return B();
    }

    public void setExpiry(Date expiry) {
        setExpiryValue(expiry);
    }

    public String getReference() {
        return C();
    }

    public void setReference(String reference) {
        setReferenceValue(reference);
    }

    public String getIssuer() {
        return D();
    }

    public void setIssuer(String issuer) {
        setIssuerValue(issuer);
    }

    public String getDescription() {
        return E();
    }

    public void setDescription(String description) {
        setDescriptionValue(description);
    }

    public String getCode() {
        return G();
    }

    public void setCode(String code) {
        setCodeValue(code);
    }

    public String getCategory() {
        return F();
    }

    public void setCategory(String category) {
        setCategoryValue(category);
    }

    public z<KeyValue> getAttributes() {
        return K();
    }

    public z<Metadata> getMetadata() {
        return L();
    }

    public Date getIssued() {
        return H();
    }

    public void setIssued(Date issued) {
        setIssuedValue(issued);
    }

    public String getNotes() {
        return I();
    }

    public void setNotes(String notes) {
        setNotesValue(notes);
    }

    public String getExtra() {
        return J();
    }

    public void setExtra(String extra) {
        setExtraValue(extra);
    }

    public String getRegNumber() {
        return M();
    }

    public void setRegNumber(String regNumber) {
        setRegNumberValue(regNumber);
    }

    public String getSerial() {
        return N();
    }

    public void setSerial(String serial) {
        setSerialValue(serial);
    }

    public Integer getCount() {
        return O();
    }

    public void setCount(Integer count) {
        setCountValue(count);
    }

    public boolean isLocked() {
        return Q();
    }

    public void setLocked(boolean locked) {
        setLockedValue(locked);
    }

    public String getTitle() {
        return x();
    }

    public void setTitle(String title) {
        setTitleValue(title);
    }

    public String getHolder() {
        return y();
    }

    public void setHolder(String holder) {
        setHolderValue(holder);
    }

    public String getStatus() {
        return z();
    }

    public void setStatus(String status) {
        setStatusValue(status);
    }

    public String getReason() {
        return P();
    }

    public void setReason(String reason) {
        setReasonValue(reason);
    }

    public void clearRelations() {
        L().c();
        K().c();
        R();
    }

    @Override
    public String toString() {
        return "Licence{" +
                "id=" + w() +
                ", type=" + A() +
                ", expiry=" + B() +
                ", locked=" + Q() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Licence licence = (Licence) o;

        return new b_2()
                .a(Q(), licence.Q())
                .d(w(), licence.w())
                .d(x(), licence.x())
                .d(y(), licence.y())
                .d(z(), licence.z())
                .d(A(), licence.A())
                .d(B(), licence.B())
                .d(C(), licence.C())
                .d(D(), licence.D())
                .d(E(), licence.E())
                .d(F(), licence.F())
                .d(G(), licence.G())
                .d(H(), licence.H())
                .d(I(), licence.I())
                .d(J(), licence.J())
                .d(K(), licence.K())
                .d(L(), licence.L())
                .d(M(), licence.M())
                .d(N(), licence.N())
                .d(O(), licence.O())
                .b();
    }

    @Override
    public int hashCode() {
        return new d_2(17, 37)
                .a(w())
                .a(x())
                .a(y())
                .a(z())
                .a(A())
                .a(B())
                .a(C())
                .a(D())
                .a(E())
                .a(F())
                .a(G())
                .a(H())
                .a(I())
                .a(J())
                .a(K())
                .a(L())
                .a(M())
                .a(N())
                .a(O())
                .a(Q())
                .a();
    }

    @Override
    public String A() {
        return type;
    }

    public void setExtraValue(String extra) {
        this.extra = extra;
    }

    @Override
    public Date B() {
        return expiry;
    }

    public void setRegNumberValue(String regNumber) {
        this.regNumber = regNumber;
    }

    @Override
    public String C() {
        return reference;
    }

    public void setSerialValue(String serial) {
        this.serial = serial;
    }

    @Override
    public String D() {
        return issuer;
    }

    public void setReasonValue(String reason) {
        this.reason = reason;
    }

    @Override
    public String E() {
        return description;
    }

    @Override
    public String F() {
        return category;
    }

    @Override
    public String G() {
        return code;
    }

    @Override
    public Date H() {
        return issued;
    }

    @Override
    public String I() {
        return notes;
    }

    @Override
    public String J() {
        return extra;
    }

    @Override
    public z K() {
        return attributes;
    }

    @Override
    public z L() {
        return metadata;
    }

    @Override
    public String M() {
        return regNumber;
    }

    @Override
    public String N() {
        return serial;
    }

    @Override
    public Integer O() {
        return count;
    }

    @Override
    public String P() {
        return reason;
    }

    @Override
    public boolean Q() {
        return locked;
    }

    public void setAttributesValue(z<KeyValue> attributes) {
        this.attributes = attributes;
    }

    public void setMetadataValue(z<Metadata> metadata) {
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
    public String w() {
        return id;
    }

    public void setDescriptionValue(String description) {
        this.description = description;
    }

    @Override
    public String x() {
        return title;
    }

    public void setCategoryValue(String category) {
        this.category = category;
    }

    @Override
    public String y() {
        return holder;
    }

    public void setCodeValue(String code) {
        this.code = code;
    }

    @Override
    public String z() {
        return status;
    }

    public void setNotesValue(String notes) {
        this.notes = notes;
    }
}
