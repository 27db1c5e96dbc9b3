/*
 * Hands out stable integer request codes for reminder PendingIntents, one per item and delivery
 * time. The codes are stored as a JSON map in private SharedPreferences, so the same key gets the
 * same id after a restart. Each new key gets the map size plus one, giving 1, 2, 3 and so on, and
 * no entry is ever removed here.
 */
package au.gov.sa.my.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.Vehicle;

import com.google.common.base.Preconditions;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UniqueIdSupplier {
    private final SharedPreferences preferences;
    private final Gson gson;
    private final Object lock = new Object();

    public UniqueIdSupplier(Context context) {
        Preconditions.checkNotNull(context, "Argument 'context' cannot be null.");

        this.preferences = context.getSharedPreferences(
                UniqueIdSupplier.class.getCanonicalName() + ".prefs", Context.MODE_PRIVATE);

        this.gson = new Gson();
    }

    public synchronized int getVehicleId(Vehicle vehicle, Date deliveryDate) {
        synchronized (lock) {
            // The key joins the registration number with Date.toString, which renders in the
            // default time zone, so the same instant read under another zone gets a new id.
            String key = "vehicle" + vehicle.getRegistrationNumber() + deliveryDate.toString();
            Map<String, Integer> idMap = loadIdMap();

            if (!idMap.containsKey(key)) {
                // With three stored keys, the next new key gets 4. apply() updates the in-memory
                // preferences at once, so the next load sees the new entry.
                idMap.put(key, idMap.size() + 1);
                saveIdMap(idMap);
            }

            return idMap.get(key);
        }
    }

    public synchronized int getCredentialId(Credential credential, Date deliveryDate) {
        synchronized (lock) {
            // Keyed by title, so two credentials with the same title and delivery date share an
            // id, and their PendingIntents match.
            String key = "credential" + credential.getTitle() + deliveryDate.toString();
            Map<String, Integer> idMap = loadIdMap();

            if (!idMap.containsKey(key)) {
                idMap.put(key, idMap.size() + 1);
                saveIdMap(idMap);
            }

            return idMap.get(key);
        }
    }

    private Map<String, Integer> loadIdMap() {
        String json = preferences.getString("id", "");

        // A missing "id" entry reads as the empty default, and a new map is started.
        if (json.isEmpty()) {
            return new HashMap<>();
        }

        return gson.fromJson(json, new TypeToken<HashMap<String, Integer>>(){}.getType());
    }

    private void saveIdMap(Map<String, Integer> idMap) {
        String json = gson.toJson(idMap);
        preferences.edit().putString("id", json).apply();
    }
}
