/*
 * Stores and reads game-state rows of table_game_states through Room, mapping each GameState field
 * to one of nine columns. Writes go through insert and update adapters and a shared delete
 * statement, all created in the constructor and reused by each call. Each write runs in its own
 * transaction that commits only on success. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, find column positions by name and rebuild GameState objects. Stored ordinals
 * are turned back into enums by the converter classes, and the workload text by WorkloadConverter.
 * One read is exposed as LiveData that re-queries on table changes; the other two block the
 * calling thread and run once.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import converter.WorkloadConverter;

import de.lordafen.app.lordafen.dataservices.database.converters.EntityGameStateCoverter;
import de.lordafen.app.lordafen.dataservices.database.converters.EntityTypeConverter;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.database.GameState;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class GameStateDaoImpl implements GameStateDao {
  /**
   * Shared by every method: the adapters and statements below are bound to it, and it opens each
   * transaction and runs each query.
   */
  private final RoomDatabase database;

  /**
   * Holds the compiled INSERT OR REPLACE statement and reuses it across insertState calls instead
   * of compiling it each time.
   */
  private final EntityInsertionAdapter<GameState> insertionAdapter;

  /**
   * Writes a GameState back to the row that already has its id; used only by updateState.
   */
  private final EntityDeletionOrUpdateAdapter<GameState> updateAdapter;

  /**
   * Compiled once and reused; acquire() and release() must be paired around each use, as
   * deleteByPlayerCodeAndToken does.
   */
  private final SharedSQLiteStatement deletePlayerTokenStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  /**
   * Only creates the adapter and statement objects; their SQL is compiled when a statement is
   * first acquired, not here.
   */
  public GameStateDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<GameState>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE: when the new row conflicts with a uniqueness constraint on the table, SQLite
        // deletes the conflicting row and inserts this one, so insertState also overwrites an
        // existing row.
        return "INSERT OR REPLACE INTO `table_game_states` (`id`,`playercode`,`token`,`entityid`,`entitytype`,`entitygamestate`,`timestamp`,`synchronized`,`workload`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GameState entity) {
        // Parameters 1 to 9 must follow the column list in createQuery() exactly. A null field is bound as
        // SQL NULL rather than skipped.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.playerCode == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.playerCode);
        }
        if (entity.token == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.token);
        }
        // entityId is a primitive int, so it is always bound as a number and this column never
        // gets NULL from here.
        statement.bindLong(4, entity.entityId);
        // The enum is stored as the Integer that EntityTypeConverter returns; a null from the
        // converter becomes SQL NULL.
        final Integer _entityTypeOrdinal = EntityTypeConverter.toOrdinal(entity.entityType);
        if (_entityTypeOrdinal == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _entityTypeOrdinal);
        }
        final Integer _entityGameStateOrdinal = EntityGameStateCoverter.toOrdinal(entity.entityGameState);
        if (_entityGameStateOrdinal == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _entityGameStateOrdinal);
        }
        if (entity.timestamp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.timestamp);
        }
        // SQLite has no boolean type: true is stored as 1 and false as 0, the value
        // getUnsynchronizedStates filters on.
        final int _synchronizedFlag = entity.isSynchronized ? 1 : 0;
        statement.bindLong(8, _synchronizedFlag);
        // dataWorkload is stored as the text WorkloadConverter.serialize returns; all read paths
        // turn it back with deserialize.
        final String _workload = WorkloadConverter.serialize(entity.dataWorkload);
        if (_workload == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _workload);
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<GameState>(database) {
      @Override
      public String createQuery() {
        // Sets all nine columns, id included, on the row whose current id equals parameter 10. If
        // no row has that id, nothing changes. With OR REPLACE, a clash of the new values with a
        // uniqueness constraint on another row removes that other row.
        return "UPDATE OR REPLACE `table_game_states` SET `id` = ?,`playercode` = ?,`token` = ?,`entityid` = ?,`entitytype` = ?,`entitygamestate` = ?,`timestamp` = ?,`synchronized` = ?,`workload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GameState entity) {
        // Parameters 1 to 9 mirror the insertion bind exactly; only the tenth, for the WHERE
        // clause, is extra.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.id);
        }
        if (entity.playerCode == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.playerCode);
        }
        if (entity.token == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.token);
        }
        statement.bindLong(4, entity.entityId);
        final Integer _entityTypeOrdinal = EntityTypeConverter.toOrdinal(entity.entityType);
        if (_entityTypeOrdinal == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _entityTypeOrdinal);
        }
        final Integer _entityGameStateOrdinal = EntityGameStateCoverter.toOrdinal(entity.entityGameState);
        if (_entityGameStateOrdinal == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _entityGameStateOrdinal);
        }
        if (entity.timestamp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.timestamp);
        }
        final int _synchronizedFlag = entity.isSynchronized ? 1 : 0;
        statement.bindLong(8, _synchronizedFlag);
        final String _workload = WorkloadConverter.serialize(entity.dataWorkload);
        if (_workload == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _workload);
        }
        // WHERE clause: the row is matched by its id
        if (entity.id == null) {
          // A null id binds NULL, and id = NULL is never true in SQL, so such an update changes no
          // row.
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.id);
        }
      }
    };
    // Its two placeholders are bound again on every call, so no value carries over from an earlier
    // delete.
    this.deletePlayerTokenStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // LIKE rather than =: in SQLite it matches ASCII letters case-insensitively and treats %
        // and _ in the arguments as wildcards, so a token of "a%" matches every token starting
        // with a or A. A NULL argument makes the condition NULL, and no row is deleted.
        final String _query = "DELETE FROM table_game_states WHERE playercode LIKE ? AND token LIKE ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_game_states";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes, because every conversion here is a static call on a converter
   * class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertState(final GameState gameState) {
    // Room check run before any work; it throws if this blocking call clashes with a suspending
    // transaction, so nothing is written in that case.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    // setTransactionSuccessful() is reached only when insert() returns normally. endTransaction() sits
    // in finally so it runs on every path, including when insert() throws.
    try {
      // Acquires the adapter's cached statement, fills it through bind() above and executes the
      // insert.
      insertionAdapter.insert(gameState);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateState(final GameState gameState) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle() binds gameState, runs the UPDATE and returns the number of rows changed, which is
      // discarded; an id with no matching row raises no error.
      updateAdapter.handle(gameState);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Deletes every row matching both patterns, all in one transaction.
   */
  @Override
  public void deleteByPlayerCodeAndToken(final String playerCode, final String token) {
    this.database.assertNotSuspendingTransaction();
    // While this statement is held, further acquire() calls compile a new statement instead of
    // handing out the cached one, hence the release in finally.
    final SupportSQLiteStatement _stmt = deletePlayerTokenStatement.acquire();
    int _argIndex = 1;
    if (playerCode == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, playerCode);
    }
    _argIndex = 2;
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    // Both arguments are bound before beginTransaction(), so a bind failure happens outside the try block.
    this.database.beginTransaction();
    try {
      // The count of deleted rows is discarded; zero matches is not an error.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Runs after endTransaction() on every path, so the statement obtained from acquire() is always
      // handed back, even if executeUpdateDelete() throws.
      deletePlayerTokenStatement.release(_stmt);
    }
  }

  /**
   * Returns at once without querying; the first query runs when the LiveData gains an active
   * observer.
   */
  @Override
  public LiveData<List<GameState>> observeByPlayerCodeAndToken(String playerCode, String token) {
    // Same LIKE matching as the delete: case-insensitive for ASCII letters, with % and _ as
    // wildcards, and no rows for a null argument.
    final String _sql = "SELECT * FROM table_game_states WHERE playercode LIKE ? AND token LIKE ?";
    // 2 is the number of ? placeholders; the arguments bound below stay fixed for the life of this
    // LiveData, so every re-run queries with the same values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (playerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playerCode);
    }
    _argIndex = 2;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    // Live data re-runs the query whenever table_game_states changes
    return this.database.getInvalidationTracker().createLiveData(new String[]{"table_game_states"}, false, new Callable<List<GameState>>() {
      @Override
      public List<GameState> call() throws Exception {
        // Runs once per recomputation; false asks DBUtil not to copy the cursor, and null passes
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the column order of SELECT *
          // does not matter; a missing column throws IllegalArgumentException before any row is
          // read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playercode");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityid");
          final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entitytype");
          final int _cursorIndexOfEntityGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "entitygamestate");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronized");
          final int _cursorIndexOfDataWorkload = CursorUtil.getColumnIndexOrThrow(_cursor, "workload");
          // Sized to the row count; with no matching rows the result is an empty list, never null.
          final List<GameState> _result = new ArrayList<GameState>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GameState _item;
            final String _tmpPlayerCode;
            if (_cursor.isNull(_cursorIndexOfPlayerCode)) {
              _tmpPlayerCode = null;
            } else {
              _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final int _tmpEntityId;
            // Read without a null check because GameState takes entityId as a primitive int.
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            final EntityType _tmpEntityType;
            final Integer _tmpEntityTypeOrdinal;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityTypeOrdinal = null;
            } else {
              _tmpEntityTypeOrdinal = _cursor.getInt(_cursorIndexOfEntityType);
            }
            // A NULL column reaches the converter as a null Integer, so EntityTypeConverter
            // decides what a missing type becomes.
            _tmpEntityType = EntityTypeConverter.toEntityType(_tmpEntityTypeOrdinal);
            final EntityGameState _tmpEntityGameState;
            final Integer _tmpEntityGameStateOrdinal;
            if (_cursor.isNull(_cursorIndexOfEntityGameState)) {
              _tmpEntityGameStateOrdinal = null;
            } else {
              _tmpEntityGameStateOrdinal = _cursor.getInt(_cursorIndexOfEntityGameState);
            }
            _tmpEntityGameState = EntityGameStateCoverter.toEntityGameState(_tmpEntityGameStateOrdinal);
            // Only five fields go through the constructor; id, timestamp, isSynchronized and
            // dataWorkload are set on the new object afterwards, overwriting any value the
            // constructor gave them.
            _item = new GameState(_tmpPlayerCode,_tmpToken,_tmpEntityId,_tmpEntityType,_tmpEntityGameState);
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _item.timestamp = null;
            } else {
              _item.timestamp = _cursor.getString(_cursorIndexOfTimestamp);
            }
            final int _tmpIsSynchronized;
            _tmpIsSynchronized = _cursor.getInt(_cursorIndexOfIsSynchronized);
            // Any non-zero value reads as true: a stored 1 gives true, a 0 gives false.
            _item.isSynchronized = _tmpIsSynchronized != 0;
            final String _tmpWorkload;
            if (_cursor.isNull(_cursorIndexOfDataWorkload)) {
              _tmpWorkload = null;
            } else {
              _tmpWorkload = _cursor.getString(_cursorIndexOfDataWorkload);
            }
            _item.dataWorkload = WorkloadConverter.deserialize(_tmpWorkload);
            _result.add(_item);
          }
          // Returned before finally closes the cursor; every GameState has already been copied out
          // of it by then.
          return _result;
        } finally {
          // Closes only this run's cursor; the query object stays open because later re-runs reuse
          // it.
          _cursor.close();
        }
      }

      // The query is released only once the callable itself is collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup on the calling thread that returns one GameState or null.
   */
  @Override
  public GameState findState(String playerCode, String token, int entityId, int entityType) {
    // Combines LIKE matching on playercode and token with an exact match on entityid; the values
    // are bound below in the order the ? marks appear.
    final String _sql = "SELECT * FROM table_game_states WHERE playercode LIKE ? AND token LIKE ? AND entityid = ?  AND entitytype LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (playerCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, playerCode);
    }
    _argIndex = 2;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, entityId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, entityType);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playercode");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityid");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entitytype");
      final int _cursorIndexOfEntityGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "entitygamestate");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronized");
      final int _cursorIndexOfDataWorkload = CursorUtil.getColumnIndexOrThrow(_cursor, "workload");
      final GameState _result;
      // Only the first row is mapped; if several rows match, the rest are ignored. Which row comes
      // first is not fixed, since the query has no ORDER BY. No match gives null.
      if(_cursor.moveToFirst()) {
        final GameState _item;
        final String _tmpPlayerCode;
        if (_cursor.isNull(_cursorIndexOfPlayerCode)) {
          _tmpPlayerCode = null;
        } else {
          _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        final EntityType _tmpEntityType;
        final Integer _tmpEntityTypeOrdinal;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityTypeOrdinal = null;
        } else {
          _tmpEntityTypeOrdinal = _cursor.getInt(_cursorIndexOfEntityType);
        }
        _tmpEntityType = EntityTypeConverter.toEntityType(_tmpEntityTypeOrdinal);
        final EntityGameState _tmpEntityGameState;
        final Integer _tmpEntityGameStateOrdinal;
        if (_cursor.isNull(_cursorIndexOfEntityGameState)) {
          _tmpEntityGameStateOrdinal = null;
        } else {
          _tmpEntityGameStateOrdinal = _cursor.getInt(_cursorIndexOfEntityGameState);
        }
        _tmpEntityGameState = EntityGameStateCoverter.toEntityGameState(_tmpEntityGameStateOrdinal);
        // Same field mapping as the LiveData query; a change to the columns must be repeated in
        // all three read paths.
        _item = new GameState(_tmpPlayerCode,_tmpToken,_tmpEntityId,_tmpEntityType,_tmpEntityGameState);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final int _tmpIsSynchronized;
        _tmpIsSynchronized = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _item.isSynchronized = _tmpIsSynchronized != 0;
        final String _tmpWorkload;
        if (_cursor.isNull(_cursorIndexOfDataWorkload)) {
          _tmpWorkload = null;
        } else {
          _tmpWorkload = _cursor.getString(_cursorIndexOfDataWorkload);
        }
        _item.dataWorkload = WorkloadConverter.deserialize(_tmpWorkload);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, the pooled query is released right after this single use,
      // together with the cursor.
      _statement.release();
    }
  }

  // Returns only the states that are not yet synchronized
  @Override
  public List<GameState> getUnsynchronizedStates() {
    // Matches the 0 that bind() writes for isSynchronized == false; rows stored with 1 are left
    // out.
    final String _sql = "SELECT * FROM table_game_states WHERE synchronized = 0";
    // 0 placeholders, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playercode");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityid");
      final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entitytype");
      final int _cursorIndexOfEntityGameState = CursorUtil.getColumnIndexOrThrow(_cursor, "entitygamestate");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsSynchronized = CursorUtil.getColumnIndexOrThrow(_cursor, "synchronized");
      final int _cursorIndexOfDataWorkload = CursorUtil.getColumnIndexOrThrow(_cursor, "workload");
      // Sized to the row count; when every row is synchronized, the method returns an empty list
      // rather than null.
      final List<GameState> _result = new ArrayList<GameState>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext() visits one row, and the loop
      // body never runs on an empty result.
      while(_cursor.moveToNext()) {
        final GameState _item;
        final String _tmpPlayerCode;
        if (_cursor.isNull(_cursorIndexOfPlayerCode)) {
          _tmpPlayerCode = null;
        } else {
          _tmpPlayerCode = _cursor.getString(_cursorIndexOfPlayerCode);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        final EntityType _tmpEntityType;
        final Integer _tmpEntityTypeOrdinal;
        if (_cursor.isNull(_cursorIndexOfEntityType)) {
          _tmpEntityTypeOrdinal = null;
        } else {
          _tmpEntityTypeOrdinal = _cursor.getInt(_cursorIndexOfEntityType);
        }
        _tmpEntityType = EntityTypeConverter.toEntityType(_tmpEntityTypeOrdinal);
        final EntityGameState _tmpEntityGameState;
        final Integer _tmpEntityGameStateOrdinal;
        if (_cursor.isNull(_cursorIndexOfEntityGameState)) {
          _tmpEntityGameStateOrdinal = null;
        } else {
          _tmpEntityGameStateOrdinal = _cursor.getInt(_cursorIndexOfEntityGameState);
        }
        _tmpEntityGameState = EntityGameStateCoverter.toEntityGameState(_tmpEntityGameStateOrdinal);
        _item = new GameState(_tmpPlayerCode,_tmpToken,_tmpEntityId,_tmpEntityType,_tmpEntityGameState);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getString(_cursorIndexOfTimestamp);
        }
        final int _tmpIsSynchronized;
        _tmpIsSynchronized = _cursor.getInt(_cursorIndexOfIsSynchronized);
        _item.isSynchronized = _tmpIsSynchronized != 0;
        final String _tmpWorkload;
        if (_cursor.isNull(_cursorIndexOfDataWorkload)) {
          _tmpWorkload = null;
        } else {
          _tmpWorkload = _cursor.getString(_cursorIndexOfDataWorkload);
        }
        // A NULL workload column passes null to deserialize, and whatever it returns is stored as
        // is.
        _item.dataWorkload = WorkloadConverter.deserialize(_tmpWorkload);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Hands the query object back to Room's pool once the cursor is closed; neither is used
      // after this method returns.
      _statement.release();
    }
  }
}
