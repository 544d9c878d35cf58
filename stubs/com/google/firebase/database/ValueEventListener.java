// Stand-in for Firebase Realtime Database's ValueEventListener (not served on Maven Central): told the
// value at a DatabaseReference, or why it could not be read. Called on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
