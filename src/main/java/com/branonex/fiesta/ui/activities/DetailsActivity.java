/*
 * Reads the photo list and the start index from the launching intent, hands them to a
 * PhotoFullAdapter with a Picasso-backed loader, and turns the pager to that index.
 */
package com.branonex.fiesta.ui.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.branonex.fiesta.R;
import com.branonex.fiesta.ui.adapters.PhotoFullAdapter;
import com.branonex.fiesta.ui.loaders.PicassoImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over the photos in "IMAGENES", opened at the one in "INDICE".
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The launching intent must carry extras, or getExtras returns null and the next line
        // throws; a missing INDICE reads as 0 and opens the first photo.
        Bundle b = getIntent().getExtras();
        ArrayList<String> imagenes = b.getStringArrayList("IMAGENES");
        int indice = b.getInt("INDICE");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotoFullAdapter(this, imagenes, new PicassoImageLoader(), indice));
        viewPager.setCurrentItem(indice);
    }
}
