// Stand-in for Firebase Realtime Database's DataSnapshot (not served on Maven Central): the JSON subtree
// read at one location. A location with no data reads as JSON null and does not exist.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    /** The subtree mapped onto valueType's fields with Gson; null when there is no data. */
    public <T> T getValue(Class<T> valueType) {
        if (!exists()) {
            return null;
        }
        return new Gson().fromJson(value, valueType);
    }
}
