package au.gov.sa.my.model;

import io.realm.ad;
import io.realm.ar;
import io.realm.internal.n;

public class KeyValue extends ad implements ar {
    private String key;
    private String value;

    public KeyValue() {
        if (this instanceof n) {
            ((n) this).p_();
        }
    }

    public String getKey() {
        return c();
    }

    public void setKey(final String key) {
        setKeyValue(key);
    }

    public String getValue() {
        return d();
    }

    public void setValue(final String value) {
        setValueValue(value);
    }

    @Override
    public String c() {
        return key;
    }

    public void setKeyValue(String key) {
        this.key = key;
    }

    @Override
    public String d() {
        return value;
    }

    public void setValueValue(String value) {
        this.value = value;
    }
}
