/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): keeps the login callbacks
 * registered with it, one per request code, the last registration winning, and hands each the
 * result of its login screen when the calling activity's onActivityResult passes it on.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, FacebookCallback<LoginResult>> loginCallbacks = new HashMap<>();

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = loginCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new LoginResult());
        } else {
            callback.onCancel();
        }
        return true;
    }

    /** Stand-in plumbing for LoginManager: keeps the login callback of a request code. */
    public void registerCallback(int requestCode, FacebookCallback<LoginResult> callback) {
        loginCallbacks.put(requestCode, callback);
    }
}
