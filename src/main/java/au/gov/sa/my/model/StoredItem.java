/*
 * Holds one stored item as a Realm object: an int identifier, name, label, URL, postal and email
 * address, phone, region, an enabled flag and a code. The fields are public and have no setters,
 * and the realmGet$ readers just return them.
 */
package au.gov.sa.my.model;

import io.realm.RealmObject;
import io.realm.au_gov_sa_my_model_StoredItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class StoredItem extends RealmObject implements au_gov_sa_my_model_StoredItemRealmProxyInterface {
    /**
     * Primitive int, so it defaults to 0; no field here is marked as primary key.
     */
    public int id;

    public String name;
    public String label;
    public String url;
    public String address;
    public String email;
    public String phone;
    public String region;
    /**
     * Boxed Boolean, so it may be null as well as true or false, and unboxing a null throws.
     */
    public Boolean enabled;
    public String code;

    public StoredItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public String realmGet$region() {
        return region;
    }

    @Override
    public Boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$label() {
        return label;
    }
}
