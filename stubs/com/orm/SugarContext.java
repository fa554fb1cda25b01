// Stand-in for Sugar ORM's com.orm.SugarContext (not served by any registry here):
// opens the app's SQLite database and keeps the handle for SugarRecord.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SugarContext {

    static final String DATABASE_NAME = "navttc.db";

    private static SQLiteDatabase database;

    /**
     * Tables already made on the open database, so each is created once, when first needed.
     */
    static final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized void init(Context context) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        createdTables.clear();
        database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("SugarContext.init(Context) was not called");
        }
        return database;
    }
}
