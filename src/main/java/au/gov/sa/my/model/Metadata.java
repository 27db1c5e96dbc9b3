/*
 * Describes one metadata entry as a Realm object: name, label, description, kind, a URI kept as a
 * string and a string map kept as JSON text. getUri and setUri convert between Uri and the stored
 * string, and getMap and setMap convert through one shared Gson instance, so only plain strings
 * are stored.
 */
package au.gov.sa.my.model;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.common.reflect.TypeToken;

import io.realm.RealmObject;
import io.realm.au_gov_sa_my_model_MetadataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class Metadata extends RealmObject implements au_gov_sa_my_model_MetadataRealmProxyInterface {
    /**
     * One instance serves every Metadata; Gson can be shared across threads.
     */
    private static final Gson gson = new Gson();

    private String name;
    private String label;
    private String description;
    private String uri;
    private String kind;
    private String mapJson;

    public Metadata() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        setNameValue(name);
    }

    public String getLabel() {
        return realmGet$label();
    }

    public void setLabel(String label) {
        setLabelValue(label);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        setDescriptionValue(description);
    }

    public Uri getUri() {
        // No stored string gives null instead of a parsed Uri.
        return realmGet$uri() == null ? null : Uri.parse(realmGet$uri());
    }

    public void setUri(Uri uri) {
        // A null Uri is ignored, so the earlier value stays; only setUriValue(null) clears it.
        if (uri != null) {
            setUriValue(uri.toString());
        }
    }

    public String getKind() {
        return realmGet$kind();
    }

    public void setKind(String kind) {
        setKindValue(kind);
    }

    public LinkedHashMap<String, String> getMap() {
        // Never returns null: with no JSON stored a new empty map comes back. The map is rebuilt
        // on every call, so editing it changes nothing until it is passed to setMap.
        if (realmGet$mapJson() == null) {
            return new LinkedHashMap<>();
        }

        // The TypeToken carries the generic type so Gson builds a LinkedHashMap that keeps the
        // JSON key order; for {"b":"1","a":"2"} the map lists b before a.
        return gson.fromJson(realmGet$mapJson(),
                new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
    }

    public void setMap(Map<String, String> map) {
        if (map == null) {
            // A null map is saved as the JSON of an empty map, so getMap then returns an empty
            // map, the same as when nothing was ever saved.
            setMapJsonValue(gson.toJson(new LinkedHashMap<String, String>()));
        } else {
            setMapJsonValue(gson.toJson(map));
        }
    }

    public void setNameValue(String name) {
        this.name = name;
    }

    public void setLabelValue(String label) {
        this.label = label;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void setDescriptionValue(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    public void setUriValue(String uri) {
        this.uri = uri;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    public void setKindValue(String kind) {
        this.kind = kind;
    }

    @Override
    public String realmGet$uri() {
        return uri;
    }

    public void setMapJsonValue(String mapJson) {
        this.mapJson = mapJson;
    }

    @Override
    public String realmGet$kind() {
        return kind;
    }

    @Override
    public String realmGet$mapJson() {
        return mapJson;
    }
}
