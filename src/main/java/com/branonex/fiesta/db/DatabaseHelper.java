/*
 * Opens the app's SQLite file and creates the Discos and Ads tables the first time the file is
 * made, then hands out one lazily built ORMLite Dao per model, each keyed by a String id.
 * DatabaseManager owns the single helper, and the DAO classes reach the tables only through
 * getDiscosDao and getAdsDao.
 */
package com.branonex.fiesta.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.branonex.fiesta.model.Ads;
import com.branonex.fiesta.model.Discos;

import java.sql.SQLException;

/**
 * Local SQLite database with the Discos and Ads tables.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "fiesta.db";
    /**
     * SQLite compares this with the version stored in fiesta.db each time the file is opened.
     */
    private static final int DATABASE_VERSION = 1;

    private Dao<Discos, String> discosDao;
    private Dao<Ads, String> adsDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the file does not exist yet; a failure is rethrown unchecked, so opening
     * fails instead of leaving a database without tables.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Discos.class);
            TableUtils.createTable(connectionSource, Ads.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Callers use the Dao outside try blocks, so a failure to build it is unchecked.
     */
    public Dao<Discos, String> getDiscosDao() {
        // The first call builds and caches the Dao and later calls reuse it; the check is not
        // synchronized.
        if (discosDao == null) {
            try {
                discosDao = getDao(Discos.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return discosDao;
    }

    /**
     * Same lazy build-and-cache as getDiscosDao, and its failure is likewise unchecked.
     */
    public Dao<Ads, String> getAdsDao() {
        if (adsDao == null) {
            try {
                adsDao = getDao(Ads.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
        return adsDao;
    }
}
