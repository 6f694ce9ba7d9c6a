/*
 * Builds and shows Material dialogs for the app's confirmations and notices, each with the
 * launcher icon and the primary color on its buttons. Every method creates a fresh builder,
 * attaches a button callback that carries out the confirmed action on the objects passed in, and
 * shows the dialog at once. The class keeps no state between calls. Confirmations act on the disco
 * store and list adapter, the stored Twitter session, a tweet through the Twitter API, or a
 * runtime permission request, and a negative button does nothing except where noted.
 */
package com.branonex.fiesta.ui.loaders;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.branonex.fiesta.R;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.model.Tweet;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.twitter.TwitterUtil;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.activities.SettingsActivity;
import com.branonex.fiesta.ui.adapters.DiscosAdapter;
import com.branonex.fiesta.ui.fragments.MapFragment;
import com.branonex.fiesta.ui.holders.DiscosHolder;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

public class MaterialDialogLoader {

    /**
     * Informational dialog with a single button; pressing it only closes the dialog, because no
     * callback is attached.
     */
    public void showDialogWithPositive(Context context, String content, String positiveText) {

        new MaterialDialog.Builder(context)
                .theme(Theme.DARK)
                .title(R.string.title)
                .content(content)
                .positiveText(positiveText)
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();
    }

    /**
     * The positive button sets mostrar to 0 on every stored disco, writes each back with its own
     * orden and flags the settings screen. The negative button only closes the dialog.
     */
    public void showDialogWithPositiveAndNegativeReset(Context context, String content, String positiveText, String negativeText, final DiscosDao discosDao, final SettingsActivity settingsActivity) {

        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Every stored disco is loaded first so the loop can change and save each
                        // one; an empty store changes nothing but still sets the flag below.
                        List<Discos> d = discosDao.findAll();
                        for (Discos discos : d) {
                            discos.setMostrar(0);
                            discosDao.update(discos);
                        }
                        // Runs after the updates, so the flag is set only once they have been
                        // issued.
                        settingsActivity.setResetea(1);
                    }
                })
                .theme(Theme.DARK)
                .title(R.string.title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .negativeColorRes(R.color.primaryColor)
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();

    }

    /**
     * Confirms removing the list row at position, which is captured when the dialog is built and
     * so refers to the row as it was at that moment.
     */
    public void showDialogWithPositiveAndNegative(Activity context, RecyclerView.ViewHolder viewHolder, final DiscosAdapter adapter, String content, String positiveText, String negativeText, final int position) {


        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                      adapter.remove(position);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Declining removes nothing but asks the adapter to rebind every visible
                        // row from its current data.
                        adapter.notifyDataSetChanged();

                    }

                })
                .theme(Theme.DARK)
                .title(R.string.title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .negativeColorRes(R.color.primaryColor)
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();
    }

    /**
     * Confirms switching the chosen disco from discotecas.get(0) to disco. The list needs at least
     * one entry, because get(0) is already read while the dialog text is built, so an empty list
     * throws before anything is shown.
     */
    public void showDialogWithPositiveAndNegativeChangedDiscoteca(final BaseActivity context, final DiscosAdapter adapter, final List<Discos> discotecas, final Discos disco, final DiscosDao discosDao, final DiscosHolder holder) {

        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {

                        // The visit is taken off the old disco through the holder, then both voy
                        // flags are swapped and saved, so the store ends with the old disco at
                        // false and the new one at true.
                        adapter.removeVisita(discotecas.get(0), holder);
                        discotecas.get(0).setVoy(false);
                        disco.setVoy(true);
                        discosDao.update(discotecas.get(0));
                        discosDao.update(disco);
                        // disco.isVoy() is true at this point because of the setVoy(true) call
                        // above.
                        context.share(disco, disco.isVoy());
                        // The new disco gets the visit and is passed to setFirst; the whole list
                        // is then redrawn and scrolled to its first position.
                        adapter.addVisita(disco, holder);
                        adapter.setFirst(disco);
                        adapter.notifyDataSetChanged();
                        context.getRecyclerView().scrollToPosition(0);

                    }

                    // Declining leaves both discos and the list as they were.
                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                })
                .title(R.string.app_name)
                .content("Está seguro que no irá a " + discotecas.get(0).getNombre() + " e irá a " + disco.getNombre() + " ?")
                .positiveText("Sí")
                .negativeText("No")
                .negativeColorRes(R.color.primaryColor)
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();
    }

    /**
     * Asks whether to sign out of Twitter and names the stored account in the text.
     */
    public void showDialogLogoutTwitter(final BaseActivity context, final SharedPreferences sharedPreferences, String nombre) {
        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Blanks every stored Twitter value and clears the logged-in flag.
                        // commit() writes synchronously, so the cleared state is saved before the
                        // UI is refreshed below.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
                        editor.putString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
                        editor.putBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false);
                        editor.putString(ConstantValues.PREFERENCE_TWITTER_NOMBRE, "");
                        editor.putString(ConstantValues.PREFERENCE_TWITTER_IMAGEN, "");
                        editor.commit();
                        // Session cookies are removed so a later web sign-in does not pick up the
                        // old session. CookieSyncManager.createInstance runs first because older
                        // Android versions need it before CookieManager is used.
                        CookieSyncManager.createInstance(context);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeSessionCookie();
                        // The shared Twitter client also drops its in-memory token, since clearing
                        // preferences alone would leave it set; updateUI then redraws from the
                        // cleared state.
                        TwitterUtil.getInstance().getTwitter().setOAuthAccessToken(null);
                        context.updateUI();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                })
                .title(R.string.app_name)
                .content("Desea desconectarse de Twitter? Se borraran los datos de " + nombre)
                .positiveText("Sí")
                .negativeText("No")
                .negativeColorRes(R.color.primaryColor)
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();
    }

    /**
     * Confirms favouriting or retweeting t. An rtOrFav of 0 means favourite and any other value
     * means retweet; rtOrFavString is only the verb shown in the text.
     */
    public void showDialogTweetFavOrRT(Context context, final SharedPreferences sharedPreferences, final Tweet t, final int rtOrFav, String rtOrFavString) {
        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The token pair is read from preferences when the user confirms, not when
                        // the dialog is built, and a new Twitter instance is made from it for this
                        // one request.
                        String accessTokenString =
                                sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, " ");
                        String accessTokenSecret =
                                sharedPreferences.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, " ");

                        AccessToken accessToken = new AccessToken(accessTokenString, accessTokenSecret);
                        final Twitter twitter = TwitterUtil.getInstance().getTwitterFactory().getInstance(accessToken);
                        if (rtOrFav == 0) {
                            // The request runs on a new thread because Android does not allow
                            // network calls on the main thread. A failure is only printed, and the
                            // user sees no message whether the call succeeds or fails.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        twitter.createFavorite(t.getId());
                                    } catch (TwitterException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            // The retweet uses the same pattern and the same print-only error
                            // handling.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        twitter.retweetStatus(t.getId());
                                    } catch (TwitterException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }


                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                    }

                })
                .title(R.string.app_name)
                .content("Desea " + rtOrFavString + " el tweet de  " + t.getUserTwitter().getNombre() + "?")
                .positiveText("Sí")
                .negativeText("No")
                .negativeColorRes(R.color.primaryColor)
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();
    }

    /**
     * Explains why permissions are needed and, when OK is pressed, asks the activity to request
     * them. The request code comes back in the activity's permission result callback.
     */
    public void showInfoPermissions(final BaseActivity context, String message, final String[] permissions, final int request) {
        new MaterialDialog.Builder(context)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        context.requestPermissions(permissions, request);
                    }
                })
                .theme(Theme.DARK)
                .title(R.string.title)
                .content(message)
                .positiveText("OK")
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();
    }

    /**
     * In this fragment variant, requestPermissions is called on the fragment, so the result
     * reaches the fragment's own callback rather than the activity's; the dialog uses the
     * fragment's context.
     */
    public void showInfoPermissionsMap(final MapFragment context, String message, final String[] permissions, final int request) {
        new MaterialDialog.Builder(context.getContext())
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        context.requestPermissions(permissions, request);
                    }
                })
                .theme(Theme.DARK)
                .title(R.string.title)
                .content(message)
                .positiveText("OK")
                .positiveColorRes(R.color.primaryColor)
                .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null))
                .show();
    }
}
