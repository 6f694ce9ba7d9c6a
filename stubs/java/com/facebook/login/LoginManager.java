/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): logs a local user in when
 * asked. A login sets the current AccessToken (a token generated here, holding the permissions
 * asked for plus those already granted) and the current Profile, then reports onSuccess on the
 * main thread to the callbacks of the CallbackManager last passed to registerCallback and of the
 * one last passed to a LoginButton.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    private static final String LOCAL_USER_ID = "10001";
    private static final String LOCAL_USER_NAME = "Usuario Local";

    private static LoginManager instance;

    private CallbackManager callbackManager;
    private CallbackManager buttonCallbackManager;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.addLoginCallback(callback);
        this.callbackManager = callbackManager;
    }

    /** Stand-in plumbing for LoginButton.registerCallback. */
    public synchronized void registerButtonCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.addLoginCallback(callback);
        this.buttonCallbackManager = callbackManager;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Collection<String> permissions) {
        Set<String> granted = new HashSet<>(permissions);
        AccessToken previous = AccessToken.getCurrentAccessToken();
        if (previous != null) {
            granted.addAll(previous.getPermissions());
        }
        AccessToken token = new AccessToken("local-" + UUID.randomUUID().toString(), granted);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(LOCAL_USER_ID, LOCAL_USER_NAME));

        final LoginResult result = new LoginResult(token);
        final CallbackManager registered;
        final CallbackManager button;
        synchronized (this) {
            registered = callbackManager;
            button = buttonCallbackManager != callbackManager ? buttonCallbackManager : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registered != null) {
                    registered.reportLoginSuccess(result);
                }
                if (button != null) {
                    button.reportLoginSuccess(result);
                }
            }
        });
    }
}
