package de.lordafen.app.lordafen.dataservices.database;

import android.content.Context;

import app.database.dao.AssetDao;
import app.database.dao.ContentDao;
import app.database.dao.GameBoxDao;
import app.database.dao.GameStateDao;

import g0.j0_2;
import g0.k0_2;

import j0.i_2;

import app.logging.Logger;

public abstract class CrimeDatabase extends k0_2 {

    private static CrimeDatabase instance;

    /**
     * Double-checked singleton built from the application context, so a passed Activity context is
     * not kept. Each schema step from 1 to 5 must appear in the migration chain below. A new
     * version needs a new migration here plus matching changes in CrimeDatabase_Impl.
     */
    public static CrimeDatabase getDatabase(final Context context) {
        if (instance == null) {
            synchronized (CrimeDatabase.class) {
                if (instance == null) {
                    instance = (CrimeDatabase) j0_2.a(context.getApplicationContext(),
                            CrimeDatabase.class, "CrimeTotalDatabase")
                            .b(migration1To2, migration2To3, migration3To4, migration4To5)
                            .a(callback)
                            .c()
                            .d();
                }
            }
        }

        return instance;
    }

    /**
     * Only logs, and both overrides call super first.
     */
    private static k0_2.b_2 callback = new k0_2.b_2() {
        @Override
        public void a(i_2 db) {
            super.a(db);
            Logger.log("CrimeDatabase", " ++++++++ CrimeDatabase onCreate +++++++++" );
        }

        @Override
        public void c(i_2 db) {
            super.c(db);
            Logger.log("CrimeDatabase", " ++++++++ CrimeDatabase onOpen +++++++++" );
        }
    };

    static final h0.b_2 migration1To2 = new h0.b_2(1, 2) {
        @Override
        public void a(i_2 database) {

            // Rebuilds table_assets to add an integer id primary key. id is not copied, so SQLite
            // assigns new ids to the existing rows. The old table is dropped before the rename
            // because the two names would collide.
            database.l("CREATE TABLE table_assets_new (" +
                    "'code' TEXT, " +
                    "'playercode' TEXT, " +
                    "'token' TEXT, " +
                    "'filepath' TEXT, " +
                    "'id' INTEGER NOT NULL, PRIMARY KEY('id'))");

            database.l("INSERT INTO table_assets_new (code, playercode, token, filepath) " +
                    "SELECT code, playercode, token, filepath FROM table_assets");

            database.l("DROP TABLE table_assets");

            database.l("ALTER TABLE table_assets_new RENAME TO table_assets");

        }
    };

    static final h0.b_2 migration2To3 = new h0.b_2(2, 3) {
        @Override
        public void a(i_2 database) {

            // SQLite needs a non-null default when adding a NOT NULL column, and existing rows get
            // 0.
            database.l("ALTER TABLE table_game_box ADD COLUMN " +
                    "gameLoadState INTEGER NOT NULL default 0");

        }
    };

    static final h0.b_2 migration3To4 = new h0.b_2(3, 4) {
        @Override
        public void a(i_2 database) {

            database.l("ALTER TABLE table_game_box ADD COLUMN " +
                    "teamName TEXT");


            database.l("ALTER TABLE table_game_states ADD COLUMN " +
                    "timestamp TEXT");

            // Existing state rows get 1 here, while teamName and timestamp stay null for old rows.
            database.l("ALTER TABLE table_game_states ADD COLUMN " +
                    "synchronized INTEGER default 1 NOT NULL");

        }
    };

    static final h0.b_2 migration4To5 = new h0.b_2(4, 5) {
        @Override
        public void a(i_2 database) {

            database.l("ALTER TABLE table_game_states ADD COLUMN workload TEXT");

        }
    };


    public abstract GameBoxDao getGameDao();

    /**
     * Returns the ContentDao; the GameStateDao comes from getGameContentDao.
     */
    public abstract ContentDao getGameStateDao();

    public abstract AssetDao getAssetDao();

    public abstract GameStateDao getGameContentDao();

}
