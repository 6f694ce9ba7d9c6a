package com.branonex.fiesta.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * One TwitterFactory and one shared Twitter for the whole app. The consumer key and secret are set
 * here; the service addresses come from twitter4j.properties on the class path.
 */
public class TwitterUtil {

    private static TwitterUtil instance;

    private TwitterFactory twitterFactory;
    private Twitter twitter;
    private Twitter appOnlyTwitter;
    /**
     * Kept so the access token exchange uses the same request token the login page was opened
     * with. Cleared by reset().
     */
    private RequestToken requestToken;

    private TwitterUtil() {
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
        configurationBuilder.setOAuthConsumerKey(ConstantsTwitter.OAUTH_CONSUMER_KEY);
        configurationBuilder.setOAuthConsumerSecret(ConstantsTwitter.OAUTH_CONSUMER_SECRET);
        twitterFactory = new TwitterFactory(configurationBuilder.build());
    }

    public static synchronized TwitterUtil getInstance() {
        if (instance == null)
            instance = new TwitterUtil();
        return instance;
    }

    public TwitterFactory getTwitterFactory() {
        return twitterFactory;
    }

    /**
     * The shared instance the login runs on. It holds the request token and, after the exchange,
     * the user's access token.
     */
    public synchronized Twitter getTwitter() {
        if (twitter == null)
            twitter = twitterFactory.getInstance();
        return twitter;
    }

    /**
     * Does network I/O, so it must be called off the main thread. The token is obtained once and
     * then returned again until reset(); a failure is thrown and nothing is kept.
     */
    public synchronized RequestToken getRequestToken() throws TwitterException {
        if (requestToken == null)
            requestToken = getTwitter().getOAuthRequestToken(ConstantValues.TWITTER_CALLBACK);
        return requestToken;
    }

    /**
     * A Twitter with application-only authentication, for reading (search) while nobody is logged
     * in. Does network I/O the first time, to obtain the bearer token.
     */
    public synchronized Twitter getAppOnlyTwitter() throws TwitterException {
        if (appOnlyTwitter == null) {
            ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
            configurationBuilder.setApplicationOnlyAuthEnabled(true);
            configurationBuilder.setOAuthConsumerKey(ConstantsTwitter.OAUTH_CONSUMER_KEY);
            configurationBuilder.setOAuthConsumerSecret(ConstantsTwitter.OAUTH_CONSUMER_SECRET);
            Twitter t = new TwitterFactory(configurationBuilder.build()).getInstance();
            t.getOAuth2Token();
            appOnlyTwitter = t;
        }
        return appOnlyTwitter;
    }

    /**
     * Drops the request token and the shared Twitter, so the next login starts from scratch.
     */
    public synchronized void reset() {
        requestToken = null;
        twitter = null;
    }
}
