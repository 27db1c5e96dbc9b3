/*
 * Stores one key and value pair of strings as a Realm object, used as an element of a licence's
 * attributes list; the public getters and setters go through the realmGet$ readers and set...Value
 * writers rather than the fields.
 */
package au.gov.sa.my.model;

import io.realm.RealmObject;
import io.realm.au_gov_sa_my_model_KeyValueRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class KeyValue extends RealmObject implements au_gov_sa_my_model_KeyValueRealmProxyInterface {
    private String key;
    private String value;

    public KeyValue() {
        // Only an instance that is a RealmObjectProxy has its object context injected; a plain new
        // KeyValue just keeps its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(final String key) {
        setKeyValue(key);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(final String value) {
        setValueValue(value);
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    public void setKeyValue(String key) {
        this.key = key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    public void setValueValue(String value) {
        this.value = value;
    }
}
