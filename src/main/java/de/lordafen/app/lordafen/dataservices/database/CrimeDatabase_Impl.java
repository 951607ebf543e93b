package de.lordafen.app.lordafen.dataservices.database;

import app.database.dao.AssetDao;
import app.database.dao.AssetDaoImpl;
import app.database.dao.ContentDao;
import app.database.dao.ContentDaoImpl;
import app.database.dao.GameBoxDao;
import app.database.dao.GameBoxDaoImpl;
import app.database.dao.GameStateDao;
import app.database.dao.GameStateDaoImpl;

import g0.f_2;
import g0.k0_2;
import g0.m0_2;
import g0.o_2;

import j0.i_2;
import j0.j_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CrimeDatabase_Impl extends CrimeDatabase {
  /**
   * Each DAO getter creates its instance on the first call and reuses it afterwards. The volatile
   * fields plus the re-check inside synchronized keep this to one instance per database when first
   * calls happen concurrently.
   */
  private volatile GameBoxDao gameDao;

  private volatile ContentDao gameStateDao;

  private volatile AssetDao assetDao;

  private volatile GameStateDao gameContentDao;

  @Override
  public GameBoxDao getGameDao() {
    if (gameDao != null) {
      return gameDao;
    } else {
      synchronized(this) {
        if(gameDao == null) {
          gameDao = new GameBoxDaoImpl(this);
        }
        return gameDao;
      }
    }
  }

  @Override
  public ContentDao getGameStateDao() {
    if (gameStateDao != null) {
      return gameStateDao;
    } else {
      synchronized(this) {
        if(gameStateDao == null) {
          gameStateDao = new ContentDaoImpl(this);
        }
        return gameStateDao;
      }
    }
  }

  @Override
  public AssetDao getAssetDao() {
    if (assetDao != null) {
      return assetDao;
    } else {
      synchronized(this) {
        if(assetDao == null) {
          assetDao = new AssetDaoImpl(this);
        }
        return assetDao;
      }
    }
  }

  @Override
  public GameStateDao getGameContentDao() {
    if (gameContentDao != null) {
      return gameContentDao;
    } else {
      synchronized(this) {
        if(gameContentDao == null) {
          gameContentDao = new GameStateDaoImpl(this);
        }
        return gameContentDao;
      }
    }
  }

  @Override
  protected o_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These table names must match the four tables created and validated below.
    return new o_2(this, _shadowTablesMap, _viewTables, "table_game_box","table_game_content","table_assets","table_game_states");
  }

  @Override
  protected j_2 h(f_2 config) {
    // Version 5 must equal the target of the last migration registered in CrimeDatabase,
    // migration4To5.
    final m0_2 _openCallback = new m0_2(config, new m0_2.b_2(5) {
      @Override
      public void a(i_2 db) {
        // table_game_content's foreign key references this composite primary key (playercode,
        // token).
        db.l("CREATE TABLE IF NOT EXISTS `table_game_box` (`id` TEXT NOT NULL, `playercode` TEXT NOT NULL, `token` TEXT NOT NULL, `gameid` INTEGER NOT NULL, `versionCode` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `coverImage` TEXT NOT NULL, `role` TEXT NOT NULL, `gameLoadState` INTEGER NOT NULL, `teamName` TEXT, PRIMARY KEY(`playercode`, `token`))");
        db.l("CREATE TABLE IF NOT EXISTS `table_game_content` (`gameBoxId` TEXT NOT NULL, `playercode` TEXT, `token` TEXT, `content` TEXT, PRIMARY KEY(`gameBoxId`), FOREIGN KEY(`playercode`, `token`) REFERENCES `table_game_box`(`playercode`, `token`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // AUTOINCREMENT keeps the ids of deleted rows from being reused.
        db.l("CREATE TABLE IF NOT EXISTS `table_assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `playercode` TEXT, `token` TEXT, `filepath` TEXT)");
        db.l("CREATE TABLE IF NOT EXISTS `table_game_states` (`id` TEXT NOT NULL, `playercode` TEXT NOT NULL, `token` TEXT NOT NULL, `entityid` INTEGER NOT NULL, `entitytype` INTEGER NOT NULL, `entitygamestate` INTEGER NOT NULL, `timestamp` TEXT, `synchronized` INTEGER NOT NULL, `workload` TEXT, PRIMARY KEY(`id`))");
        db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Uses the fixed row id 42, and INSERT OR REPLACE keeps it a single row. This hash literal
        // must stay identical to the first string passed after this callback.
        db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cc789d05be0ee2f120eaa76349156de')");
      }

      // Drops all four tables, losing their data, then hands db to each registered callback's b.
      @Override
      public void b(i_2 db) {
        db.l("DROP TABLE IF EXISTS `table_game_box`");
        db.l("DROP TABLE IF EXISTS `table_game_content`");
        db.l("DROP TABLE IF EXISTS `table_assets`");
        db.l("DROP TABLE IF EXISTS `table_game_states`");
        // h_4 may be null, and then no callback is notified.
        if (CrimeDatabase_Impl.this.h_4 != null) {
          for (int _i = 0, _size = CrimeDatabase_Impl.this.h_4.size(); _i < _size; _i++) {
            ((k0_2.b_2) CrimeDatabase_Impl.this.h_4.get(_i)).b(db);
          }
        }
      }

      @Override
      public void c(i_2 db) {
        // The names shift here: this c forwards to each callback's a, which in CrimeDatabase's
        // callback logs the onCreate message.
        if (CrimeDatabase_Impl.this.h_4 != null) {
          for (int _i = 0, _size = CrimeDatabase_Impl.this.h_4.size(); _i < _size; _i++) {
            ((k0_2.b_2) CrimeDatabase_Impl.this.h_4.get(_i)).a(db);
          }
        }
      }

      @Override
      public void d(i_2 db) {
        // The order matters. The field is set and foreign keys are switched on before v runs and
        // before each callback's c (the onOpen log) sees the connection.
        CrimeDatabase_Impl.this.a = db;
        db.l("PRAGMA foreign_keys = ON");
        CrimeDatabase_Impl.this.v(db);
        if (CrimeDatabase_Impl.this.h_4 != null) {
          for (int _i = 0, _size = CrimeDatabase_Impl.this.h_4.size(); _i < _size; _i++) {
            ((k0_2.b_2) CrimeDatabase_Impl.this.h_4.get(_i)).c(db);
          }
        }
      }

      @Override
      public void e(i_2 db) {
      }

      @Override
      public void f(i_2 db) {
        i0.b_2.a(db);
      }

      // Compares the expected shape of each table with what db holds. It stops at the first
      // mismatch and returns false with both descriptions. Every entry must mirror the CREATE
      // statements and the migrations. The boolean follows NOT NULL and the number follows
      // primary-key position, e.g. playercode 1 and token 2 for PRIMARY KEY(playercode, token).
      @Override
      public m0_2.c_2 g(i_2 db) {
        final HashMap<String, i0.e_2.a_2> _columnsTableGameBox = new HashMap<String, i0.e_2.a_2>(11);
        _columnsTableGameBox.put("id", new i0.e_2.a_2("id", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("playercode", new i0.e_2.a_2("playercode", "TEXT", true, 1, null, 1));
        _columnsTableGameBox.put("token", new i0.e_2.a_2("token", "TEXT", true, 2, null, 1));
        _columnsTableGameBox.put("gameid", new i0.e_2.a_2("gameid", "INTEGER", true, 0, null, 1));
        _columnsTableGameBox.put("versionCode", new i0.e_2.a_2("versionCode", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("title", new i0.e_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("author", new i0.e_2.a_2("author", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("coverImage", new i0.e_2.a_2("coverImage", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("role", new i0.e_2.a_2("role", "TEXT", true, 0, null, 1));
        // true here matches the NOT NULL default 0 column added by migration2To3. A mismatch would
        // fail validation after an upgrade.
        _columnsTableGameBox.put("gameLoadState", new i0.e_2.a_2("gameLoadState", "INTEGER", true, 0, null, 1));
        _columnsTableGameBox.put("teamName", new i0.e_2.a_2("teamName", "TEXT", false, 0, null, 1));
        final HashSet<i0.e_2.c_2> _foreignKeysTableGameBox = new HashSet<i0.e_2.c_2>(0);
        final HashSet<i0.e_2.e_3> _indicesTableGameBox = new HashSet<i0.e_2.e_3>(0);
        final i0.e_2 _infoTableGameBox = new i0.e_2("table_game_box", _columnsTableGameBox, _foreignKeysTableGameBox, _indicesTableGameBox);
        final i0.e_2 _existingTableGameBox = i0.e_2.a(db, "table_game_box");
        if (! _infoTableGameBox.equals(_existingTableGameBox)) {
          return new m0_2.c_2(false, "table_game_box(de.lordafen.app.lordafen.model.database.GameBox).\n"
                  + " Expected:\n" + _infoTableGameBox + "\n"
                  + " Found:\n" + _existingTableGameBox);
        }
        final HashMap<String, i0.e_2.a_2> _columnsTableGameContent = new HashMap<String, i0.e_2.a_2>(4);
        _columnsTableGameContent.put("gameBoxId", new i0.e_2.a_2("gameBoxId", "TEXT", true, 1, null, 1));
        _columnsTableGameContent.put("playercode", new i0.e_2.a_2("playercode", "TEXT", false, 0, null, 1));
        _columnsTableGameContent.put("token", new i0.e_2.a_2("token", "TEXT", false, 0, null, 1));
        _columnsTableGameContent.put("content", new i0.e_2.a_2("content", "TEXT", false, 0, null, 1));
        final HashSet<i0.e_2.c_2> _foreignKeysTableGameContent = new HashSet<i0.e_2.c_2>(1);
        // Must describe the same reference as the FOREIGN KEY clause in the CREATE statement for
        // table_game_content.
        _foreignKeysTableGameContent.add(new i0.e_2.c_2("table_game_box", "CASCADE", "NO ACTION", Arrays.asList("playercode", "token"), Arrays.asList("playercode", "token")));
        final HashSet<i0.e_2.e_3> _indicesTableGameContent = new HashSet<i0.e_2.e_3>(0);
        final i0.e_2 _infoTableGameContent = new i0.e_2("table_game_content", _columnsTableGameContent, _foreignKeysTableGameContent, _indicesTableGameContent);
        final i0.e_2 _existingTableGameContent = i0.e_2.a(db, "table_game_content");
        if (! _infoTableGameContent.equals(_existingTableGameContent)) {
          return new m0_2.c_2(false, "table_game_content(de.lordafen.app.lordafen.model.database.GameContent).\n"
                  + " Expected:\n" + _infoTableGameContent + "\n"
                  + " Found:\n" + _existingTableGameContent);
        }
        final HashMap<String, i0.e_2.a_2> _columnsTableAssets = new HashMap<String, i0.e_2.a_2>(5);
        // On the upgrade path, this id comes from the INTEGER NOT NULL primary key that
        // migration1To2 creates.
        _columnsTableAssets.put("id", new i0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsTableAssets.put("code", new i0.e_2.a_2("code", "TEXT", false, 0, null, 1));
        _columnsTableAssets.put("playercode", new i0.e_2.a_2("playercode", "TEXT", false, 0, null, 1));
        _columnsTableAssets.put("token", new i0.e_2.a_2("token", "TEXT", false, 0, null, 1));
        _columnsTableAssets.put("filepath", new i0.e_2.a_2("filepath", "TEXT", false, 0, null, 1));
        final HashSet<i0.e_2.c_2> _foreignKeysTableAssets = new HashSet<i0.e_2.c_2>(0);
        final HashSet<i0.e_2.e_3> _indicesTableAssets = new HashSet<i0.e_2.e_3>(0);
        final i0.e_2 _infoTableAssets = new i0.e_2("table_assets", _columnsTableAssets, _foreignKeysTableAssets, _indicesTableAssets);
        final i0.e_2 _existingTableAssets = i0.e_2.a(db, "table_assets");
        if (! _infoTableAssets.equals(_existingTableAssets)) {
          return new m0_2.c_2(false, "table_assets(de.lordafen.app.lordafen.model.database.Asset).\n"
                  + " Expected:\n" + _infoTableAssets + "\n"
                  + " Found:\n" + _existingTableAssets);
        }
        final HashMap<String, i0.e_2.a_2> _columnsTableGameStates = new HashMap<String, i0.e_2.a_2>(9);
        _columnsTableGameStates.put("id", new i0.e_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsTableGameStates.put("playercode", new i0.e_2.a_2("playercode", "TEXT", true, 0, null, 1));
        _columnsTableGameStates.put("token", new i0.e_2.a_2("token", "TEXT", true, 0, null, 1));
        _columnsTableGameStates.put("entityid", new i0.e_2.a_2("entityid", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("entitytype", new i0.e_2.a_2("entitytype", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("entitygamestate", new i0.e_2.a_2("entitygamestate", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("timestamp", new i0.e_2.a_2("timestamp", "TEXT", false, 0, null, 1));
        // Matches synchronized INTEGER default 1 NOT NULL from migration3To4.
        _columnsTableGameStates.put("synchronized", new i0.e_2.a_2("synchronized", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("workload", new i0.e_2.a_2("workload", "TEXT", false, 0, null, 1));
        final HashSet<i0.e_2.c_2> _foreignKeysTableGameStates = new HashSet<i0.e_2.c_2>(0);
        final HashSet<i0.e_2.e_3> _indicesTableGameStates = new HashSet<i0.e_2.e_3>(0);
        final i0.e_2 _infoTableGameStates = new i0.e_2("table_game_states", _columnsTableGameStates, _foreignKeysTableGameStates, _indicesTableGameStates);
        final i0.e_2 _existingTableGameStates = i0.e_2.a(db, "table_game_states");
        if (! _infoTableGameStates.equals(_existingTableGameStates)) {
          return new m0_2.c_2(false, "table_game_states(de.lordafen.app.lordafen.model.database.GameState).\n"
                  + " Expected:\n" + _infoTableGameStates + "\n"
                  + " Found:\n" + _existingTableGameStates);
        }
        return new m0_2.c_2(true, null);
      }
    }, "2cc789d05be0ee2f120eaa76349156de", "bff57a64224efde6fd3c1c3c04fc1628");
    final j_2.b_2 sqliteOpenHelperConfig = j_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final j_2 _helper = config.c.a(sqliteOpenHelperConfig);
    return _helper;
  }

  /**
   * There are no automatic migrations. Every upgrade path comes from the migrations registered in
   * CrimeDatabase.getDatabase.
   */
  @Override
  public List<h0.b_2> j(
      Map<Class<? extends h0.a_2>, h0.a_2> autoMigrationSpecs) {
    return  Arrays.asList();
  }

  @Override
  public Set<Class<? extends h0.a_2>> o() {
    final HashSet<Class<? extends h0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends h0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> p() {
    // Maps each DAO interface to the converters its implementation declares as required.
    final HashMap<Class<?>, List<Class<?>>> _daoDependencies = new HashMap<Class<?>, List<Class<?>>>();
    _daoDependencies.put(GameBoxDao.class, GameBoxDaoImpl.getRequiredConverters());
    _daoDependencies.put(ContentDao.class, ContentDaoImpl.getRequiredConverters());
    _daoDependencies.put(AssetDao.class, AssetDaoImpl.getRequiredConverters());
    _daoDependencies.put(GameStateDao.class, GameStateDaoImpl.getRequiredConverters());
    return _daoDependencies;
  }
}
