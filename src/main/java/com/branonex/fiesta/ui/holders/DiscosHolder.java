/*
 * Holds references to the views of one disco row so an adapter can fill the row without searching
 * its layout again on every bind. The constructor looks up eight child views by id once, and each
 * public field is assigned only there. A field stays null if the inflated layout has no view with
 * that id.
 */
package com.branonex.fiesta.ui.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branonex.fiesta.R;

public class DiscosHolder extends RecyclerView.ViewHolder  {

    public TextView nombre;
    public ImageView imagen;
    public ImageView icono;
    public TextView visitas;
    public ImageView add;
    public ImageView share;
    public ImageView vienes;
    public TextView vienesText;

    public DiscosHolder(View itemView) {

        super(itemView);

        nombre = (TextView) itemView.findViewById(R.id.nombre);
        imagen = (ImageView) itemView.findViewById(R.id.imagen);
        icono = (ImageView) itemView.findViewById(R.id.icono);
        visitas = (TextView) itemView.findViewById(R.id.visitas);
        vienesText = (TextView) itemView.findViewById(R.id.vienesText);
        add = (ImageView) itemView.findViewById(R.id.add);
        share = (ImageView) itemView.findViewById(R.id.share);
        vienes = (ImageView) itemView.findViewById(R.id.vienes);


    }


}
