// Stand-in for Firebase Authentication (firebase-auth): no sign-in service can be had here. Only
// the result type of a sign-in task; the app reads nothing from it.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
