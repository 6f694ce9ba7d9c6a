/*
 * Shows a short list of favourite discos, capped at 3, 5 or 7 entries. onCreate binds the views,
 * reports the screen to Google Analytics and wires the toolbar's up button to finish with
 * RESULT_OK. It then maps the "spinner2" extra to the cap before starting a ParseGetDiscos
 * favourites fetch. loadData(List) trims a list to that cap and installs a fresh DiscosAdapter,
 * while the progress methods show and stop the circular spinner. numMaxFav is the state these
 * steps share, so the cap has to be set before a list is loaded.
 */
package com.branonex.fiesta.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.branonex.fiesta.Application;
import com.branonex.fiesta.R;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.parseData.ParseGetDiscos;
import com.branonex.fiesta.ui.adapters.DiscosAdapter;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavActivity extends BaseActivity {


    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    @InjectView(R.id.progressbar_circular)
    CircularProgressBar circularProgressBar;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;


    private DiscosAdapter adapter;
    private DiscosDao discosDao;
    private ItemTouchHelper mItemTouchHelper;
    private ArrayList<Discos> mContentItems = new ArrayList<>();
    ParseGetDiscos parseGetDiscos;

    /**
     * This is only a default, because the switch in onCreate overwrites it on every path.
     */
    private int numMaxFav = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // Must follow setContentView, since the injected fields are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        discosDao = new DiscosDao(this);

        //Google Analytics
        Tracker t = ((Application) getApplication()).getTracker(Application.TrackerName.APP_TRACKER);
        t.setScreenName("FavActivity");
        t.send(new HitBuilders.AppViewBuilder().build());

        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        parseGetDiscos = new ParseGetDiscos();

        // The up arrow ends this screen with RESULT_OK and an empty intent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        initParse();
        getFacebookShare().initFbLogin();
        getFacebookShare().initFb(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, which maps to a cap of 3. MainActivity sends
        // 1 when nothing is saved.
        int position = b.getInt("spinner2");
        Log.d("position", "" + position);

        // Example: position 2 gives a cap of 7, while -1 or any value outside 0 to 2 gives 5.
        switch (position) {
            case 0:
                numMaxFav = 3;
                break;
            case 1:
                numMaxFav = 5;
                break;
            case 2:
                numMaxFav = 7;
                break;
            case -1:
                numMaxFav = 5;
                break;
            default:
                numMaxFav = 5;
                break;
        }

        // The layout manager is set before the fetch starts, so an adapter installed later by
        // loadData has one to lay out with.
        createRecyclerView();
        parseGetDiscos.getFavDiscos(this);

    }

    @Override
    public void setData(ArrayList<Discos> mContentItems) {
        // Keeps a copy, so later changes to the caller's list do not reach this field.
        this.mContentItems = new ArrayList<>(mContentItems);
    }


    @Override
    protected void showFav() {
        //nada

    }

    @Override
    protected void showSettings() {
        //nada
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showLoadingProgress() {
        circularProgressBar.setVisibility(View.VISIBLE);
        // The cast requires the bar's indeterminate drawable to be a CircularProgressDrawable.
        CircularProgressDrawable draw = (CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable();
        draw.start();
    }

    public void hideLoadingProgress() {
        CircularProgressDrawable draw = (CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable();
        // progressiveStop lets the animation wind down, and INVISIBLE keeps the bar's space in the
        // layout.
        draw.progressiveStop();
        circularProgressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Keeps only the first numMaxFav items in the order received. For example, 8 items with a
     * cap of 3 keep items 0 to 2. An empty list gives an empty adapter.
     */
    public void loadData(List<Discos> items) {
        ArrayList<Discos> favs = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            if (i < numMaxFav) {
                favs.add(items.get(i));
            }
        }
        Log.d("size", "" + items.size());
        mContentItems = new ArrayList<>(favs);
        // A new adapter is built on every call and replaces any earlier one, holding only the
        // trimmed list.
        adapter = new DiscosAdapter(mContentItems, this, 3);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapter);
    }

    private void createRecyclerView() {

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that adapter changes do not alter its own dimensions.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Appends DAO entries with nonzero personal visits to mContentItems until it holds numMaxFav,
     * then sorts them by personal visits, highest first. Selection happens in DAO order, before
     * sorting. Example: with a cap of 2 and visits 0, 4, 1, 9, it skips 0, keeps 4 and 1, stops at
     * 9, and ends as 4, 1.
     */
    private void loadData() {
        List<Discos> discos = discosDao.findAll();

        for (Discos d : discos) {
            Log.d("ttt", d.getNombre() + " = " + d.getVisitasPersonal());
            if (d.getVisitasPersonal() == 0) {

            } else if (mContentItems.size() < numMaxFav) {
                mContentItems.add(d);
            } else {
                break;
            }
        }

        Collections.sort(mContentItems, new Comparator<Discos>() {
            @Override
            public int compare(Discos p1, Discos p2) {
                return p2.getVisitasPersonal() - p1.getVisitasPersonal();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the options menu has no items.
        return true;
    }


    private void initParse() {
        // Records the app open with the launching intent, then subscribes to push in the
        // background. The callback only logs success or the exception.
        ParseAnalytics.trackAppOpened(getIntent());
        ParsePush.subscribeInBackground("", new SaveCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    Log.d("com.parse.push",
                            "successfully subscribed to the broadcast channel.");
                } else {
                    Log.e("com.parse.push", "failed to subscribe for push", e);
                }
            }
        });
    }


}
