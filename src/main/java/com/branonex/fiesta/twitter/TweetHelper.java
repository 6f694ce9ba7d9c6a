/*
 * Wraps twitter4j's OAuth login and tweet posting, keeping the access token and secret in a
 * SharedPrefHelper store named by ConstantsTwitter. Login needs a fixed order:
 * getAuthenticationURL fetches a request token and returns the page to open, then
 * storeOAuthVerifier trades that token and the verifier from the callback for an access token and
 * saves it. After that, verifyLoginData reports whether both values are stored, the two sendTweet
 * methods post with them, and logOff deletes them. The shared Twitter instance gets the consumer
 * key and secret once, in the constructor.
 */
package com.branonex.fiesta.twitter;

import android.content.Context;
import android.util.Log;

import com.branonex.fiesta.ui.helper.SharedPrefHelper;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TweetHelper {

    /**
     * Copied from ConstantsTwitter in the constructor, although verifyLoginData and
     * sendTweet(String) read the preference keys straight from ConstantsTwitter.
     */
    public String OAUTH_CONSUMER_KEY;
    public String OAUTH_CONSUMER_SECRET;
    public String CALLBACKURL;
    public String TW_ACCTOKEN;
    public String TW_ACCTOKEN_SECRET;

    /**
     * Set by getAuthenticationURL; storeOAuthVerifier exchanges it with the verifier.
     */
    private RequestToken mRequestToken = null;
    /**
     * Holds the access token and secret under the TW_ACCTOKEN and TW_ACCTOKEN_SECRET keys; the
     * login state depends only on these two values.
     */
    SharedPrefHelper shrpref;
    /**
     * Used for the request-token exchange and for image tweets; the text tweet builds its own
     * instance instead.
     */
    private Twitter twitter;

    public TweetHelper(Context context)
    {

        this.OAUTH_CONSUMER_KEY = ConstantsTwitter.OAUTH_CONSUMER_KEY;
        this.OAUTH_CONSUMER_SECRET = ConstantsTwitter.OAUTH_CONSUMER_SECRET;
        this.CALLBACKURL = ConstantsTwitter.TWITTER_CALLBACK;
        this.TW_ACCTOKEN = ConstantsTwitter.TW_ACCTOKEN;
        this.TW_ACCTOKEN_SECRET = ConstantsTwitter.TW_ACCTOKEN_SECRET;

        shrpref = new SharedPrefHelper(ConstantsTwitter.SHARED_PREF_NAME, context);

        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(OAUTH_CONSUMER_KEY, OAUTH_CONSUMER_SECRET);
    }

    public Twitter getTwitter() {
        return twitter;
    }

    public void storeOAuthVerifier(String verifier) {
        AccessToken accessToken = null;
        try {
            // On a TwitterException nothing is written, so verifyLoginData keeps reporting
            // whatever was stored before.
            accessToken = twitter.getOAuthAccessToken(mRequestToken, verifier);

            shrpref.writeString(TW_ACCTOKEN, accessToken.getToken());
            shrpref.writeString(TW_ACCTOKEN_SECRET, accessToken.getTokenSecret());
        } catch (TwitterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets a new request token for CALLBACKURL and returns its login page, or null when Twitter
     * refuses it.
     */
    public String getAuthenticationURL(){
        try {
            mRequestToken = twitter.getOAuthRequestToken(CALLBACKURL);
        } catch (TwitterException e) {
            e.printStackTrace();
            return null;
        }
        return mRequestToken.getAuthenticationURL();
    }

    public void logOff(){
        shrpref.removeValue(TW_ACCTOKEN);
        shrpref.removeValue(TW_ACCTOKEN_SECRET);
    }

    /**
     * Checks only that both keys are present, not that Twitter still accepts the tokens.
     */
    public boolean verifyLoginData() {

        boolean loggedIn = false;

        if (shrpref.isExist(ConstantsTwitter.TW_ACCTOKEN)) {

            Log.e("shrpref.isExist","true");

            if (shrpref.isExist(ConstantsTwitter.TW_ACCTOKEN_SECRET)) {

                Log.e("shrpref.isExist->","true");

                loggedIn = true;
            }
                else Log.e("shrpref.isExist","false");

        }
        else Log.e("shrpref.isExist","false");

        return loggedIn;

    }

    /**
     * Returns true only when both stored tokens are non-null and updateStatus returns without a
     * TwitterException.
     */
    public boolean sendTweet(String tweet_text) {

        boolean sent = false;
        Log.e("Tweet send_tweet","started");

        String accessToken = shrpref.getString(ConstantsTwitter.TW_ACCTOKEN);
        String accessTokenSecret = shrpref.getString(ConstantsTwitter.TW_ACCTOKEN_SECRET);


        Log.e("accessToken= " + (accessToken != null), "accessTokenSecret " + (accessTokenSecret != null));

        if (accessToken != null && accessTokenSecret != null) {
            // A fresh configuration and instance are built on every call from the stored tokens,
            // so this path does not depend on the shared instance's state.
            Configuration conf = new ConfigurationBuilder()
                    .setOAuthConsumerKey(OAUTH_CONSUMER_KEY)
                    .setOAuthConsumerSecret(OAUTH_CONSUMER_SECRET)
                    .setOAuthAccessToken(accessToken)
                    .setOAuthAccessTokenSecret(accessTokenSecret)
                    .build();

            Twitter t = new TwitterFactory(conf).getInstance();

            try {
                t.updateStatus(tweet_text);
            } catch (TwitterException e) {
                e.printStackTrace();
                Log.e("Error Tweet NO Enviado", "FAIL");
                return sent;
            }

            Log.e("Tweet Enviado!!", "ok");
            sent = true;
        } else {
            Log.e("Error Tweet NO Enviado", "FAIL");
        }
        return sent;
    }

    /**
     * Like sendTweet(String), this posts with the stored tokens, through the shared instance.
     * Failures are only logged, and the caller gets no result.
     */
    public void sendTweet(File file, String message) {
        // Without both stored values it returns silently and posts nothing.
        if (!verifyLoginData()) {
            return;
        }
        try {
            StatusUpdate status = new StatusUpdate(message);
            status.setMedia(file);
            // The access token is set on the shared instance on each call, taken from the
            // preferences rather than from the login exchange.
            twitter.setOAuthAccessToken(new AccessToken(shrpref.getString(TW_ACCTOKEN), shrpref.getString(TW_ACCTOKEN_SECRET)));
            twitter.updateStatus(status);
        }catch (TwitterException e){
            Log.d("twe", "Pic upload fails " + e.getErrorMessage());
        }
    }

}
