/*
 * Declares the app's Room database and lazily builds one shared instance. The builder adds four
 * hand-written migrations that carry an existing file from schema 1 to schema 5, registers a
 * callback that only logs create and open, and permits queries on the main thread. Callers reach
 * the tables through the four abstract DAO getters, which the concrete subclass implements.
 */
package de.lordafen.app.lordafen.dataservices.database;

import android.content.Context;

import app.database.dao.AssetDao;
import app.database.dao.ContentDao;
import app.database.dao.GameBoxDao;
import app.database.dao.GameStateDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.logging.Logger;

public abstract class CrimeDatabase extends RoomDatabase {

    private static volatile CrimeDatabase instance;

    /**
     * Uses double-checked locking on a volatile field, so at most one instance is built even when
     * threads race. Only the first caller's context is used, and only its application context, so
     * no Activity is kept alive. Later calls ignore their argument.
     */
    public static CrimeDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (CrimeDatabase.class) {
                if (instance == null) {
                    // Room applies these migrations in sequence on an older file. Without a step
                    // for the file's version, opening the database fails.
                    instance = (CrimeDatabase) Room.databaseBuilder(context.getApplicationContext(),
                            CrimeDatabase.class, "CrimeTotalDatabase")
                            .addMigrations(migration1To2, migration2To3, migration3To4, migration4To5)
                            .addCallback(callback)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }

        return instance;
    }

    private static RoomDatabase.Callback callback = new RoomDatabase.Callback() {
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
            Logger.log("CrimeDatabase", " ++++++++ CrimeDatabase onCreate +++++++++" );
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
            Logger.log("CrimeDatabase", " ++++++++ CrimeDatabase onOpen +++++++++" );
        }
    };

    /**
     * Rebuilds table_assets with an integer id primary key. The id is left out of the INSERT, so
     * SQLite assigns a new id to each copied row.
     */
    static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("CREATE TABLE table_assets_new (" +
                    "'code' TEXT, " +
                    "'playercode' TEXT, " +
                    "'token' TEXT, " +
                    "'filepath' TEXT, " +
                    "'id' INTEGER NOT NULL, PRIMARY KEY('id'))");

            // The copy runs after the new table exists and before the old one is dropped, so the
            // rows survive. The rename comes last so the final table keeps its old name.
            database.execSQL("INSERT INTO table_assets_new (code, playercode, token, filepath) " +
                    "SELECT code, playercode, token, filepath FROM table_assets");

            database.execSQL("DROP TABLE table_assets");

            database.execSQL("ALTER TABLE table_assets_new RENAME TO table_assets");

        }
    };

    static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // SQLite will not add a NOT NULL column to a table without a default, so existing rows
            // get 0.
            database.execSQL("ALTER TABLE table_game_box ADD COLUMN " +
                    "gameLoadState INTEGER NOT NULL default 0");

        }
    };

    static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            database.execSQL("ALTER TABLE table_game_box ADD COLUMN " +
                    "teamName TEXT");


            database.execSQL("ALTER TABLE table_game_states ADD COLUMN " +
                    "timestamp TEXT");

            // As above, existing rows get 1 for this non-null column.
            database.execSQL("ALTER TABLE table_game_states ADD COLUMN " +
                    "synchronized INTEGER default 1 NOT NULL");

        }
    };

    static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

            // The column is nullable, so existing rows simply get null and no default is needed.
            database.execSQL("ALTER TABLE table_game_states ADD COLUMN workload TEXT");

        }
    };


    public abstract GameBoxDao getGameDao();

    public abstract GameStateDao getGameStateDao();

    public abstract AssetDao getAssetDao();

    public abstract ContentDao getGameContentDao();

}
