/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): keeps the login callbacks
 * registered with it. The local login never goes through another activity, so onActivityResult
 * has nothing to handle.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager {

    private final List<FacebookCallback<LoginResult>> loginCallbacks = new ArrayList<>();

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Stand-in plumbing for LoginManager and LoginButton: keeps a login callback. */
    public synchronized void addLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallbacks.add(callback);
    }

    /** Stand-in plumbing for LoginManager: reports a login to every callback kept here. */
    public void reportLoginSuccess(LoginResult result) {
        List<FacebookCallback<LoginResult>> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(loginCallbacks);
        }
        for (FacebookCallback<LoginResult> callback : callbacks) {
            callback.onSuccess(result);
        }
    }
}
