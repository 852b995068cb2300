// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// no registry here serves. The database is a JSON export read from the file named by the system
// property "firebase.database" (default stubs/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Needs no initialized FirebaseApp, unlike the real getInstance.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database", "stubs/database.json"), path);
    }
}
