// Stand-in for the Firebase Realtime Database client: a node of the JSON file, read afresh at each
// listen, and reported on the main thread as the real client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {

    /** How long the answer takes to come back, as over a network. */
    private static final long ROUND_TRIP_MILLIS = 300;

    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    /**
     * Answers once per call, while Firebase keeps the listener and calls it again on every change
     * until it is removed.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        JsonElement node;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            node = JsonParser.parseReader(reader);
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
                }
            }
        } catch (Exception e) {
            DatabaseError error = new DatabaseError("Cannot read database " + file + ": " + e);
            main.postDelayed(() -> listener.onCancelled(error), ROUND_TRIP_MILLIS);
            return listener;
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        main.postDelayed(() -> listener.onDataChange(snapshot), ROUND_TRIP_MILLIS);
        return listener;
    }
}
