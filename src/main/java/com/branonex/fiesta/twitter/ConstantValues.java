package com.branonex.fiesta.twitter;

/**
 * Keys of the Twitter login stored in the default SharedPreferences, and the values the OAuth
 * login flow needs, beside those of ConstantsTwitter (the consumer key and secret, the login flag,
 * the callback).
 */
public class ConstantValues extends ConstantsTwitter {
    public static final String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

    public static final String PREFERENCE_TWITTER_OAUTH_TOKEN = "TWITTER_OAUTH_TOKEN";
    public static final String PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET = "TWITTER_OAUTH_TOKEN_SECRET";
    /**
     * Name and profile image URL of the logged-in Twitter user.
     */
    public static final String PREFERENCE_TWITTER_NOMBRE = "TWITTER_NOMBRE";
    public static final String PREFERENCE_TWITTER_IMAGEN = "TWITTER_IMAGEN";
}
