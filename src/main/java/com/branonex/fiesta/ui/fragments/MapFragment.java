package com.branonex.fiesta.ui.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonex.fiesta.R;
import com.branonex.fiesta.ui.loaders.MaterialDialogLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the venue on a map with a marker titled with its name, and opens directions to it in the
 * phone's maps app by car, on foot or by public transport.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {

    private static final int REQUEST_LOCATION = 1;

    private double lat;
    private double log;
    private String nombre;
    private MapView mapView;
    private GoogleMap map;

    public MapFragment(){

    }

    /**
     * context is not kept: once attached, the fragment uses its host's context.
     */
    public MapFragment(double lat, double log, String nombre, Context context){
        this.lat = lat;
        this.log = log;
        this.nombre = nombre;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated through the no-argument constructor, the venue comes back from the saved state.
        if(savedInstanceState != null && savedInstanceState.containsKey("nombre")){
            lat = savedInstanceState.getDouble("lat");
            log = savedInstanceState.getDouble("log");
            nombre = savedInstanceState.getString("nombre");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);

        mapView = (MapView) v.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        comoLlegar(v, R.id.coche, "d");
        comoLlegar(v, R.id.andando, "w");
        comoLlegar(v, R.id.transporte, "r");

        return v;
    }

    /**
     * The mode is the maps app's: d driving, w walking, r public transport.
     */
    private void comoLlegar(View v, int id, final String modo){
        v.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + lat + "," + log + "&mode=" + modo));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.d("map", "No maps app: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Arrives after onCreateView has returned. If the view is gone by then, nothing is done.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(mapView == null)
            return;
        map = googleMap;
        LatLng disco = new LatLng(lat, log);
        map.addMarker(new MarkerOptions().position(disco).title(nombre));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(disco, 15));

        // The user's own position needs the location permission. Without it the dialog explains
        // why first, and its OK asks for it; the answer comes to onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED){
            map.setMyLocationEnabled(true);
        }else{
            new MaterialDialogLoader().showInfoPermissionsMap(this,
                    "Usamos tu ubicación solo para mostrarte en el mapa dónde estás respecto a la discoteca.",
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && map != null){
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        if(mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("lat", lat);
        outState.putDouble("log", log);
        outState.putString("nombre", nombre);
    }

    /**
     * The pager destroys the views of pages far from the current one, so the map goes with the
     * view rather than with the fragment.
     */
    @Override
    public void onDestroyView() {
        if(mapView != null)
            mapView.onDestroy();
        mapView = null;
        map = null;
        super.onDestroyView();
    }
}
