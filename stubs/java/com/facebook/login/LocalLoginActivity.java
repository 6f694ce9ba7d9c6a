/*
 * Stand-in for the Facebook SDK's login screen (a sign-in service, not served here): logs the
 * local user in at once, with the permissions asked for plus those already granted, and finishes
 * with RESULT_OK.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.HashSet;
import java.util.Set;

public class LocalLoginActivity extends Activity {

    static final String PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Set<String> granted = new HashSet<>(getIntent().getStringArrayListExtra(PERMISSIONS));
        AccessToken previous = AccessToken.getCurrentAccessToken();
        if (previous != null) {
            granted.addAll(previous.getPermissions());
        }
        AccessToken.setCurrentAccessToken(new AccessToken(granted));
        Profile.setCurrentProfile(new Profile("10001", "Usuario Local"));
        setResult(RESULT_OK);
        finish();
    }
}
