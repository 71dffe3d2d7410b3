// Stand-in for the InstagramApp sign-in helper (Instagram's OAuth needs Instagram's host): nobody is
// ever signed in; authorize() answers onFail.
package com.eldenex.activities;

import android.content.Context;

public class InstagramApp {
    public interface OAuthAuthenticationListener {
        void onSuccess();

        void onFail(String error);
    }

    private OAuthAuthenticationListener listener;

    public InstagramApp(Context context, String clientId, String clientSecret, String callbackUrl) {
    }

    public void setListener(OAuthAuthenticationListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (listener != null) listener.onFail("Instagram sign-in is not available.");
    }

    public boolean hasAccessToken() {
        return false;
    }

    public void resetAccessToken() {
    }

    /** No user to fetch: nobody is signed in. */
    public void fetchUserName() {
    }
}
