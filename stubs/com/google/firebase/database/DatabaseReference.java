// Stand-in for the Firebase Realtime Database client: reads one path of the JSON document that
// the system property firebase.database.file names, and answers on the main thread as the real
// client does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * The real client rejects a child name containing '.', '#', '$', '[' or ']' with a
     * DatabaseException, but this stub joins any name into the path.
     */
    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node = null;
        DatabaseError error = null;
        String file = System.getProperty("firebase.database.file");
        if (file != null && new File(file).exists()) {
            try (Reader reader = new FileReader(file)) {
                node = JsonParser.parseReader(reader);
                for (String name : path.split("/")) {
                    node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
                }
            } catch (Exception e) {
                error = new DatabaseError(e.getMessage());
            }
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        final DatabaseError cancelled = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cancelled != null) {
                    listener.onCancelled(cancelled);
                } else {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }
}
