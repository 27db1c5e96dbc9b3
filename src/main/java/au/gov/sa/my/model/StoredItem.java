package au.gov.sa.my.model;

import io.realm.ad;
import io.realm.an;
import io.realm.internal.n;

public class StoredItem extends ad implements an {
    public int id;

    public String name;
    public String label;
    public String url;
    public String address;
    public String email;
    public String phone;
    public String region;
    public Boolean enabled;
    public String code;

    public StoredItem() {
        if (this instanceof n) {
            ((n) this).p_();
        }
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public String b() {
        return name;
    }

    @Override
    public String d() {
        return url;
    }

    @Override
    public String e() {
        return address;
    }

    @Override
    public String f() {
        return email;
    }

    @Override
    public String g() {
        return phone;
    }

    @Override
    public String h() {
        return region;
    }

    @Override
    public Boolean i() {
        return enabled;
    }

    @Override
    public String j() {
        return code;
    }

    @Override
    public String n_() {
        return label;
    }
}
