/*
 * Concrete Room database for the four game tables. It creates each DAO implementation lazily,
 * registers the tables with the invalidation tracker, and supplies an open helper whose delegate
 * creates schema version 5, drops it on destructive migration, and checks the live tables against
 * the expected columns. On every open the delegate switches on foreign keys and then forwards
 * lifecycle events to the registered callbacks. clearAllTables empties all four tables inside one
 * transaction.
 */
package de.lordafen.app.lordafen.dataservices.database;

import app.database.dao.AssetDao;
import app.database.dao.AssetDaoImpl;
import app.database.dao.ContentDao;
import app.database.dao.ContentDaoImpl;
import app.database.dao.GameBoxDao;
import app.database.dao.GameBoxDaoImpl;
import app.database.dao.GameStateDao;
import app.database.dao.GameStateDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CrimeDatabase_Impl extends CrimeDatabase {
  /**
   * The four DAO fields are volatile because each getter reads them without a lock before
   * re-checking inside synchronized(this).
   */
  private volatile GameBoxDao gameDao;

  private volatile ContentDao contentDao;

  private volatile AssetDao assetDao;

  private volatile GameStateDao gameStateDao;

  @Override
  public GameBoxDao getGameDao() {
    // Once the DAO is set, the lock is skipped. The second null check inside the lock stops two
    // threads that both saw null from each building a DAO. The three getters below follow the same
    // pattern.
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
  public ContentDao getGameContentDao() {
    if (contentDao != null) {
      return contentDao;
    } else {
      synchronized(this) {
        if(contentDao == null) {
          contentDao = new ContentDaoImpl(this);
        }
        return contentDao;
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
  public GameStateDao getGameStateDao() {
    if (gameStateDao != null) {
      return gameStateDao;
    } else {
      synchronized(this) {
        if(gameStateDao == null) {
          gameStateDao = new GameStateDaoImpl(this);
        }
        return gameStateDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All four tables are observed for change notifications. The shadow-table and view maps are
    // empty because the schema has neither.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_game_box","table_game_content","table_assets","table_game_states");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 5 is the schema version and must match the version that migration4To5 reaches. The two
    // hash strings after the delegate are the identity hashes Room compares with the one stored in
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Rows are keyed by the pair playercode and token, not by id, so inserting a second row
        // with the same pair conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_game_box` (`id` TEXT NOT NULL, `playercode` TEXT NOT NULL, `token` TEXT NOT NULL, `gameid` INTEGER NOT NULL, `versionCode` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `coverImage` TEXT NOT NULL, `role` TEXT NOT NULL, `gameLoadState` INTEGER NOT NULL, `teamName` TEXT, PRIMARY KEY(`playercode`, `token`))");
        // Each content row links to a game box through playercode and token. Deleting that game
        // box deletes the content rows too, but only while foreign keys are enabled.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_game_content` (`gameBoxId` TEXT NOT NULL, `playercode` TEXT, `token` TEXT, `content` TEXT, PRIMARY KEY(`gameBoxId`), FOREIGN KEY(`playercode`, `token`) REFERENCES `table_game_box`(`playercode`, `token`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_assets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT, `playercode` TEXT, `token` TEXT, `filepath` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_game_states` (`id` TEXT NOT NULL, `playercode` TEXT NOT NULL, `token` TEXT NOT NULL, `entityid` INTEGER NOT NULL, `entitytype` INTEGER NOT NULL, `entitygamestate` INTEGER NOT NULL, `timestamp` TEXT, `synchronized` INTEGER NOT NULL, `workload` TEXT, PRIMARY KEY(`id`))");
        // A single row holds the identity hash of this schema, so a later open can detect a file
        // created for a different schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cc789d05be0ee2f120eaa76349156de')");
      }

      // Drops all four tables, losing their data, then calls each callback's onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `table_game_box`");
        db.execSQL("DROP TABLE IF EXISTS `table_game_content`");
        db.execSQL("DROP TABLE IF EXISTS `table_assets`");
        db.execSQL("DROP TABLE IF EXISTS `table_game_states`");
        // mCallbacks may be null, and then no callback is notified.
        if (CrimeDatabase_Impl.this.mCallbacks != null) {
          // The size is read once before the loop, so callbacks added during the loop are not
          // notified.
          for (int _i = 0, _size = CrimeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CrimeDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Forwards to each callback's onCreate, which in CrimeDatabase's callback logs the onCreate
        // message.
        if (CrimeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CrimeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CrimeDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The order matters. The field is set and foreign keys are switched on before
        // internalInitInvalidationTracker runs and before each callback's onOpen sees the connection.
        CrimeDatabase_Impl.this.mDatabase = db;
        // SQLite leaves foreign-key enforcement off on each new connection, so without this the
        // CASCADE on table_game_content would not fire.
        db.execSQL("PRAGMA foreign_keys = ON");
        CrimeDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (CrimeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CrimeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) CrimeDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's full-text-search sync triggers before migrations run. This schema defines
        // no such tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds.
        // The tables are checked in order, and the first mismatch returns a failure whose message
        // holds both shapes. Column arguments are name, type, not-null, primary-key position and
        // default. The positions 1 and 2 on playercode and token encode the composite key order.
        final HashMap<String, TableInfo.Column> _columnsTableGameBox = new HashMap<String, TableInfo.Column>(11);
        _columnsTableGameBox.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("playercode", new TableInfo.Column("playercode", "TEXT", true, 1, null, 1));
        _columnsTableGameBox.put("token", new TableInfo.Column("token", "TEXT", true, 2, null, 1));
        _columnsTableGameBox.put("gameid", new TableInfo.Column("gameid", "INTEGER", true, 0, null, 1));
        _columnsTableGameBox.put("versionCode", new TableInfo.Column("versionCode", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("coverImage", new TableInfo.Column("coverImage", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
        _columnsTableGameBox.put("gameLoadState", new TableInfo.Column("gameLoadState", "INTEGER", true, 0, null, 1));
        // teamName is the only nullable column here, matching migration3To4, which adds it without
        // NOT NULL.
        _columnsTableGameBox.put("teamName", new TableInfo.Column("teamName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGameBox = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableGameBox = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableGameBox = new TableInfo("table_game_box", _columnsTableGameBox, _foreignKeysTableGameBox, _indicesTableGameBox);
        final TableInfo _existingTableGameBox = TableInfo.read(db, "table_game_box");
        if (! _infoTableGameBox.equals(_existingTableGameBox)) {
          return new RoomOpenHelper.ValidationResult(false, "table_game_box(de.lordafen.app.lordafen.model.database.GameBox).\n"
                  + " Expected:\n" + _infoTableGameBox + "\n"
                  + " Found:\n" + _existingTableGameBox);
        }
        final HashMap<String, TableInfo.Column> _columnsTableGameContent = new HashMap<String, TableInfo.Column>(4);
        _columnsTableGameContent.put("gameBoxId", new TableInfo.Column("gameBoxId", "TEXT", true, 1, null, 1));
        _columnsTableGameContent.put("playercode", new TableInfo.Column("playercode", "TEXT", false, 0, null, 1));
        _columnsTableGameContent.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsTableGameContent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGameContent = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are referenced table, on-delete action, on-update action, local columns
        // and referenced columns. They must match the FOREIGN KEY clause in createAllTables.
        _foreignKeysTableGameContent.add(new TableInfo.ForeignKey("table_game_box", "CASCADE", "NO ACTION", Arrays.asList("playercode", "token"), Arrays.asList("playercode", "token")));
        final HashSet<TableInfo.Index> _indicesTableGameContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableGameContent = new TableInfo("table_game_content", _columnsTableGameContent, _foreignKeysTableGameContent, _indicesTableGameContent);
        final TableInfo _existingTableGameContent = TableInfo.read(db, "table_game_content");
        if (! _infoTableGameContent.equals(_existingTableGameContent)) {
          return new RoomOpenHelper.ValidationResult(false, "table_game_content(de.lordafen.app.lordafen.model.database.GameContent).\n"
                  + " Expected:\n" + _infoTableGameContent + "\n"
                  + " Found:\n" + _existingTableGameContent);
        }
        final HashMap<String, TableInfo.Column> _columnsTableAssets = new HashMap<String, TableInfo.Column>(5);
        _columnsTableAssets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsTableAssets.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsTableAssets.put("playercode", new TableInfo.Column("playercode", "TEXT", false, 0, null, 1));
        _columnsTableAssets.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsTableAssets.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableAssets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableAssets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableAssets = new TableInfo("table_assets", _columnsTableAssets, _foreignKeysTableAssets, _indicesTableAssets);
        final TableInfo _existingTableAssets = TableInfo.read(db, "table_assets");
        if (! _infoTableAssets.equals(_existingTableAssets)) {
          return new RoomOpenHelper.ValidationResult(false, "table_assets(de.lordafen.app.lordafen.model.database.Asset).\n"
                  + " Expected:\n" + _infoTableAssets + "\n"
                  + " Found:\n" + _existingTableAssets);
        }
        final HashMap<String, TableInfo.Column> _columnsTableGameStates = new HashMap<String, TableInfo.Column>(9);
        _columnsTableGameStates.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTableGameStates.put("playercode", new TableInfo.Column("playercode", "TEXT", true, 0, null, 1));
        _columnsTableGameStates.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsTableGameStates.put("entityid", new TableInfo.Column("entityid", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("entitytype", new TableInfo.Column("entitytype", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("entitygamestate", new TableInfo.Column("entitygamestate", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, 1));
        _columnsTableGameStates.put("synchronized", new TableInfo.Column("synchronized", "INTEGER", true, 0, null, 1));
        _columnsTableGameStates.put("workload", new TableInfo.Column("workload", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableGameStates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableGameStates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableGameStates = new TableInfo("table_game_states", _columnsTableGameStates, _foreignKeysTableGameStates, _indicesTableGameStates);
        final TableInfo _existingTableGameStates = TableInfo.read(db, "table_game_states");
        if (! _infoTableGameStates.equals(_existingTableGameStates)) {
          return new RoomOpenHelper.ValidationResult(false, "table_game_states(de.lordafen.app.lordafen.model.database.GameState).\n"
                  + " Expected:\n" + _infoTableGameStates + "\n"
                  + " Found:\n" + _existingTableGameStates);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2cc789d05be0ee2f120eaa76349156de", "bff57a64224efde6fd3c1c3c04fc1628");
    // The schema work happens inside _openCallback when the helper first opens the file, not here.
    final SupportSQLiteOpenHelper.Configuration sqliteOpenHelperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(sqliteOpenHelperConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Getting a writable database opens the file if needed, which runs onOpen and so enables
    // foreign keys before the deletes.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      // Child rows go before the game-box rows they reference. Because all four deletes share one
      // transaction, a failure in any of them skips setTransactionSuccessful, and endTransaction
      // rolls every delete back.
      _db.execSQL("DELETE FROM `table_game_content`");
      _db.execSQL("DELETE FROM `table_game_box`");
      _db.execSQL("DELETE FROM `table_assets`");
      _db.execSQL("DELETE FROM `table_game_states`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list because there are no auto-migrations. Upgrades rely only on the manual
    // migrations registered in CrimeDatabase.
    return  Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type-converter classes its implementation reports, so Room
    // can check that the needed converters are provided.
    final HashMap<Class<?>, List<Class<?>>> _daoDependencies = new HashMap<Class<?>, List<Class<?>>>();
    _daoDependencies.put(GameBoxDao.class, GameBoxDaoImpl.getRequiredConverters());
    _daoDependencies.put(ContentDao.class, ContentDaoImpl.getRequiredConverters());
    _daoDependencies.put(AssetDao.class, AssetDaoImpl.getRequiredConverters());
    _daoDependencies.put(GameStateDao.class, GameStateDaoImpl.getRequiredConverters());
    return _daoDependencies;
  }
}
