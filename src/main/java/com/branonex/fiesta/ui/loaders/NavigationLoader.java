/*
 * Packs the fields of a ViewModel into an Intent addressed to DiscosActivity, using the public
 * string constants as extra keys. The same constants are the names under which a receiver reads
 * the values back, so a key added here needs a matching read on that side.
 */
package com.branonex.fiesta.ui.loaders;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.branonex.fiesta.model.ViewModel;
import com.branonex.fiesta.ui.activities.DiscosActivity;

public class NavigationLoader {

    public static final String IMAGE = "IMAGE";
    public static final String TEXT = "TEXT";
    public static final String TEXTVIENES = "TEXTVIENES";
    public static final String VISITAS = "VISITAS";
    public static final String COMPARTIR = "COMPARTIR";
    public static final String ICONOPERSONAS = "ICONOPERSONAS";

    public static final String ICONOMAS = "ICONOMAS";
    public static final String ICONOTICK = "ICONOTICK";

    public static void navigate(AppCompatActivity activity, View transitionImage, ViewModel viewModel) {
        // The activity argument is the context the explicit intent is built from.
        Intent intent = new Intent(activity, DiscosActivity.class);
        intent.putExtra(IMAGE, viewModel.getImage());
        intent.putExtra(TEXT, viewModel.getText());
        intent.putExtra(VISITAS, viewModel.getVisitas());
        intent.putExtra(COMPARTIR, viewModel.getCompartir());
        intent.putExtra(ICONOPERSONAS, viewModel.getIconoPersonas());
        intent.putExtra(ICONOMAS, viewModel.getIconoMas());
        intent.putExtra(ICONOTICK, viewModel.getIconoTick());
        intent.putExtra(TEXTVIENES, viewModel.getTextVienes());
    }

}
