// Stand-in for Firebase Authentication (firebase-auth): no sign-in service can be had here. Holds
// only the members the app calls.
package com.google.firebase.auth;

/**
 * The local account {@link FirebaseAuth} signed in.
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
