// Stand-in for the legacy Firebase client's FirebaseError: why a listener was cancelled.
package com.firebase.client;

public class FirebaseError {
    private final String message;

    public FirebaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
