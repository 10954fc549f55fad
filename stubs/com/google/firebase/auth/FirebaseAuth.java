// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served by any registry
// reached here). Nothing is verified: signing in with a non-empty email makes that email the current
// user; an empty email fails. The signed-in email is kept in the application's SharedPreferences, as the
// real library keeps its user across restarts.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final String PREFS = "firebase_auth_stand_in";
    private static final String KEY_EMAIL = "email";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Used where no Application exists (plain JVM). */
    private String memoryEmail;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null when signed out. */
    public FirebaseUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        String email = prefs != null ? prefs.getString(KEY_EMAIL, null) : memoryEmail;
        return TextUtils.isEmpty(email) ? null : new FirebaseUser(email);
    }

    /** Succeeds for any non-empty email (the password is not checked); fails for an empty one. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        // The password is never checked here, unlike Firebase, which fails the task for a wrong
        // password.
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_EMAIL, email).apply();
        } else {
            memoryEmail = email;
        }
        final FirebaseUser user = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_EMAIL).apply();
        }
        memoryEmail = null;
    }

    private static SharedPreferences prefs() {
        Context app = ActivityThread.currentApplication();
        return app != null ? app.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
