/*
 * Detail screen for one disco passed in the launching intent. It shows the disco's name, visit
 * count and header image and fills tabs through a pager adapter. It also wires four share buttons
 * and an "add" button that marks the disco as the one the user goes to ("voy"). The order in
 * onCreate matters, since initDataIntent sets d and nombre, which initUiData, initViewPager and
 * the analytics screen name all read. Marking a disco updates its local record through DiscosDao,
 * the "disco" shared preference and the visit counter of the matching Parse "Discos" object.
 * Leaving by the toolbar arrow or the back key returns d and discoIbas as result extras.
 */
package com.branonex.fiesta.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.branonex.fiesta.Application;
import com.branonex.fiesta.PaletteTransformation;
import com.branonex.fiesta.R;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.model.Relaciones;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.ui.adapters.SampleFragmentPagerAdapter;
import com.branonex.fiesta.ui.loaders.PicassoImageLoader;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class DiscosActivity extends BaseActivity  {

    @InjectView(R.id.imgToolbar)
    ImageView imgToolbar;

    @InjectView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @InjectView(R.id.nombre)
    TextView nombreDisco;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.visitas)
    TextView visitas;

    @InjectView(R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.tabs)
    TabLayout tabLayout;

    @InjectView(R.id.share)
    ImageView share;

    @InjectView(R.id.shareFB)
    ImageView shareFB;

    @InjectView(R.id.shareTW)
    ImageView shareTW;

    @InjectView(R.id.shareWP)
    ImageView shareWP;

    @InjectView(R.id.add)
    ImageView add;

    PicassoImageLoader picassoImageLoader;

    private Discos d;
    AdView mAdView;
    int color;
    /**
     * The disco whose mark was moved away in the switch dialog, or null when the mark was placed
     * with no previous choice. It is returned to the caller only while DiscosDao finds a marked
     * disco.
     */
    private Discos discoIbas;
    DiscosDao discosDao;
    String nombre;
    private int position;

    /**
     * Expects the launching intent to carry a "disco" extra, because initUiData, initViewPager and
     * the screen name all dereference d.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before getFacebookShare sets up login and sharing
        // further down.
        FacebookSdk.sdkInitialize(
                getApplicationContext());
        setContentView(R.layout.activity_discos);
        // Injection looks views up in the inflated layout, so it must follow setContentView.
        ButterKnife.inject(this);
        discosDao = new DiscosDao(this);
        collapsingToolbarLayout.setTitle(" ");
        setTitle("");
        picassoImageLoader = new PicassoImageLoader();
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The layout may lack an ad view, and then no ad is requested.
        if (mAdView != null) {
            mAdView.loadAd(adRequest);
        }
        initToolbar();
        initDataIntent();
        initUiData();
        getFacebookShare().initFbLogin();
        getFacebookShare().initFb(savedInstanceState);

        // The primary colour until the palette callback succeeds; onError leaves it unchanged.
        color = getResources().getColor(R.color.primaryColor);
        new PaletteTransformation.PaletteCallback(imgToolbar) {
            @Override
            public void onSuccess(Palette palette) {
                int darkcolor = imgToolbar.getContext().getResources().getColor(R.color.primaryColorDark);
                int colorDefault = imgToolbar.getContext().getResources().getColor(R.color.primaryColor);
                // getMutedColor falls back to primaryColor when the palette has no muted swatch.
                // The same value is used as the content scrim.
                color = palette.getMutedColor(colorDefault);
                collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(colorDefault));
                collapsingToolbarLayout.setStatusBarScrimColor(palette.getDarkMutedColor(darkcolor));
            }
            @Override
            public void onError() {
            }
        };
        initViewPager();
        // Screen views are tracked per disco, as "DiscosActivity " followed by d's name.
        Tracker t = ((Application) getApplication()).getTracker(
                Application.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("DiscosActivity "+d.getNombre());

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void setData(ArrayList<Discos> mContentItems) {

    }

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SampleFragmentPagerAdapter adapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(), this, d, this);
        // The adapter receives the int colour held at this moment. A palette result that arrives
        // later changes the field but not this copy.
        adapter.setColor(color);
        viewPager.setAdapter(adapter);
        initTabLayout();

    }

    @Override
    protected void showFav() {

    }

    @Override
    protected void showSettings() {

    }

    public void initTabLayout() {
        // Runs after the pager's adapter is set, because the tabs are built from that adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow finishes with a result. "disco" is always d, and "discoIbas" is
        // discoIbas only while some disco is marked, otherwise null.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("disco", d);

                // A null list and an empty list both count as no marked disco.
                if(discosDao.findByVoy() != null && discosDao.findByVoy().size() > 0)
                {
                    b.putParcelable("discoIbas",discoIbas);
                }
                else
                {
                    b.putParcelable("discoIbas",null);
                }

                returnIntent.putExtras(b);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back builds the same result as the navigation arrow before the key is handed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("CDA", "onKeyDown Called");
            Intent returnIntent = new Intent();
            Bundle b = new Bundle();
            b.putParcelable("disco", d);
            if(discosDao.findByVoy() != null && discosDao.findByVoy().size() > 0)
            {
                b.putParcelable("discoIbas",discoIbas);
            }
            else
            {
                b.putParcelable("discoIbas",null);
            }
            returnIntent.putExtras(b);
            setResult(RESULT_OK,returnIntent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the disco, its list position (0 when absent) and an optional "relaciones" extra, whose
     * name is toasted. With no extras at all, d and nombre stay null.
     */
    public void initDataIntent() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            d = b.getParcelable("disco");
            nombre = d.getNombre();
            position = b.getInt("position");
            Log.d("visitas",""+d.getVisitas());
            Relaciones r = b.getParcelable("relaciones");
            if(r != null) {
                Toast.makeText(this, "" + r.getNombre(), Toast.LENGTH_SHORT).show();
            }else
            {
                Log.d("null","es un puto null");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, so its login and share results
        // reach it regardless of request code.
        if (getFacebookShare() != null)
            getFacebookShare().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        // REQUEST_CAMERA is the photo capture. REQUEST_TWITTER is the Twitter sign-in, whose
        // verifier is read from the "result" URL's query parameters.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                Log.d("fileuri", fileUri.toString());
               // This is the setData(String) overload, not the empty list overload above. It
               // receives the URI of the captured photo held in fileUri.
               setData(fileUri.toString());
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("cancel", "cancel");
            }
        }

        if(requestCode == REQUEST_TWITTER)
        {
            String datos;
            // Without data, or without a "result" extra, no token task starts, but updateUI still
            // runs.
            if(data != null)
            {
                if(data.getStringExtra("result")!=null)
                {
                    datos = data.getStringExtra("result");
                    Log.d("auth",datos);
                    if(datos != null && datos.startsWith(""))
                    {
                        Uri uri = Uri.parse(datos);

                        // The verifier is taken from the callback URL's query and handed to
                        // TwitterGetAccessTokenTask, which runs in the background.
                        String oauthVerifier = uri.getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);

                        new TwitterGetAccessTokenTask().execute(oauthVerifier);
                    }
                    else
                    {
                        new TwitterGetAccessTokenTask().execute("");
                    }
                }
            }

            // Runs for REQUEST_TWITTER whether or not any data came back.
            updateUI();
        }

    }

    /**
     * Sets the asset typeface on the name and the visit count, loads the header image and wires
     * the buttons. Each share button passes true when no disco is marked or the marked one has
     * this nombre, and false when a different disco is marked. With "A" marked and "B" shown,
     * share(d, false) runs.
     */
    public void initUiData() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), "HaloHandletter.otf");
        nombreDisco.setTypeface(typeface);
        visitas.setTypeface(typeface);

        nombreDisco.setText(nombre);
        visitas.setText(""+d.getVisitas());
        // The loader receives the collapsing toolbar along with the image view, so both can be
        // updated from the loaded image.
        picassoImageLoader.loadImageToolbar(d.getUrl_image(),imgToolbar,collapsingToolbarLayout);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discosDao.findByVoy() != null && discosDao.findByVoy().size() > 0) {
                    // Discos are matched by name here, not by id.
                    if (!discosDao.findByVoy().get(0).getNombre().equals(nombre)) {

                        share(d, false);
                    } else {

                        share(d, true);
                    }
                }else
                {
                    share(d,true);
                }
            }
        });

        // Same marked-disco rule as the share button, with the network name passed to shareRRSS.
        shareFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(discosDao.findByVoy() != null && discosDao.findByVoy().size() > 0) {
                    if (!discosDao.findByVoy().get(0).getNombre().equals(nombre)) {

                        shareRRSS(d, false, "Facebook");
                    } else {

                        shareRRSS(d, true, "Facebook");
                    }
                }else
                {
                    shareRRSS(d,true, "Facebook");
                }

            }
        });

        shareTW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discosDao.findByVoy() != null && discosDao.findByVoy().size() > 0) {
                    if (!discosDao.findByVoy().get(0).getNombre().equals(nombre)) {

                        shareRRSS(d, false, "Twitter");
                    } else {

                        shareRRSS(d, true, "Twitter");
                    }
                }else
                {
                    shareRRSS(d,true, "Twitter");
                }

            }
        });

        // WhatsApp follows the same rule as the other three share buttons.
        shareWP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(discosDao.findByVoy() != null && discosDao.findByVoy().size() > 0) {
                    if (!discosDao.findByVoy().get(0).getNombre().equals(nombre)) {

                        shareRRSS(d, false, "Whatsapp");
                    } else {

                        shareRRSS(d, true, "Whatsapp");
                    }
                }else
                {
                    shareRRSS(d,true, "Whatsapp");

                }

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Log.d("click","click add");

                // Marking d as "voy". With nothing marked yet, d is marked directly and counts a
                // visit and a personal visit. Otherwise a confirmation dialog moves the mark from
                // the current choice to d.
                if(d.isVoy()) {
                    Toast.makeText(v.getContext(), "Ya vas a " + d.getNombre(), Toast.LENGTH_SHORT).show();
                }else {
                    if (discosDao.findByVoy().size() == 0) {
                        d.setVoy(true);
                        // There was no previous choice, so nothing is reported as discoIbas.
                        discoIbas = null;
                        addVisita();
                    } else {

                        // The dialog works on the list fetched when the button was pressed. Only
                        // the positive button has a handler, so answering "No" changes nothing.
                        final List<Discos> discotecas = discosDao.findByVoy();

                        new MaterialDialog.Builder(v.getContext())
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {

                                        // discoIbas and discotecas.get(0) are the same object. It
                                        // ends up with voy false and one visit fewer, so a count
                                        // of 5 becomes 4 before update stores it.
                                        discoIbas = discotecas.get(0);
                                        discoIbas.setVoy(false);
                                        discotecas.get(0).setVoy(false);
                                        discotecas.get(0).setVisitas(discotecas.get(0).getVisitas()-1);
                                        discosDao.update(discotecas.get(0));

                                        // The new disco is marked only after the previous one's
                                        // local record has been saved.
                                        d.setVoy(true);
                                        addVisita();

                                        // The previous disco's server count is lowered with
                                        // increment(-1) rather than set from the local value, so
                                        // changes made meanwhile by other clients are kept. A
                                        // failed fetch skips the decrement silently.
                                        ParseQuery<ParseObject> query = ParseQuery.getQuery("Discos");

                                        query.getInBackground(discotecas.get(0).getId(), new GetCallback<ParseObject>() {
                                            public void done(ParseObject parseDisco, ParseException e) {
                                                if (e == null) {
                                                    parseDisco.increment("visitas", -1);
                                                    parseDisco.saveInBackground();
                                                }
                                            }
                                        });
                                    }
                                })
                                .title(R.string.app_name)
                                .content("Está seguro que no irá a "+discotecas.get(0).getNombre()  + " e irá a " + d.getNombre() + " ?")
                                .positiveText("Sí")
                                .positiveColorRes(R.color.primaryColor)
                                .negativeText("No")
                                .negativeColorRes(R.color.primaryColor)
                                .icon(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null))
                                .show();
                    }
                }

            }
        });
    }

    /**
     * Counts the visit and the personal visit of the newly chosen d: locally, on the server, and
     * as "disco".
     */
    private void addVisita() {
        // DiscosDao.addVisita runs first, then the local count rises by one and the record is
        // saved, so 4 becomes 5.
        discosDao.addVisita(d);
        d.setVisitas(d.getVisitas()+1);
        discosDao.update(d);
        // Both callers set voy to true before calling, so this always shares with true.
        share(d, d.isVoy());
        visitas.setText(""+d.getVisitas());

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // The chosen disco's name is stored under "disco", and commit writes it synchronously
        // before the Parse query starts.
        editor.putString("disco", d.getNombre());
        editor.commit();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Discos");

        // The server increments its own count; a failed fetch is only logged and the server
        // value is not incremented.
        query.getInBackground(d.getId(), new GetCallback<ParseObject>() {
            public void done(ParseObject parseDisco, ParseException e) {
                if (e == null) {
                    // increment adds one on the server itself, so the server total can differ from
                    // the local count shown in visitas.
                    parseDisco.increment("visitas");
                    parseDisco.saveInBackground();
                } else {
                    Log.d("yy","pufo"+d.getId());
                }
            }
        });
    }
}
