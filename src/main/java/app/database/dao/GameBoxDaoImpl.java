/*
 * Stores and reads game boxes in table_game_box for Room, one row per box with player code, token,
 * game id, version, title, author, cover image, role, load state and team name. The constructor
 * prepares insert and update adapters and shared delete statements once; each public method reuses
 * them, binds arguments by position, wraps writes in a transaction and releases statements in
 * finally blocks. Reads rebuild a GameBox from nine constructor values, then set id and teamName
 * as fields. Load state passes through GameLoadStateConverter as an integer on every write and in
 * findBox and getAllBoxes, while getLoadState returns the raw integer.
 */
package app.database.dao;

import android.database.Cursor;

import de.lordafen.app.lordafen.dataservices.database.converters.GameLoadStateConverter;
import de.lordafen.app.lordafen.model.GameLoadState;
import de.lordafen.app.lordafen.model.database.GameBox;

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

public final class GameBoxDaoImpl implements GameBoxDao {
  /**
   * Database that owns every statement below; all transactions here are begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all eleven columns for insertBox in the order of its INSERT column list.
   */
  private final EntityInsertionAdapter<GameBox> __insertAdapterOfGameBox;

  /**
   * Binds eleven SET values followed by two WHERE values for updateBox.
   */
  private final EntityDeletionOrUpdateAdapter<GameBox> __updateAdapterOfGameBox;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Compiled once and reused by deleteByPlayerCode through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPlayerCode;

  public GameBoxDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Positions 1 to 11 match the column list in createQuery. Changing one without the other
    // writes values into the wrong columns.
    this.__insertAdapterOfGameBox = new EntityInsertionAdapter<GameBox>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          GameBox entity) {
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
        // gameId is a primitive int, so it is always bound as a number and never as NULL.
        statement.bindLong(4, entity.gameId);
        if (entity.versionCode == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.versionCode);
        }
        if (entity.title == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.title);
        }
        if (entity.author == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.author);
        }
        if (entity.coverImage == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.coverImage);
        }
        if (entity.role == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.role);
        }
        // gameLoadState is stored as the converter's ordinal. When the converter gives null, the
        // null branch is taken and the value is read back later through toGameLoadState.
        final Integer _tmp = GameLoadStateConverter.toOrdinal(entity.gameLoadState);
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        if (entity.teamName == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.teamName);
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts with the new one on a unique key and inserts
        // this one in its place. A second insert with the same key therefore leaves one row
        // holding the newer values.
        return "INSERT OR REPLACE INTO `table_game_box` (`id`,`playercode`,`token`,`gameid`,`versionCode`,`title`,`author`,`coverImage`,`role`,`gameLoadState`,`teamName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // The SET list rewrites every column, id included, of the row found by the entity's own player
    // code and token.
    this.__updateAdapterOfGameBox = new EntityDeletionOrUpdateAdapter<GameBox>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          GameBox entity) {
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
        statement.bindLong(4, entity.gameId);
        if (entity.versionCode == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.versionCode);
        }
        if (entity.title == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.title);
        }
        if (entity.author == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.author);
        }
        if (entity.coverImage == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.coverImage);
        }
        if (entity.role == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.role);
        }
        // Uses the same conversion as the insert adapter, so an update stores the load state in
        // the same integer form.
        final Integer _tmp = GameLoadStateConverter.toOrdinal(entity.gameLoadState);
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        if (entity.teamName == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.teamName);
        }
        // WHERE clause: match the existing row by player code and token
        if (entity.playerCode == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.playerCode);
        }
        if (entity.token == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.token);
        }
      }

      @Override
      public String createQuery() {
        // The WHERE clause compares with = rather than LIKE as the queries do, so matching is
        // exact. A null playerCode or token matches no row and leaves the table unchanged. OR
        // REPLACE removes any other row that the new values would collide with on a unique key.
        return "UPDATE OR REPLACE `table_game_box` SET `id` = ?,`playercode` = ?,`token` = ?,`gameid` = ?,`versionCode` = ?,`title` = ?,`author` = ?,`coverImage` = ?,`role` = ?,`gameLoadState` = ?,`teamName` = ? WHERE `playercode` = ? AND `token` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from table_game_box";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPlayerCode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE turns the player code into a pattern: matching ignores ASCII case, and % or _
        // inside it act as wildcards. A code "p_1" therefore also deletes rows for "P71".
        final String _query = "DELETE from table_game_box WHERE playercode LIKE ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are listed; GameLoadStateConverter is called statically in the binders and
   * readers instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByPlayerCode(final String playerCode) {
    // Fails fast if called on a thread inside a suspending transaction, before any statement is
    // acquired or transaction begun.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByPlayerCode.acquire();
    if (playerCode == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, playerCode);
    }
    // The transaction makes the delete all-or-nothing. If executeUpdateDelete throws,
    // endTransaction rolls back because setTransactionSuccessful was never reached.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      // Released after endTransaction, so the shared statement is returned even when the delete
      // fails.
      this.__preparedStmtOfDeleteByPlayerCode.release(_stmt);
    }
  }

  @Override
  public GameBox findBox(final String playerCode, final String token) {
    // Both arguments are LIKE patterns, so more than one row can match. Only the first row the
    // cursor returns is used, and no ORDER BY chooses which.
    final String _sql = "SELECT * from table_game_box WHERE playercode LIKE ? AND token LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (playerCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, playerCode);
    }
    if (token == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, token);
    }
    this.__db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned rather than a copied one, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * gives no fixed order. getColumnIndexOrThrow
      // throws if the result lacks one of these eleven columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playercode");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameid");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfGameLoadState = CursorUtil.getColumnIndexOrThrow(_cursor, "gameLoadState");
      final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
      final GameBox _result;
      if (_cursor.moveToFirst()) {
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
        final int _tmpGameId;
        // gameid is read without a null check, unlike the string columns, because GameBox takes it
        // as an int.
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        final String _tmpVersionCode;
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        final Integer _tmpGameLoadState;
        if (_cursor.isNull(_cursorIndexOfGameLoadState)) {
          _tmpGameLoadState = null;
        } else {
          _tmpGameLoadState = _cursor.getInt(_cursorIndexOfGameLoadState);
        }
        // Turns the stored integer, or null when the column is NULL, back into a GameLoadState;
        // what null maps to is up to the converter.
        final GameLoadState _tmpGameLoadState1 = GameLoadStateConverter.toGameLoadState(_tmpGameLoadState);
        // id and teamName are not among the nine constructor values. They are assigned straight
        // after, so the row's values replace whatever the constructor left in them.
        _result = new GameBox(_tmpPlayerCode,_tmpToken,_tmpGameId,_tmpVersionCode,_tmpTitle,_tmpAuthor,_tmpCoverImage,_tmpRole,_tmpGameLoadState1);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTeamName)) {
          _result.teamName = null;
        } else {
          _result.teamName = _cursor.getString(_cursorIndexOfTeamName);
        }
      } else {
        // No matching row yields null rather than an empty GameBox, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the pooled query is released, so nothing still reads from the
      // query once it goes back to the pool.
      _statement.release();
    }
  }

  @Override
  public void updateBox(final GameBox gameBox) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. The count of changed rows is not passed on,
      // so updateBox gives no sign when no row matched the player code and token.
      this.__updateAdapterOfGameBox.handle(gameBox);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insertBox(final GameBox gameBox) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Runs within a transaction, so a failing insert leaves the table as it was.
      this.__insertAdapterOfGameBox.insert(gameBox);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<GameBox> getAllBoxes() {
    final String _sql = "SELECT * from table_game_box";
    // Zero arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "playercode");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameid");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfGameLoadState = CursorUtil.getColumnIndexOrThrow(_cursor, "gameLoadState");
      final int _cursorIndexOfTeamName = CursorUtil.getColumnIndexOrThrow(_cursor, "teamName");
      // Sized to the row count up front. An empty table returns an empty list, never null.
      final List<GameBox> _result = new ArrayList<GameBox>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final GameBox _item;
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
        final int _tmpGameId;
        _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
        final String _tmpVersionCode;
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        }
        final String _tmpCoverImage;
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _tmpCoverImage = null;
        } else {
          _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        final Integer _tmpGameLoadState;
        if (_cursor.isNull(_cursorIndexOfGameLoadState)) {
          _tmpGameLoadState = null;
        } else {
          _tmpGameLoadState = _cursor.getInt(_cursorIndexOfGameLoadState);
        }
        final GameLoadState _tmpGameLoadState1 = GameLoadStateConverter.toGameLoadState(_tmpGameLoadState);
        // Uses the same row mapping as findBox, repeated for each row. A change to the columns
        // must be made in both places.
        _item = new GameBox(_tmpPlayerCode,_tmpToken,_tmpGameId,_tmpVersionCode,_tmpTitle,_tmpAuthor,_tmpCoverImage,_tmpRole,_tmpGameLoadState1);
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfTeamName)) {
          _item.teamName = null;
        } else {
          _item.teamName = _cursor.getString(_cursorIndexOfTeamName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String findBoxId(final String playerCode, final String token) {
    // Only the id column is read. The result is null both when no row matches and when the
    // matching row's id is NULL, and callers cannot tell these apart.
    final String _sql = "SELECT id FROM table_game_box WHERE playercode LIKE ? AND token LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (playerCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, playerCode);
    }
    if (token == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, token);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLoadState(final String playerCode, final String token) {
    // Returns the raw stored integer without GameLoadStateConverter, so callers get the ordinal
    // rather than a GameLoadState.
    final String _sql = "SELECT gameLoadState from table_game_box WHERE playercode LIKE ? AND token LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (playerCode == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, playerCode);
    }
    if (token == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, token);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // No matching row returns 0, the same value as a stored ordinal of 0, so a missing box and
        // that state look alike here.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
