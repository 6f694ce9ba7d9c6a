/*
 * Settings screen that edits two choice indices handed in by the caller and hands them back when
 * it closes. onCreate reads "spinner1" and "spinner2" from the launching intent into posiciones
 * and shows each in a spinner. Each spinner's selection listener writes the chosen index back into
 * the array. cerrarActivity is reached from both the toolbar's up arrow and the back key, and
 * returns the array as "result" together with resetea. The reset row opens a confirmation dialog
 * that receives the DAO and this activity.
 */
package com.branonex.fiesta.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.branonex.fiesta.Application;
import com.branonex.fiesta.R;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.ui.loaders.MaterialDialogLoader;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.reset)
    RelativeLayout reset;

    Spinner spinner;
    Spinner spinner2;

    /**
     * Two-element array: index 0 is the sort choice (0 "Mi orden", 1 alphabetical, 2 by visits)
     * and index 1 the count choice (0 "Mostrar 3", 1 "Mostrar 5", 2 "Mostrar 7").
     */
    private int[] posiciones;
    private DiscosDao discosDao;
    MaterialDialogLoader materialDialogLoader;
    /**
     * Returned to the caller as "resetea"; it stays 0 unless setResetea changes it.
     */
    private int resetea=0;

    /**
     * The base-class hooks for favourites and settings do nothing on this screen.
     */
    @Override
    protected void showFav(){

    }

    @Override
    protected void showSettings(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);

        // Records one screen view per creation; the screen name has to be set before send so the
        // hit carries it.
        Tracker t = ((Application) this.getApplication()).getTracker(
                Application.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("SettingsActivity");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        discosDao = new DiscosDao(this);
        materialDialogLoader = new MaterialDialogLoader();

        setTitle("");

        Intent intent = getIntent();

        Bundle b = intent.getExtras();

        // getInt yields 0 for a missing key, so an absent value selects the first item of its
        // spinner.
        posiciones = new int[]{b.getInt("spinner1"), b.getInt("spinner2")};

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrarActivity();
            }
        });

        Log.d("ppp",posiciones[0]+"  "+posiciones[1]);

        String [] ITEMS = {"Mi orden", "Alfabeticamente", "Numero visitas" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ITEMS);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner = (Spinner) findViewById(R.id.spinner);



        // Posted to the UI thread's queue, so it runs after onCreate returns and therefore after
        // setAdapter below; the selection it makes triggers onItemSelected, which writes the same
        // index back into posiciones.
        spinner.post(new Runnable() {
            public void run() {
                spinner.setSelection(posiciones[0]);
            }
        });

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Keeps the latest choice so cerrarActivity returns it; for example, picking
                // "Numero visitas" stores 2.
                posiciones[0]=position;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Spinner
        String [] ITEMS2 = {"Mostrar 3", "Mostrar 5", "Mostrar 7"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ITEMS2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner2.setAdapter(adapter2);

        spinner2.post(new Runnable() {
            public void run() {
                spinner2.setSelection(posiciones[1]);
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                posiciones[1] = position;
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getInstance is used because inside this listener this would refer to the
                // listener, not the activity.
                materialDialogLoader.showDialogWithPositiveAndNegativeReset(v.getContext(), "¿Está seguro que desea volver a mostrar todas las discotecas ignoradas?", "OK","Cancelar",discosDao,getInstance());
            }
        });

    }

    /**
     * This screen has no list, so null is returned here and setData ignores its argument.
     */
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void setData(ArrayList<Discos> mContentItems) {

    }

    public void setResetea(int reset){
        resetea=reset;
    }

    public SettingsActivity getInstance(){
        return this;
    }

    @Override
    public void onBackPressed() {
        cerrarActivity();
    }

    /**
     * Both the up arrow and the back key end here, so the caller receives RESULT_OK with the
     * current choices even when nothing was changed.
     */
    public void cerrarActivity(){
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result",posiciones);
        returnIntent.putExtra("resetea",resetea);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
