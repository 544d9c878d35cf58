// Stand-in for Firebase Realtime Database's DatabaseError (not served on Maven Central): why the
// stand-in could not read a location (network failure, HTTP error status, unreadable JSON).
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
