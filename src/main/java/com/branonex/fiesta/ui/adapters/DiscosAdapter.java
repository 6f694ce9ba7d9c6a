/*
 * RecyclerView adapter for the list of discos that also handles reordering, filtering, swipe
 * removal and clicks. The constructor moves items marked voy to the top, and binding moves any voy
 * item found below the top there as well. The three orderBy methods and filter re-sort the list,
 * and each ends with goFirst, which puts the disco named in the "disco" preference first. Drag
 * moves swap entries in memory only, and onFinish writes the whole list back through the DAO.
 * Clicks on the image, icon, add and share views first count an ad click and show an interstitial,
 * then open details, hand the item to DiscoController, or share.
 */
package com.branonex.fiesta.ui.adapters;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branonex.fiesta.R;
import com.branonex.fiesta.controllers.DiscoController;
import com.branonex.fiesta.dao.DiscosDao;
import com.branonex.fiesta.model.Ads;
import com.branonex.fiesta.model.Discos;
import com.branonex.fiesta.ui.activities.BaseActivity;
import com.branonex.fiesta.ui.activities.DiscosActivity;
import com.branonex.fiesta.ui.helper.ItemTouchHelperAdapter;
import com.branonex.fiesta.ui.holders.DiscosHolder;
import com.branonex.fiesta.ui.loaders.MaterialDialogLoader;
import com.branonex.fiesta.ui.loaders.PicassoImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscosAdapter extends RecyclerView.Adapter<DiscosHolder> implements ItemTouchHelperAdapter {
    //Lista que rellenaremos con los datos acordes al objeto Discos
    private ArrayList<Discos> items;
    private BaseActivity activity;
    private DiscosDao discosDao;
    PicassoImageLoader picassoImageLoader;
    View v;
    public static final float ALPHA_MED = 1.0f;
    public static final float ALPHA_FULL = 1.0f;
    private DiscoController discoController;
    /**
     * Sort mode used by filter: 0 is own order, 1 or -1 is by name, 2 is by visits; any other
     * value keeps the DAO's order.
     */
    private int orden;

    MaterialDialogLoader materialDialogLoader;

    /**
     * Picks the row alpha in onBindViewHolder; onFinish sets it back to 0 when a drag ends.
     */
    private int changeAlpha = 0;

    public DiscosAdapter(ArrayList<Discos> items, BaseActivity activity, int orden) {
        this.items = items;

        for (Discos item : this.items) {
            Log.d("uuu",item.getNombre());
        }

        this.activity = activity;
        discosDao = new DiscosDao(activity);
        picassoImageLoader = new PicassoImageLoader();
        materialDialogLoader = new MaterialDialogLoader();
        discoController = new DiscoController(this, discosDao, materialDialogLoader);

        this.orden = orden;

        // Iterating a copy-on-write list walks a snapshot, so remove and add inside the loop are
        // allowed; each voy item goes to the front in turn, so the last one found ends up first,
        // e.g. [A, B voy, C, D voy] becomes [D, B, A, C].
        CopyOnWriteArrayList<Discos> mContentItems = new CopyOnWriteArrayList<>(this.items);

        for (Discos item : mContentItems) {
            if (item.isVoy()) {
                Log.d("voy",item.getNombre());
                mContentItems.remove(item);
                mContentItems.add(0, item);
            }
            notifyDataSetChanged();
        }
        this.items.clear();
        this.items.addAll(mContentItems);
    }

    public ArrayList<Discos> getItems(){
        return items;
    }

    public BaseActivity getActivity(){
        return activity;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }


    @Override
    public void onItemDismiss(int position, RecyclerView.ViewHolder viewHolder) {
        Discos d= items.get(position);
        materialDialogLoader.showDialogWithPositiveAndNegative(activity,viewHolder,this,"Desea realmente eliminar "+d.getNombre()+" de la lista?\nMás tarde podrá deshacerlo en Ajustes.", "OK","Cancelar",position);
    }

    /**
     * Hides the disco persistently by setting mostrar to 1 and saving it, before dropping it from
     * the in-memory list.
     */
    public void remove(int position) {
        Discos d= items.get(position);
        d.setMostrar(1);
        discosDao.update(d);
        items.remove(position);
        Log.d("remove", "no se quita");
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds items from the DAO's displayable discos, keeping those whose name contains the
     * query regardless of case, so an empty query restores them all; e.g. "sala" matches "La
     * Sala".
     */
    public void filter(String query) {
        ArrayList<Discos> models= new ArrayList<Discos>(discosDao.findAllToShow());
        query = query.toLowerCase();
        final ArrayList<Discos> filteredModelList = new ArrayList<>();
        for (Discos model : models) {
            final String text = model.getNombre().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        items.clear();
        items.addAll(filteredModelList);
        notifyDataSetChanged();
        // The filtered list is re-sorted by the current mode, and the pinned disco is then moved
        // first again.
        if (orden == -1 || orden == 1) {
            orderByName();
        } else if (orden == 2) {
            orderByVisitas();
        } else if (orden == 0) {
            orderByMe();
        }
        goFirst();
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the preference is unset; if several items share that name, the last match
     * is the one moved to the front.
     */
    public void goFirst() {
        Log.d("vv", "se llama a gofirst");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        if(sharedPref.getString("disco",null)!=null) {
            Log.d("rr", "go first");
            Discos d2 = null;
            for (Discos discos : items) {
                if (sharedPref.getString("disco", "").equals(discos.getNombre())) {
                    d2 = discos;
                }
            }
            if (d2 != null) {
                items.remove(d2);
                items.add(0, d2);
            }
        }
    }


    public void orderByMe() {
        Log.d("www", "visitas");
        Collections.sort(items, new Comparator<Discos>() {
            @Override
            public int compare(Discos p1, Discos p2) {
                // Ascending by getOrden; Integer.compare avoids the overflow that a subtraction
                // could hit.
                return Integer.compare(p1.getOrden(), p2.getOrden());
            }
        });
        goFirst();
        notifyDataSetChanged();
    }

    public void orderByVisitas() {
        Log.d("www", "visitas");
        Collections.sort(items, new Comparator<Discos>() {
            @Override
            public int compare(Discos p1, Discos p2) {
                // The operands are reversed to sort by descending visits: with 5 and 2 the result
                // is -3, so 5 comes first.
                return p2.getVisitas() - p1.getVisitas();
            }
        });
        goFirst();
        notifyDataSetChanged();
    }

    public void orderByName() {
        Log.d("www", "nombre");
        Collections.sort(items, new Comparator<Discos>() {
            @Override
            public int compare(Discos p1, Discos p2) {
                // String.compareTo is case-sensitive, so names starting in uppercase sort before
                // those starting in lowercase.
                return p1.getNombre().compareTo(p2.getNombre());
            }
        });
        goFirst();
        notifyDataSetChanged();
    }

    @Override
    public void onFinish() {
        // Persists the order reached by dragging, since onItemMove changes only the in-memory
        // list.
        discosDao.updateAll(items);
        changeAlpha = 0;
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only swaps in memory and reports the move; nothing is saved until onFinish.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void setChangeAlpha(int i) {
        changeAlpha = i;
    }

    //Creamos el ViewHolder con las vistas de la lista.
    @Override
    public DiscosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflamos la vista desde el xml
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discos_card, parent, false);
        return new DiscosHolder(v);
    }

    //Rellenamos los TextView con el contenido del array. (posicion)
    @Override
    public void onBindViewHolder(final DiscosHolder holder, final int position) {
        final Discos item = items.get(position);

        Typeface typeFace=Typeface.createFromAsset(holder.nombre.getContext().getAssets(),"HaloHandletter.otf");
        holder.nombre.setTypeface(typeFace);
        holder.visitas.setTypeface(typeFace);

        holder.nombre.setText(item.getNombre());
        picassoImageLoader.load(item.getUrl_image(), holder.imagen);
        if (changeAlpha == 0) {
            holder.itemView.setAlpha(ALPHA_FULL);
        } else if (changeAlpha == 1) {
            holder.itemView.setAlpha(ALPHA_MED);
        }

        // Reset on every bind because holders are recycled: a row last used for a voy item would
        // otherwise keep the badge and share button visible.
        holder.vienes.setVisibility(View.INVISIBLE);
        holder.vienesText.setVisibility(View.INVISIBLE);
        holder.share.setVisibility(View.INVISIBLE);

        if (item.isVoy()) {
            Log.d("voy",item.getNombre());
            if (position != 0) {
                // Moved to the top after this layout pass, with a notification, so that no row
                // shows another's data meanwhile.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        items.remove(item);
                        items.add(0, item);
                        // The activity is handed the reordered list so that it holds the same
                        // order as the adapter.
                        activity.setData(items);
                        notifyDataSetChanged();
                    }
                });
            }
            holder.vienes.setVisibility(View.VISIBLE);
            holder.vienesText.setVisibility(View.VISIBLE);
            holder.vienesText.setTypeface(typeFace);
            holder.vienesText.setText("Vienes!");
            holder.share.setVisibility(View.VISIBLE);

        }

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler needs at least one Ads record; its click counter is
                // incremented and saved before the interstitial is shown.
                Ads ads = activity.adsDao.findAll().get(0);
                ads.setClicks(ads.getClicks() + 1);
                activity.adsDao.update(ads);
                activity.showInterstitial();
                activity.share(item,item.isVoy());
            }
        });


        holder.icono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = activity.adsDao.findAll().get(0);
                ads.setClicks(ads.getClicks() + 1);
                activity.adsDao.update(ads);
                activity.showInterstitial();
                discoController.click(item, holder);
            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = activity.adsDao.findAll().get(0);
                ads.setClicks(ads.getClicks() + 1);
                activity.adsDao.update(ads);
                activity.showInterstitial();
                discoController.click(item, holder);
            }
        });


        holder.imagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("xx", "discos2");
                // Only this handler checks for a missing activity, DAO or ad list before counting
                // the click; the detail screen opens either way.
                if (activity!= null) {
                    if (activity.adsDao != null) {
                        if (activity.adsDao.findAll() != null) {
                            Log.d("entra", "entra");
                            Ads ads = activity.adsDao.findAll().get(0);
                            ads.setClicks(ads.getClicks() + 1);
                            activity.adsDao.update(ads);
                            activity.showInterstitial();
                        } else {
                            Log.d("entra", "no entra");
                        }
                    }
                }

                // Both branches open DiscosActivity with request code 150 and the item as "disco",
                // after setChanged records the tapped position; only the older-API branch also
                // adds "position".
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                    ActivityOptions.makeSceneTransitionAnimation(activity, new Pair<View, String>(holder.imagen,
                                    "cardImage"),
                            new Pair<View, String>(holder.nombre, "textTransition"));

                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    Log.d("visitas",item.getVisitas()+"");
                    b.putParcelable("disco", item);
                    i.putExtras(b);
                    i.setClass(v.getContext(), DiscosActivity.class);
                    activity.setChanged(position);
                    activity.startActivityForResult(i, 150);
                    Log.d("xxx","lollipop");
                } else {
                    Intent i = new Intent();
                    Bundle b = new Bundle();
                    Log.d("visitas",item.getVisitas()+"");
                    b.putParcelable("disco", item);
                    b.putInt("position", position);
                    i.putExtras(b);
                    i.setClass(v.getContext(), DiscosActivity.class);
                    activity.setChanged(position);
                    activity.startActivityForResult(i, 150);
                    Log.d("xxx","lollipop");
                }
            }
        });

        holder.visitas.setText(item.getVisitas() + "");
        // The item is stored as the row's tag so that code holding only the view can find its
        // disco.
        holder.itemView.setTag(item);
    }

    /**
     * Moves the given disco to the front without notifying the RecyclerView, so the change shows
     * only on the next refresh.
     */
    public void setFirst(Discos disco) {
        items.remove(disco);
        items.add(0, disco);
    }

    //Indicamos el número de elementos de la lista
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Both visit methods delegate to DiscoController, which received this adapter in the
     * constructor.
     */
    public void addVisita(Discos d, DiscosHolder holder) {
        discoController.addVisita(d, holder);
    }

    public void removeVisita(Discos d, DiscosHolder holder) {
        discoController.removeVisita(d, holder);
    }

}
