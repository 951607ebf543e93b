package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import converter.WorkloadConverter;

import de.lordafen.app.lordafen.dataservices.database.converters.EntityGameStateCoverter;
import de.lordafen.app.lordafen.dataservices.database.converters.EntityTypeConverter;
import de.lordafen.app.lordafen.model.EntityGameState;
import de.lordafen.app.lordafen.model.EntityType;
import de.lordafen.app.lordafen.model.database.GameState;

import g0.h_2;
import g0.i_2;
import g0.k0_2;
import g0.n0_2;
import g0.t0_2;

import i0.a_2;
import i0.b_2;

import j0.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes rows of table_game_states, whose nine columns map one-to-one onto GameState
 * fields.
 */
public final class GameStateDaoImpl implements GameStateDao {
  private final k0_2 database;

  private final i_2<GameState> insertionAdapter;

  private final h_2<GameState> updateAdapter;

  private final t0_2 deletePlayerTokenStatement;

  private final t0_2 deleteAllStatement;

  public GameStateDaoImpl(k0_2 database) {
    this.database = database;
    this.insertionAdapter = new i_2<GameState>(database) {
      @Override
      public String e() {
        // OR REPLACE turns a unique-key conflict into a replacement of the existing row instead of
        // a failure.
        return "INSERT OR REPLACE INTO `table_game_states` (`id`,`playercode`,`token`,`entityid`,`entitytype`,`entitygamestate`,`timestamp`,`synchronized`,`workload`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, GameState entity) {
        // Parameters 1 to 9 must follow the column list in e() exactly. A null field is bound as
        // SQL NULL rather than skipped.
        if (entity.id == null) {
          statement.u(1);
        } else {
          statement.m(1, entity.id);
        }
        if (entity.playerCode == null) {
          statement.u(2);
        } else {
          statement.m(2, entity.playerCode);
        }
        if (entity.token == null) {
          statement.u(3);
        } else {
          statement.m(3, entity.token);
        }
        // entityId is a primitive int, so this column is never bound as NULL.
        statement.Z(4, entity.entityId);
        final Integer _entityTypeOrdinal = EntityTypeConverter.toOrdinal(entity.entityType);
        if (_entityTypeOrdinal == null) {
          statement.u(5);
        } else {
          statement.Z(5, _entityTypeOrdinal);
        }
        final Integer _entityGameStateOrdinal = EntityGameStateCoverter.toOrdinal(entity.entityGameState);
        if (_entityGameStateOrdinal == null) {
          statement.u(6);
        } else {
          statement.Z(6, _entityGameStateOrdinal);
        }
        if (entity.timestamp == null) {
          statement.u(7);
        } else {
          statement.m(7, entity.timestamp);
        }
        // Stored as 1 or 0. On read, any nonzero value becomes true.
        final int _synchronizedFlag = entity.isSynchronized ? 1 : 0;
        statement.Z(8, _synchronizedFlag);
        // A null result from serialize is stored as NULL.
        final String _workload = WorkloadConverter.serialize(entity.dataWorkload);
        if (_workload == null) {
          statement.u(9);
        } else {
          statement.m(9, _workload);
        }
      }
    };
    this.updateAdapter = new h_2<GameState>(database) {
      @Override
      public String e() {
        // A null id binds NULL into WHERE `id` = ?, which matches no row, so nothing changes. OR
        // REPLACE removes any other row whose unique key would collide with the new values.
        return "UPDATE OR REPLACE `table_game_states` SET `id` = ?,`playercode` = ?,`token` = ?,`entityid` = ?,`entitytype` = ?,`entitygamestate` = ?,`timestamp` = ?,`synchronized` = ?,`workload` = ? WHERE `id` = ?";
      }

      @Override
      public void i(m_2 statement, GameState entity) {
        if (entity.id == null) {
          statement.u(1);
        } else {
          statement.m(1, entity.id);
        }
        if (entity.playerCode == null) {
          statement.u(2);
        } else {
          statement.m(2, entity.playerCode);
        }
        if (entity.token == null) {
          statement.u(3);
        } else {
          statement.m(3, entity.token);
        }
        statement.Z(4, entity.entityId);
        final Integer _entityTypeOrdinal = EntityTypeConverter.toOrdinal(entity.entityType);
        if (_entityTypeOrdinal == null) {
          statement.u(5);
        } else {
          statement.Z(5, _entityTypeOrdinal);
        }
        final Integer _entityGameStateOrdinal = EntityGameStateCoverter.toOrdinal(entity.entityGameState);
        if (_entityGameStateOrdinal == null) {
          statement.u(6);
        } else {
          statement.Z(6, _entityGameStateOrdinal);
        }
        if (entity.timestamp == null) {
          statement.u(7);
        } else {
          statement.m(7, entity.timestamp);
        }
        final int _synchronizedFlag = entity.isSynchronized ? 1 : 0;
        statement.Z(8, _synchronizedFlag);
        final String _workload = WorkloadConverter.serialize(entity.dataWorkload);
        if (_workload == null) {
          statement.u(9);
        } else {
          statement.m(9, _workload);
        }
        // WHERE clause: the row is matched by its id
        if (entity.id == null) {
          statement.u(10);
        } else {
          statement.m(10, entity.id);
        }
      }
    };
    this.deletePlayerTokenStatement = new t0_2(database) {
      @Override
      public String e() {
        // With LIKE, a null playerCode or token makes the condition NULL, so nothing is deleted. A
        // non-null value containing % or _ acts as a wildcard, and ASCII letters match regardless
        // of case.
        final String _query = "DELETE FROM table_game_states WHERE playercode LIKE ? AND token LIKE ?";
        return _query;
      }
    };
    this.deleteAllStatement = new t0_2(database) {
      @Override
      public String e() {
        final String _query = "DELETE FROM table_game_states";
        return _query;
      }
    };
  }

  /**
   * This DAO declares no required converters, so the list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertState(final GameState gameState) {
    this.database.d();
    this.database.e();
    // B() is reached only when j() returns normally. i() sits in finally so it runs on every path,
    // including when j() throws.
    try {
      insertionAdapter.j(gameState);
      this.database.B();
    } finally {
      this.database.i();
    }
  }

  @Override
  public void updateState(final GameState gameState) {
    this.database.d();
    this.database.e();
    try {
      updateAdapter.j(gameState);
      this.database.B();
    } finally {
      this.database.i();
    }
  }

  @Override
  public void deleteByPlayerCodeAndToken(final String playerCode, final String token) {
    this.database.d();
    final m_2 _stmt = deletePlayerTokenStatement.b();
    int _argIndex = 1;
    if (playerCode == null) {
      _stmt.u(_argIndex);
    } else {
      _stmt.m(_argIndex, playerCode);
    }
    _argIndex = 2;
    if (token == null) {
      _stmt.u(_argIndex);
    } else {
      _stmt.m(_argIndex, token);
    }
    // Both arguments are bound before e(), so a bind failure happens outside the try block.
    this.database.e();
    try {
      _stmt.q();
      this.database.B();
    } finally {
      this.database.i();
      // Runs after i() on every path, so the statement obtained from b() is always handed back,
      // even if q() throws.
      deletePlayerTokenStatement.h(_stmt);
    }
  }

  @Override
  public LiveData<List<GameState>> observeByPlayerCodeAndToken(String playerCode, String token) {
    // The LIKE rules for null, wildcards and case are the same as in the delete query, so a null
    // argument yields an empty list.
    final String _sql = "SELECT * FROM table_game_states WHERE playercode LIKE ? AND token LIKE ?";
    // Arguments are bound once here. Every re-run of the callable reuses these bindings, so
    // observing other values needs a new call.
    final n0_2 _statement = n0_2.h(_sql, 2);
    int _argIndex = 1;
    if (playerCode == null) {
      _statement.u(_argIndex);
    } else {
      _statement.m(_argIndex, playerCode);
    }
    _argIndex = 2;
    if (token == null) {
      _statement.u(_argIndex);
    } else {
      _statement.m(_argIndex, token);
    }
    // Live data re-runs the query whenever table_game_states changes
    return this.database.l().d(new String[]{"table_game_states"}, false, new Callable<List<GameState>>() {
      @Override
      public List<GameState> call() throws Exception {
        // Each re-run opens its own cursor and closes it in finally, so no cursor outlives a
        // single run.
        final Cursor _cursor = b_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.e(_cursor, "id");
          final int _cursorIndexOfPlayerCode = a_2.e(_cursor, "playercode");
          final int _cursorIndexOfToken = a_2.e(_cursor, "token");
          final int _cursorIndexOfEntityId = a_2.e(_cursor, "entityid");
          final int _cursorIndexOfEntityType = a_2.e(_cursor, "entitytype");
          final int _cursorIndexOfEntityGameState = a_2.e(_cursor, "entitygamestate");
          final int _cursorIndexOfTimestamp = a_2.e(_cursor, "timestamp");
          final int _cursorIndexOfIsSynchronized = a_2.e(_cursor, "synchronized");
          final int _cursorIndexOfDataWorkload = a_2.e(_cursor, "workload");
          // getCount() only presizes the list. With no matching rows the result is an empty list,
          // never null.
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
            _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
            final EntityType _tmpEntityType;
            final Integer _tmpEntityTypeOrdinal;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityTypeOrdinal = null;
            } else {
              _tmpEntityTypeOrdinal = _cursor.getInt(_cursorIndexOfEntityType);
            }
            _tmpEntityType = EntityTypeConverter.toEntityGameState(_tmpEntityTypeOrdinal);
            final EntityGameState _tmpEntityGameState;
            final Integer _tmpEntityGameStateOrdinal;
            if (_cursor.isNull(_cursorIndexOfEntityGameState)) {
              _tmpEntityGameStateOrdinal = null;
            } else {
              _tmpEntityGameStateOrdinal = _cursor.getInt(_cursorIndexOfEntityGameState);
            }
            _tmpEntityGameState = EntityGameStateCoverter.toEntityGameState(_tmpEntityGameStateOrdinal);
            // The constructor takes five values. id, timestamp, isSynchronized and dataWorkload
            // are assigned afterwards from the same row.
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
            // A NULL workload column reaches deserialize as null.
            _item.dataWorkload = WorkloadConverter.deserialize(_tmpWorkload);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only once the callable itself is collected
      @Override
      protected void finalize() {
        _statement.x();
      }
    });
  }

  @Override
  public GameState findState(String playerCode, String token, int entityId, int entityType) {
    // entitytype is matched with LIKE against an int, so both sides compare as text: entityType 3
    // matches a stored 3 but not 13, because the bound value carries no wildcard. entityid uses =
    // and needs an exact numeric match.
    final String _sql = "SELECT * FROM table_game_states WHERE playercode LIKE ? AND token LIKE ? AND entityid = ?  AND entitytype LIKE ?";
    final n0_2 _statement = n0_2.h(_sql, 4);
    int _argIndex = 1;
    if (playerCode == null) {
      _statement.u(_argIndex);
    } else {
      _statement.m(_argIndex, playerCode);
    }
    _argIndex = 2;
    if (token == null) {
      _statement.u(_argIndex);
    } else {
      _statement.m(_argIndex, token);
    }
    _argIndex = 3;
    _statement.Z(_argIndex, entityId);
    _argIndex = 4;
    _statement.Z(_argIndex, entityType);
    this.database.d();
    final Cursor _cursor = b_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfPlayerCode = a_2.e(_cursor, "playercode");
      final int _cursorIndexOfToken = a_2.e(_cursor, "token");
      final int _cursorIndexOfEntityId = a_2.e(_cursor, "entityid");
      final int _cursorIndexOfEntityType = a_2.e(_cursor, "entitytype");
      final int _cursorIndexOfEntityGameState = a_2.e(_cursor, "entitygamestate");
      final int _cursorIndexOfTimestamp = a_2.e(_cursor, "timestamp");
      final int _cursorIndexOfIsSynchronized = a_2.e(_cursor, "synchronized");
      final int _cursorIndexOfDataWorkload = a_2.e(_cursor, "workload");
      final GameState _result;
      // Only the first matching row is returned, and without ORDER BY which row comes first is not
      // fixed. No match returns null.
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
        _tmpEntityType = EntityTypeConverter.toEntityGameState(_tmpEntityTypeOrdinal);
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
        _item.dataWorkload = WorkloadConverter.deserialize(_tmpWorkload);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  // Returns only the states that are not yet synchronized
  @Override
  public List<GameState> getAllStates() {
    final String _sql = "SELECT * FROM table_game_states WHERE synchronized = 0";
    // Zero arguments because the SQL has no placeholders.
    final n0_2 _statement = n0_2.h(_sql, 0);
    this.database.d();
    final Cursor _cursor = b_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfPlayerCode = a_2.e(_cursor, "playercode");
      final int _cursorIndexOfToken = a_2.e(_cursor, "token");
      final int _cursorIndexOfEntityId = a_2.e(_cursor, "entityid");
      final int _cursorIndexOfEntityType = a_2.e(_cursor, "entitytype");
      final int _cursorIndexOfEntityGameState = a_2.e(_cursor, "entitygamestate");
      final int _cursorIndexOfTimestamp = a_2.e(_cursor, "timestamp");
      final int _cursorIndexOfIsSynchronized = a_2.e(_cursor, "synchronized");
      final int _cursorIndexOfDataWorkload = a_2.e(_cursor, "workload");
      final List<GameState> _result = new ArrayList<GameState>(_cursor.getCount());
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
        _tmpEntityType = EntityTypeConverter.toEntityGameState(_tmpEntityTypeOrdinal);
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
        _item.dataWorkload = WorkloadConverter.deserialize(_tmpWorkload);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }
}
