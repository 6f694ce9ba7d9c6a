/*
 * Reads and writes Discos rows in the local database through the ORMLite DAO obtained from
 * DatabaseHelper. Most lookups match rows by nombre rather than by id, and where several rows
 * share a name, single-result methods use the first. Every SQLException is caught and printed or
 * ignored, so callers see failure only as a null list, a null object, or a default value. Several
 * methods change only certain columns with an UpdateBuilder, while update and updateAll write the
 * whole entity.
 */
package com.branonex.fiesta.dao;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.branonex.fiesta.db.DatabaseHelper;
import com.branonex.fiesta.db.DatabaseManager;
import com.branonex.fiesta.model.Discos;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DiscosDao implements Crud {

    private DatabaseHelper helper;

    public DiscosDao(Context context) {
        // init must run before getInstance so the manager has a helper built from this context.
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getHelper();
        if (helper == null)
            Log.d("null", "null");
    }

    @Override
    public int create(Object entity) {
        Discos object = (Discos) entity;
        int index = -1;
        try {
            // Returns the DAO's result on success and -1 when the insert throws.
            index = helper.getDiscosDao().create(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return index;
    }

    @Override
    public int update(Object entity) {
        Discos object = (Discos) entity;
        // index is never reassigned, so update returns -1 whether or not the write succeeds.
        int index = -1;
        try {
            helper.getDiscosDao().update(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return index;
    }

    @Override
    public int delete(Object entity) {
        Discos object = (Discos) entity;
        int index = -1;
        try {
            helper.getDiscosDao().delete(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return index;
    }

    @Override
    public Object findByUUID(String id) {
        Discos discos = null;
        try {
            discos = helper.getDiscosDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return discos;
    }

    /**
     * Returns the orden of the first row with d's name, or 0 when no row matches or the query
     * fails.
     */
    public int getOrder(Discos d) {
        int pos = 0;

        List<Discos> discos = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            Where<Discos, String> where = qb.where();
            where.eq("nombre", d.getNombre());
            discos = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (discos != null && discos.size() > 0) {
            pos = discos.get(0).getOrden();
        }

        return pos;
    }

    /**
     * Writes each disco's list position as orden on every row with that name, so the first entry
     * gets 0. The objects in the list are not changed, so the log below shows their old orden
     * values, and failed updates are skipped silently.
     */
    public void setOrder(ArrayList<Discos> discos) {

        for (int i = 0; i < discos.size(); i++) {
            Discos discoteca = discos.get(i);

            UpdateBuilder<Discos, String> updateBuilder = helper.getDiscosDao().updateBuilder();
            try {
                updateBuilder.where().eq("nombre", discoteca.getNombre());
                updateBuilder.updateColumnValue("orden", i);
                updateBuilder.update();
            } catch (SQLException e) {
            }
        }

        for (Discos d: discos){
            Log.d("xxx", d.getNombre() + " " + d.getOrden());
        }

    }

    /**
     * Returns the first row with this name as an Object, or null when none matches or the query
     * fails.
     */
    public Object findByName(String nombre) {
        Object disco = null;
        List<Discos> discosList = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            Where<Discos, String> where = qb.where();
            where.eq("nombre", nombre);
            discosList = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (discosList != null && discosList.size() > 0) {
            Log.d("iii", discosList.get(0).getNombre());
            disco = discosList.get(0);
        }
        return disco;
    }

    /**
     * Returns true when a row with this name existed, in which case only visitas, url_image,
     * imagenes and descripcion are overwritten. Local fields such as voy, orden and
     * visitasPersonal are kept.
     */
    public boolean updateOrCreate(Discos discos) {
        boolean isUpdate;
        if (findByName(discos.getNombre()) == null) {
            create(discos);
            isUpdate = false;
        } else {
            updateVisitas(discos);
            isUpdate = true;
        }
        return isUpdate;
    }

    @Override
    public List<Discos> findAll() {
        List<Discos> discos = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            discos = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return discos;
    }

    /**
     * Only rows with both mostrar and oculto equal to 0 are returned; null on query failure.
     */
    public List<Discos> findAllToShow() {
        List<Discos> discos = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            qb.where().eq("mostrar", 0).and().eq("oculto", 0);
            discos = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return discos;
    }

    /**
     * Favourited, non-deleted rows, sorted by position in ascending order.
     */
    public List<Discos> findAllFavorited() {
        List<Discos> discos = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            Where<Discos, String> where = qb.where();
            where.eq("favorited", true).and().eq("deleted", false);
            qb.orderBy("position", true);
            discos = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return discos;
    }

    /**
     * Unlike setOrder, this sets orden on the objects themselves and then writes each entire
     * entity. For example, a list of three discos ends with orden 0, 1 and 2.
     */
    public void updateAll(ArrayList<Discos> discos) {
        for (int i = 0; i < discos.size(); i++) {
            Log.d("mierdecita121", discos.get(i).getNombre() + " " + discos.get(i).getOrden() + " " + i);
            discos.get(i).setOrden(i);
            update(discos.get(i));
        }
    }

    /**
     * Updates every row with this name, copying the four listed columns from the given object.
     */
    public void updateVisitas(Discos discos) {
        UpdateBuilder<Discos, String> updateBuilder = helper.getDiscosDao().updateBuilder();
        try {
            updateBuilder.where().eq("nombre", discos.getNombre());
            updateBuilder.updateColumnValue("visitas", discos.getVisitas());
            updateBuilder.updateColumnValue("url_image", discos.getUrl_image());
            updateBuilder.updateColumnValue("imagenes", discos.getImagenes());
            updateBuilder.updateColumnValue("descripcion", discos.getDescripcion());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows flagged voy, an empty list when there are none, or null when the query
     * fails.
     */
    public List<Discos> findByVoy() {
        List<Discos> discos = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            Where<Discos, String> where = qb.where();
            where.eq("voy", true);

            discos = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return discos;
    }

    /**
     * Rows with mostrar equal to 0, sorted by ascending orden.
     */
    public List<Discos> getByOrder() {
        List<Discos> discos = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            qb.orderBy("orden", true);
            qb.where().eq("mostrar", 0);
            discos = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return discos;
    }

    /**
     * Increments visitasPersonal on the stored row with this name, using the stored value rather
     * than the entity's, and gives the entity the new value. Does nothing if no row matches.
     */
    public void addVisita(Object entity) {
        Discos object = (Discos) entity;

        List<Discos> discos = null;
        try {
            QueryBuilder<Discos, String> qb = helper.getDiscosDao().queryBuilder();
            qb.where().eq("nombre", object.getNombre());
            discos = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (discos != null) {
            for (Discos d : discos) {
                Log.d("xxx", d.getNombre() + " " + d.getVisitasPersonal());
            }

            if (discos.size() > 0) {
                Discos d = discos.get(0);
                // For example, a stored value of 2 becomes 3, and the same 3 is set on the entity
                // and written to every row with this name.
                d.setVisitasPersonal(d.getVisitasPersonal() + 1);
                object.setVisitasPersonal(d.getVisitasPersonal());

                UpdateBuilder<Discos, String> updateBuilder = helper.getDiscosDao().updateBuilder();
                try {
                    updateBuilder.where().eq("nombre", object.getNombre());
                    updateBuilder.updateColumnValue("visitasPersonal", d.getVisitasPersonal());
                    updateBuilder.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads all rows and deletes them as one collection; on failure the table is left as it was
     * before the delete.
     */
    public void deleteAll() {
        try {
            List<Discos> discos = helper.getDiscosDao().queryForAll();
            helper.getDiscosDao().delete(discos);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
