// Stand-in for the Firebase Realtime Database client: one node of the JSON file.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    /** The children in the database's key order: whole-number keys by value, then the rest as strings. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // Arrays yield no children here, while Firebase gives them index-keyed children.
        if (value != null && value.isJsonObject()) {
            List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(value.getAsJsonObject().entrySet());
            entries.sort((a, b) -> compareKeys(a.getKey(), b.getKey()));
            for (Map.Entry<String, JsonElement> entry : entries) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    private static int compareKeys(String a, String b) {
        Long x = wholeNumber(a), y = wholeNumber(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    }

    private static Long wholeNumber(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public <T> T getValue(Class<T> valueType) {
        // Gson sets fields directly and skips setters, unlike the Firebase client's mapper.
        return new Gson().fromJson(value, valueType);
    }
}
