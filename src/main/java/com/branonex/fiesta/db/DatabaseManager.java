package com.branonex.fiesta.db;

import android.content.Context;

/**
 * Keeps one DatabaseHelper for the application. init is called by every DAO; a new helper is made
 * only for a new application.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private final Context context;
    private final DatabaseHelper helper;

    private DatabaseManager(Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DatabaseManager(app);
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public DatabaseHelper getHelper() {
        return helper;
    }
}
