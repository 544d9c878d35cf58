// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served on Maven Central). Its tree is
// read over the database's REST shape, GET {base}/{path}.json, where base is the system property
// "hop.api.base" when set (the backend stand-in), else https://hop-driver.firebaseio.example.
package com.google.firebase.database;

public class FirebaseDatabase {

    static final String DEFAULT_BASE = "https://hop-driver.firebaseio.example";
    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** Read at each request, so a test may set the property after getInstance(). */
    static String baseUrl() {
        String base = System.getProperty("hop.api.base");
        if (base == null || base.isEmpty()) {
            base = DEFAULT_BASE;
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
