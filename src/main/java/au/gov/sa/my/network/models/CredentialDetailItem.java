/*
 * Plain Gson model for one detail row. Its public fields are filled by reflection, and only
 * moreInfo uses a custom adapter, which turns the JSON string into an android.net.Uri.
 */
package au.gov.sa.my.network.models;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * One row of a credential's details, as the server sends it. type names a
 * repositories.models.CredentialDetailItem.ItemType, matched ignoring case.
 */
public class CredentialDetailItem {
    public String type;
    public String title;
    public String content;
    /**
     * Sent as a URL string.
     */
    @JsonAdapter(UriAdapter.class)
    public Uri moreInfo;
    public String description;
    /**
     * Declared as a LinkedHashMap, so the entries keep the key order of the JSON object; the field
     * is null when the key is absent.
     */
    public LinkedHashMap<String, String> lookup;

    /**
     * Reads and writes a Uri as its string form; null stays null.
     */
    public static class UriAdapter extends TypeAdapter<Uri> {
        @Override
        public void write(JsonWriter out, Uri value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.toString());
            }
        }

        @Override
        public Uri read(JsonReader in) throws IOException {
            // Peeking first avoids the exception nextString would throw on a JSON null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Uri.parse does not validate its input, so any string, even a malformed one, becomes
            // a Uri object here.
            return Uri.parse(in.nextString());
        }
    }
}
