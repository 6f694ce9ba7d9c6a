/*
 * Runs the main list of discos. onCreate sets up analytics, the drawer and the spinner, makes sure
 * one Ads row exists and uses it to open the intro once. It also reads the saved sort choice,
 * builds the RecyclerView around a list shared with the adapter, and starts a ParseGetDiscos fetch
 * of all discos. loadData(List) refills that list, sorts it by the saved choice through one of the
 * three orderBy methods, and moves the disco stored under "disco" to the top. onActivityResult
 * applies results from the settings screen (request 0), a returned disco (request 150), the camera
 * and Twitter login, and search text goes to the adapter's filter.
 */
package com.branonex.fiesta.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.branonex.fiesta.Application;
import com.branonex.fiesta.R;
import com.branonex.fiesta.dao.AdsDao;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Ads;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.parseData.ParseGetDiscos;
import com.branonex.fiesta.twitter.ConstantValues;
import com.branonex.fiesta.ui.adapters.DiscosAdapter;
import com.branonex.fiesta.ui.helper.MyJazzyScrollListener;
import com.branonex.fiesta.ui.helper.OnStartDragListener;
import com.branonex.fiesta.ui.helper.SimpleItemTouchHelperCallback;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class MainActivity extends BaseActivity implements OnStartDragListener, SearchView.OnQueryTextListener {


    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.progressbar_circular)
    CircularProgressBar circularProgressBar;

    private DiscosDao discosDao;
    private AdsDao adsDao;

    private DiscosAdapter adapter;

    private ArrayList<Discos> mContentItems = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;
    private ParseGetDiscos parseGetDiscos;

    MenuItem item;

    SearchView searchView;

    /**
     * Sort choice read in onCreate and handed to the adapter when it is built. loadData rereads
     * the preference instead of using this field.
     */
    private int orden;

    AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before setContentView and well before the Facebook share
        // setup at the end of onCreate.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        //Google Analytics
        Tracker t = ((Application) getApplication()).getTracker(Application.TrackerName.APP_TRACKER);
        t.setScreenName("MainActivity");
        t.send(new HitBuilders.AppViewBuilder().build());

        setTitle("#MParty");

        initDrawer(1);
        showLoadingProgress();

        adsDao = new AdsDao(this);

        // Creates the Ads row when none exists, so that the get(0) below has a row to read.
        if (adsDao.findAll() == null || adsDao.findAll().size() == 0) {
            Ads ads = new Ads(0, "interstitial1");
            Log.d("add", "ads");
            adsDao.create(ads);
        } else {
            Log.d("add", "no ads");
        }
        // The intro is shown once, on the first start.
        Ads primera = adsDao.findAll().get(0);
        if (primera.getPrimeraVez() == 0) {
            primera.setPrimeraVez(1);
            adsDao.update(primera);
            startActivity(new Intent(this, MyIntroActivity.class));
        }

        // Logs a Base64 SHA digest of each signing certificate of the package. Either exception
        // skips the logging, and start-up goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.branonex.fiesta",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


        discosDao = new DiscosDao(this);
        parseGetDiscos = new ParseGetDiscos();

        // -1 when no sort choice has been saved yet. The adapter's search follows it.
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        orden = sharedPref.getInt("spinner1", -1);

        createRecyclerView();
        // createRecyclerView must run first, because loadData fills the list built there and uses
        // the adapter.
        parseGetDiscos.getAllDiscos(this);

        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());

        getFacebookShare().initFbLogin();
        getFacebookShare().initFb(savedInstanceState);

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            Log.d("resumo", "notifico");
            // On return to this screen, only the row at the index from getChanged() is redrawn.
            adapter.notifyItemChanged(getChanged());
        }

    }

    public SearchView getSearchView() {
        return searchView;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Relies on mItemTouchHelper from createRecyclerView, and hands it the row whose drag is
        // starting.
        mItemTouchHelper.startDrag(viewHolder);
    }

    private void createRecyclerView() {

        // This list instance is shared with the adapter. loadData refills it, and the sort
        // methods reorder it in place.
        mContentItems = new ArrayList<>();
        adapter = new DiscosAdapter(mContentItems, this, orden);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The callback wraps the adapter, so drag and swipe gestures on rows reach it.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);


        // This fade animator, with an overshoot tension of 1, is replaced by a DefaultItemAnimator
        // once loadData runs.
        FadeInAnimator fade = new FadeInAnimator(new OvershootInterpolator(1f));
        recyclerView.setItemAnimator(fade);


    }


    @Override
    public void setData(ArrayList<Discos> mContentItems) {
        // Stores the given list itself, not a copy.
        this.mContentItems = mContentItems;
    }


    public void loadData(List<Discos> items) {
        // Clearing and refilling keeps the list instance the adapter holds, so one
        // notifyDataSetChanged updates the view.
        mContentItems.clear();
        mContentItems.addAll(items);

        int prefs = getPreferences(MODE_PRIVATE).getInt("spinner1", -1);

        Log.d("spinner", "" + prefs);

        // Example: -1 or 1 sorts by name, 2 by visits, and 0 or any other value by getOrden.
        if (prefs == -1 || prefs == 1) {
            orderByName();
        } else if (prefs == 2) {
            orderByVisitas();
        } else {
            orderByMe();
        }

        // Each orderBy method already calls goFirst, so this repeats the move on the sorted list.
        goFirst();

        adapter.notifyDataSetChanged();

        // Setting the adapter again on every load rebinds all rows.
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A reload replaces the listener rather than adding another.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new MyJazzyScrollListener());

        recyclerView.setVisibility(View.VISIBLE);
    }

    public void goFirst() {
        Log.d("vv", "se llama a gofirst");
        // Reads the default shared preferences, a different store from the activity preferences
        // that hold the sort choice. The adapter must exist, since its activity supplies the
        // context.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(adapter.getActivity().getApplicationContext());
        if (sharedPref.getString("disco", null) != null) {
            Log.d("rr", "go first");
            Discos d2 = null;
            // When several entries share the stored name, the last one wins. Example: with A, B, C
            // and "C" stored, the list becomes C, A, B.
            for (Discos d : mContentItems) {
                if (sharedPref.getString("disco", "").equals(d.getNombre())) {
                    d2 = d;
                }
            }

            if (d2 != null) {
                mContentItems.remove(d2);
                mContentItems.add(0, d2);
            }
        }

    }

    public void orderByMe() {
        Log.d("www", "visitas");


        // Ascending by getOrden. Collections.sort is stable, so equal values keep their previous
        // relative order.
        Collections.sort(mContentItems, new Comparator<Discos>() {
            @Override
            public int compare(Discos p1, Discos p2) {
                return Integer.compare(p1.getOrden(), p2.getOrden());
            }
        });


        goFirst();

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void orderByVisitas() {
        Log.d("www", "visitas");
        // Descending by visit count. Example: visits 3, 10, 7 become 10, 7, 3.
        Collections.sort(mContentItems, new Comparator<Discos>() {
            @Override
            public int compare(Discos p1, Discos p2) {
                return p2.getVisitas() - p1.getVisitas();
            }
        });
        goFirst();
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    public void orderByName() {
        Log.d("www", "nombre");

        // String.compareTo is case-sensitive, so names starting with capitals sort before
        // lowercase ones.
        Collections.sort(mContentItems, new Comparator<Discos>() {
            @Override
            public int compare(Discos p1, Discos p2) {
                return p1.getNombre().compareTo(p2.getNombre());

            }
        });
        goFirst();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    public void showLoadingProgress() {
        circularProgressBar.setVisibility(View.VISIBLE);
        CircularProgressDrawable draw = (CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable();
        // start runs the indeterminate animation, and the cast above only holds if the drawable is
        // a CircularProgressDrawable.
        draw.start();
    }

    public void hideLoadingProgress() {
        CircularProgressDrawable draw = (CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable();
        // INVISIBLE rather than GONE, so the layout keeps the bar's space.
        draw.progressiveStop();
        circularProgressBar.setVisibility(View.INVISIBLE);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer toggle's indicator with the drawer state after restoration.
        // actionBarDrawerToggle belongs to the base activity.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    protected void showFav() {
        Intent i = new Intent(this, FavActivity.class);
        Bundle b = new Bundle();
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        // Sends the saved favourites choice, or 1 when unset, which FavActivity maps to a cap of
        // 5. Request code 1 has no branch in onActivityResult here.
        b.putInt("spinner2", sharedPref.getInt("spinner2", 1));

        i.putExtras(b);
        startActivityForResult(i, 1);
    }

    @Override
    protected void showSettings() {

        Intent i = new Intent(this, SettingsActivity.class);
        Bundle b = new Bundle();
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        // These defaults of 1 differ from the -1 that loadData uses for spinner1, but both values
        // sort by name there.
        b.putInt("spinner1", sharedPref.getInt("spinner1", 1));
        b.putInt("spinner2", sharedPref.getInt("spinner2", 1));

        i.putExtras(b);
        startActivityForResult(i, 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook callback manager sees every result first, whatever the request code.
        if (getFacebookShare() != null) {
            getFacebookShare().getCallbackManager().onActivityResult(requestCode, resultCode, data);

        }

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // A String overload of setData receives the captured file's URI.
                setData(fileUri.toString());
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("cancel", "cancel");
            }
        }

        //autenticacion twitter
        if (requestCode == REQUEST_TWITTER) {

            if (data != null && data.getStringExtra("result") != null) {


                String datos = data.getStringExtra("result");
                Log.d("auth", datos);
                if (datos != null && datos.startsWith("")) {
                    // The verifier is read from the query of the returned callback URL and passed
                    // to the access token task.
                    String oauthVerifier = Uri.parse(datos)
                            .getQueryParameter(ConstantValues.URL_PARAMETER_TWITTER_OAUTH_VERIFIER);
                    new TwitterGetAccessTokenTask().execute(oauthVerifier);
                } else {
                    new TwitterGetAccessTokenTask().execute("");
                }
            }
            // Runs whenever REQUEST_TWITTER returns, even without data.
            updateUI();
        }

        // Only when the returned disco has isVoy set: it replaces the entry with the same name,
        // and also the entry named like "discoIbas" if one was sent. Each is replaced at its own
        // index, then the chosen disco goes first, as after "voy" in the list.
        if (requestCode == 150 && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            Discos d = b.getParcelable("disco");

            if (d.isVoy()) {
                Discos discoIbas = b.getParcelable("discoIbas");
                // Each replacement removes and inserts at the same index, so the list size and the
                // loop index stay valid.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    Discos d2 = adapter.getItems().get(i);
                    if (d2.getNombre().equals(d.getNombre())) {
                        adapter.getItems().remove(i);
                        adapter.getItems().add(i, d);
                        adapter.notifyDataSetChanged();
                    } else if (discoIbas != null) {
                        Log.d("discoIbas", discoIbas.getNombre());
                        if (d2.getNombre().equals(discoIbas.getNombre())) {
                            adapter.getItems().remove(i);
                            adapter.getItems().add(i, discoIbas);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }
                adapter.goFirst();
                adapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 0 && resultCode == RESULT_OK) {
            // result holds two ints: the sort choice at index 0 and the favourites choice at index
            // 1.
            int[] position = data.getIntArrayExtra("result");
            int resetea = data.getIntExtra("resetea", 0);

            SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt("spinner1", position[0]);
            editor.putInt("spinner2", position[1]);
            // commit saves both values before the sort below and any later reload read them.
            editor.commit();
            adapter.setOrden(position[0]);

            // Re-sorts now only on a reset or on a choice other than -1 and 0. Example: choice 2
            // without a reset sorts by visits. Choice 0 without a reset leaves the order until the
            // next load. Choice -1 with a reset takes the visits branch, and then getAllDiscos
            // starts a new fetch.
            if (resetea == 1 || (position[0] != -1 && position[0] != 0)) {
                if (position[0] == 0) {
                    orderByMe();

                } else if (position[0] == 1) {
                    orderByName();
                } else {
                    orderByVisitas();
                }
                if (resetea == 1) {
                    Log.d("RESET", "reseteando");
                    parseGetDiscos.getAllDiscos(this);
                }
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every keystroke filters through the adapter, and returning true marks the change as
        // handled.
        adapter.filter(query);
        return true;
    }

    /**
     * Matches names case-insensitively by substring, building a new list and leaving models
     * unchanged. Example: the query "Luna" matches a name "Sala luna".
     */
    private List<Discos> filter(List<Discos> models, String query) {
        query = query.toLowerCase();

        final List<Discos> filteredModelList = new ArrayList<>();
        for (Discos model : models) {
            final String text = model.getNombre().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The search item's action view is cast to the support SearchView, and getSearchView
        // returns this stored reference.
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(this);


        return true;
    }

}
