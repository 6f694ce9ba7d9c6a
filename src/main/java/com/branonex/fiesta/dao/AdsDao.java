/*
 * Wraps the ORMLite Dao for Ads behind the generic Crud interface and turns a checked SQLException
 * into a printed stack trace plus a sentinel result: -1 from the write methods, or null from the
 * lookups. Every instance reaches the same helper that DatabaseManager holds, so all screens see
 * the same table.
 */
package com.branonex.fiesta.dao;

import android.content.Context;

import com.branonex.fiesta.db.DatabaseHelper;
import com.branonex.fiesta.db.DatabaseManager;
import com.branonex.fiesta.model.Ads;

import java.sql.SQLException;
import java.util.List;

/**
 * Provides ORMLite access to the Ads table, in the manner of DiscosDao.
 */
public class AdsDao implements Crud {

    private DatabaseHelper helper;

    /**
     * init has to run before getInstance, because getInstance returns whatever manager is stored,
     * which is null before the first init.
     */
    public AdsDao(Context context) {
        DatabaseManager.init(context);
        helper = DatabaseManager.getInstance().getHelper();
    }

    @Override
    public int create(Object entity) {
        // Stays -1 only when ORMLite throws; passing anything but an Ads throws
        // ClassCastException, which is not caught.
        int index = -1;
        try {
            index = helper.getAdsDao().create((Ads) entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return index;
    }

    @Override
    public int update(Object entity) {
        int index = -1;
        try {
            index = helper.getAdsDao().update((Ads) entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return index;
    }

    @Override
    public int delete(Object entity) {
        int index = -1;
        try {
            index = helper.getAdsDao().delete((Ads) entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return index;
    }

    @Override
    public Object findByUUID(String id) {
        Ads ads = null;
        try {
            ads = helper.getAdsDao().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ads;
    }

    @Override
    public List<Ads> findAll() {
        // Null rather than an empty list when the query fails, so callers cannot tell a failed
        // read from a missing list without checking.
        List<Ads> ads = null;
        try {
            ads = helper.getAdsDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ads;
    }
}
