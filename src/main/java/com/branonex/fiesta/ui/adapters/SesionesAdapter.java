/*
 * Shows a list of Relaciones records in a RecyclerView, one card per record. getItemViewType picks
 * the layout: a record whose nombre is null becomes a single-text card showing only its
 * descripcion, and any other record becomes a contact card with name, phone, description and up to
 * four event images. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches on the holder class to that holder's bindTitular. Tapping an image opens
 * DetailsActivity with the record's whole image list and the index of the tapped slot.
 */
package com.branonex.fiesta.ui.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branonex.fiesta.R;
import com.branonex.fiesta.model.Relaciones;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.activities.DetailsActivity;
import com.branonex.fiesta.ui.loaders.PicassoImageLoader;

import java.util.ArrayList;

public class SesionesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position in every callback, so its size is the item count and each index must stay
     * valid while the RecyclerView shows it.
     */
    private ArrayList<Relaciones> datos;
    private BaseActivity activity;
    /**
     * View-type codes returned by getItemViewType: 0 selects the single-text card and 1 the
     * contact card.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_CELL = 1;

    public SesionesAdapter(ArrayList<Relaciones> datos, BaseActivity activity) {
        this.datos = datos;
        this.activity = activity;

    }


    @Override
    public int getItemCount() {
        // The list given to the constructor is dereferenced here, so it must be non-null.
        return datos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        View v;
        // Any type other than TYPE_CELL, TYPE_HEADER included, gets the no_relaciones_card layout
        // with a NoRelacionesViewHolder.
        if (i == TYPE_CELL) {
            // attachToRoot is false because the RecyclerView adds the row itself; passing the
            // parent still gives the card the right layout params.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sesiones_card, viewGroup, false);
            vh = new AppsViewHolder(v,activity);
            return vh;
        } else {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_relaciones_card, viewGroup, false);
            vh = new NoRelacionesViewHolder(v);
            return vh;

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on the holder class rather than the view type; onCreateViewHolder chose the
        // class from the same type, so the two agree.
        if (viewHolder instanceof AppsViewHolder) {
            Relaciones item = datos.get(i);
            if (item != null) {
                ((AppsViewHolder) viewHolder).bindTitular(item);
            }
        }else{
            Relaciones item = datos.get(i);
            ((NoRelacionesViewHolder) viewHolder).bindTitular(item);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only nombre decides the type. A record with any non-null name gives TYPE_CELL (1), and
        // one with a null name gives TYPE_HEADER (0), whatever its other fields hold.
        return datos.get(position).getNombre() == null ? TYPE_HEADER : TYPE_CELL;
    }

    /**
     * Holder for the single-text card; it keeps only the TextView with id text.
     */
    public static class NoRelacionesViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public NoRelacionesViewHolder(View v) {
            super(v);
            this.text=(TextView)v.findViewById(R.id.text);

        }

        /**
         * Shows only the record's descripcion; no other field is read.
         */
        public void bindTitular(final Relaciones r) {
            text.setText(r.getDescripcion());
        }
    }


    /**
     * Holder for the contact card. It looks up the three text views and the four image and card
     * pairs once, so binding only sets content and visibility.
     */
    public static class AppsViewHolder extends RecyclerView.ViewHolder {
        private TextView nombre;
        private TextView telf;
        private TextView descripcion;
        private PicassoImageLoader picassoImageLoader;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private ImageView img4;
        private CardView card1;
        private CardView card2;
        private CardView card3;
        private CardView card4;

        public AppsViewHolder(View itemView, BaseActivity activity) {
            super(itemView);
            this.nombre= (TextView)itemView.findViewById(R.id.nombre);
            this.telf= (TextView)itemView.findViewById(R.id.telefono);
            this.descripcion= (TextView)itemView.findViewById(R.id.descripcion);
            // One loader per holder, reused for every image this row binds.
            this.picassoImageLoader=new PicassoImageLoader();
            this.img1=(ImageView)itemView.findViewById(R.id.img1);
            this.img2=(ImageView)itemView.findViewById(R.id.img2);
            this.img3=(ImageView)itemView.findViewById(R.id.img3);
            this.img4=(ImageView)itemView.findViewById(R.id.img4);
            this.card1=(CardView)itemView.findViewById(R.id.card1);
            this.card2=(CardView)itemView.findViewById(R.id.card2);
            this.card3=(CardView)itemView.findViewById(R.id.card3);
            this.card4=(CardView)itemView.findViewById(R.id.card4);


        }


        /**
         * Sets the texts, then sets the visibility of every slot on each call, because a recycled
         * holder keeps whatever the previous record left. Slot n's image and its card are always
         * shown or hidden together.
         */
        public void bindTitular(final Relaciones t) {


            nombre.setText(t.getNombre());
            telf.setText(t.getTelf());
            descripcion.setText(t.getDescripcion());

            // A null image list hides all four slots, the same as an empty list.
            if (t.getUrlImagenEvento()!=null) {
                // Sizes 0 to 3 fill that many slots. Four or more fill all four slots with the
                // first four images.
                switch (t.getUrlImagenEvento().size()) {
                    case 0:
                        img1.setVisibility(View.INVISIBLE);
                        img2.setVisibility(View.INVISIBLE);
                        img3.setVisibility(View.INVISIBLE);
                        img4.setVisibility(View.INVISIBLE);
                        card1.setVisibility(View.INVISIBLE);
                        card2.setVisibility(View.INVISIBLE);
                        card3.setVisibility(View.INVISIBLE);
                        card4.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        img1.setVisibility(View.VISIBLE);
                        // Images go into the slots in list order: element 0 into img1, element 1
                        // into img2, and so on.
                        picassoImageLoader.load(t.getUrlImagenEvento().get(0), img1);
                        img2.setVisibility(View.INVISIBLE);
                        img3.setVisibility(View.INVISIBLE);
                        img4.setVisibility(View.INVISIBLE);
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.INVISIBLE);
                        card3.setVisibility(View.INVISIBLE);
                        card4.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        img1.setVisibility(View.VISIBLE);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(0), img1);
                        img2.setVisibility(View.VISIBLE);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(1), img2);
                        img3.setVisibility(View.INVISIBLE);
                        img4.setVisibility(View.INVISIBLE);
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.INVISIBLE);
                        card4.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        img1.setVisibility(View.VISIBLE);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(0), img1);
                        img2.setVisibility(View.VISIBLE);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(1), img2);
                        img3.setVisibility(View.VISIBLE);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(2), img3);
                        img4.setVisibility(View.INVISIBLE);
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                        card4.setVisibility(View.INVISIBLE);
                        break;
                    // Example: a list of six URLs falls through to default and shows elements 0 to
                    // 3. Elements 4 and 5 get no slot here, but they still reach DetailsActivity
                    // on a tap, because the whole list is sent.
                    case 4:
                    default:
                        // A recycled holder may have hidden these views
                        img1.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        img3.setVisibility(View.VISIBLE);
                        img4.setVisibility(View.VISIBLE);
                        card1.setVisibility(View.VISIBLE);
                        card2.setVisibility(View.VISIBLE);
                        card3.setVisibility(View.VISIBLE);
                        card4.setVisibility(View.VISIBLE);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(0), img1);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(1), img2);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(2), img3);
                        picassoImageLoader.load(t.getUrlImagenEvento().get(3), img4);
                        break;
                }
            }else{
                    img1.setVisibility(View.INVISIBLE);
                    img2.setVisibility(View.INVISIBLE);
                    img3.setVisibility(View.INVISIBLE);
                    img4.setVisibility(View.INVISIBLE);
                    card1.setVisibility(View.INVISIBLE);
                    card2.setVisibility(View.INVISIBLE);
                    card3.setVisibility(View.INVISIBLE);
                    card4.setVisibility(View.INVISIBLE);
                
            }
            // The listener captures t, so a tap uses the record bound last, not the one bound when
            // the holder was created. Each bind replaces all four listeners.
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four listeners build the same intent and differ only in INDICE: 0 for
                    // img1 up to 3 for img4. The extras carry the record's full URL list under
                    // IMAGENES, and the activity is started from img1's context.
                    Intent i = new Intent(img1.getContext(),DetailsActivity.class);
                    Bundle b=new Bundle();
                    b.putStringArrayList("IMAGENES",t.getUrlImagenEvento());
                    b.putInt("INDICE",0);
                    i.putExtras(b);
                    img1.getContext().startActivity(i);

                }
            });

            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(img1.getContext(),DetailsActivity.class);
                    Bundle b=new Bundle();
                    b.putStringArrayList("IMAGENES",t.getUrlImagenEvento());
                    b.putInt("INDICE",1);
                    i.putExtras(b);
                    img1.getContext().startActivity(i);

                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(img1.getContext(),DetailsActivity.class);
                    Bundle b=new Bundle();
                    b.putStringArrayList("IMAGENES",t.getUrlImagenEvento());
                    b.putInt("INDICE",2);
                    i.putExtras(b);
                    img1.getContext().startActivity(i);

                }
            });

            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(img1.getContext(),DetailsActivity.class);
                    Bundle b=new Bundle();
                    b.putStringArrayList("IMAGENES",t.getUrlImagenEvento());
                    b.putInt("INDICE",3);
                    i.putExtras(b);
                    img1.getContext().startActivity(i);

                }
            });

        }

    }
}
