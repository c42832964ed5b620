// Stand-in for the Firebase Realtime Database client (not served by any registry here): the
// "server" is a local JSON document, named by the system property firebase.database.file.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
