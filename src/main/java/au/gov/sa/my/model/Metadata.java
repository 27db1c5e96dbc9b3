package au.gov.sa.my.model;

import android.net.Uri;

import com.google.b.f_2;
import com.google.common.reflect.TypeToken;

import io.realm.ad;
import io.realm.ap;
import io.realm.internal.n;

import java.util.LinkedHashMap;
import java.util.Map;

public class Metadata extends ad implements ap {
    private static final f_2 gson = new f_2();

    private String name;
    private String label;
    private String description;
    private String uri;
    private String kind;
    private String mapJson;

    public Metadata() {
        if (this instanceof n) {
            ((n) this).p_();
        }
    }

    public String getName() {
        return g();
    }

    public void setName(String name) {
        setNameValue(name);
    }

    public String getLabel() {
        return h();
    }

    public void setLabel(String label) {
        setLabelValue(label);
    }

    public String getDescription() {
        return i();
    }

    public void setDescription(String description) {
        setDescriptionValue(description);
    }

    public Uri getUri() {
        return j() == null ? null : Uri.parse(j());
    }

    public void setUri(Uri uri) {
        if (uri != null) {
            setUriValue(uri.toString());
        }
    }

    public String getKind() {
        return k();
    }

    public void setKind(String kind) {
        setKindValue(kind);
    }

    public LinkedHashMap<String, String> getMap() {
        if (l() == null) {
            return new LinkedHashMap<>();
        }

        return gson.a(l(),
                new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
    }

    public void setMap(Map<String, String> map) {
        if (map == null) {
            setMapJsonValue(gson.a(new LinkedHashMap<String, String>()));
        } else {
            setMapJsonValue(gson.a(map));
        }
    }

    public void setNameValue(String name) {
        this.name = name;
    }

    public void setLabelValue(String label) {
        this.label = label;
    }

    @Override
    public String g() {
        return name;
    }

    public void setDescriptionValue(String description) {
        this.description = description;
    }

    @Override
    public String h() {
        return label;
    }

    public void setUriValue(String uri) {
        this.uri = uri;
    }

    @Override
    public String i() {
        return description;
    }

    public void setKindValue(String kind) {
        this.kind = kind;
    }

    @Override
    public String j() {
        return uri;
    }

    public void setMapJsonValue(String mapJson) {
        this.mapJson = mapJson;
    }

    @Override
    public String k() {
        return kind;
    }

    @Override
    public String l() {
        return mapJson;
    }
}
