/*
 * Asks the user to confirm favouriting or retweeting a tweet by opening a dialog that receives the
 * default shared preferences.
 */
package com.branonex.fiesta.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.branonex.fiesta.model.Tweet;
import com.branonex.fiesta.ui.loaders.MaterialDialogLoader;

public class TweetController {

    private MaterialDialogLoader materialDialogLoader = new MaterialDialogLoader();

    public void clickFav(Context context, Tweet t, int rtOrFav) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // rtOrFav 0 selects the favourite wording; any other value selects the retweet wording.
        if (rtOrFav == 0) {
            materialDialogLoader.showDialogTweetFavOrRT(context, sharedPreferences, t, rtOrFav, "marcar como favorito");
        } else {
            materialDialogLoader.showDialogTweetFavOrRT(context, sharedPreferences, t, rtOrFav, "retweetear");
        }
    }
}
