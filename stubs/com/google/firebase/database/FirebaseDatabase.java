// Stand-in for the Firebase Realtime Database client: the database is a local JSON file, named by
// the system property "firebase.database.file" (default stubs/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.file", "stubs/database.json"), path);
    }
}
