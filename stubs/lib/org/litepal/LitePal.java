/*
 * Replacement stand-in for LitePal (org.litepal), written for this project from the app's own calls
 * because the library is not served by Maven here. Backed by Android's SQLite.
 */
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

/**
 * Entry point: remembers the application context and switches the database in use.
 * The app ships no litepal.xml; the database is always chosen through use(LitePalDB).
 */
public class LitePal {

    public static void initialize(Context context) {
        Connector.setUp(context, null);
    }

    /**
     * Makes db the database for all later operations. The open connection, if any, is closed;
     * Connector.getDatabase() opens the new one and creates its tables.
     */
    public static void use(LitePalDB db) {
        Connector.setUp(null, db);
    }
}
