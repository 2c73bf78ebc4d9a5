// Stand-in for Firebase Authentication (firebase-auth): no sign-in service can be had here. Holds
// only the members the app calls; it signs in a local account for the e-mail asked for.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One instance per process, so a signed-in user stays signed in until the process ends.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final List<AuthStateListener> authStateListeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * The signed-in user, or null before any sign-in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Registers the listener and calls it at once with the current state, then again on every
     * sign-in.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        authStateListeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        authStateListeners.remove(listener);
    }

    /**
     * Signs in the local account for this e-mail; any password is accepted. The user id is the
     * same for the same e-mail. Listeners are told before the completed task is returned.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        currentUser = new FirebaseUser(
                UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString());
        for (AuthStateListener listener : authStateListeners) {
            listener.onAuthStateChanged(this);
        }
        return Tasks.forResult(new AuthResult());
    }

    public interface AuthStateListener {

        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }
}
