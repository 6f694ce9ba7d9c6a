/*
 * Shows a web page given by the "URL" extra and closes as soon as navigation reaches the Twitter
 * callback address, returning that address to the caller. A WebViewClient inspects each navigation
 * and lets every other URL load in place. A screen view is recorded when the activity is created.
 */
package com.branonex.fiesta.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.branonex.fiesta.Application;
import com.branonex.fiesta.R;
import com.branonex.fiesta.twitter.ConstantsTwitter;

public class TwitterWebActivity extends AppCompatActivity {

    private Intent mIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_web);

        Tracker t = ((Application) this.getApplication()).getTracker(
                Application.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("TwitterWebActivity");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        // The launching intent is kept and reused as the result, so the caller gets its own extras
        // back plus "result".
        mIntent = getIntent();
        String url=(String)mIntent.getExtras().get("URL");
        WebView webView = (WebView) findViewById( R.id.webview );
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the redirect to the callback ends the login; other pages load in the view.
                if (url.startsWith(ConstantsTwitter.TWITTER_CALLBACK))
                {
                    mIntent.putExtra("result", url);
                    setResult(RESULT_OK, mIntent);
                    finish();
                    // Returning true stops the WebView from loading the callback address itself.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl( url );
    }
}
