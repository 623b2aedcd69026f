/*
 * Stand-in for com.google.firebase.FirebaseApp (firebase-common, not served here).
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {}

    /**
     * Never null here; Firebase gives null when resources hold no app options.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
