package com.branonex.fiesta.twitter;

public class ConstantsTwitter {
    public static final String PREFERENCE_TWITTER_IS_LOGGED_IN = "logged";
    public static final String OAUTH_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";//here put your key
    public static final String OAUTH_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";//here put your key
    /**
     * The authentication page redirects here with oauth_token and oauth_verifier. It is not a web
     * address, so TwitterWebActivity's WebView catches it instead of loading it.
     */
    public static final String TWITTER_CALLBACK = "oauth://fiesta";
    /**
     * SharedPreferences file name. TW_ACCTOKEN and TW_ACCTOKEN_SECRET are keys inside it, so
     * renaming any of them loses stored logins.
     */
    public static final String SHARED_PREF_NAME = "tweet_tst_App";
    public static final String TW_ACCTOKEN="twitter_access_token2";
    public static final String TW_ACCTOKEN_SECRET="twitter_access_token_secret2";

}
