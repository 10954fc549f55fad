// Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth.java): the email it signed in
// with, and a display name made of the part of the email before '@'.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        // Firebase returns the profile's name instead, possibly null.
        int at = email.indexOf('@');
        return at >= 0 ? email.substring(0, at) : email;
    }
}
