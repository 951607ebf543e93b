/*
 * Stores and reads game content in table_game_content for Room, each row holding a game box id,
 * player code, token and content string. The constructor prepares an insert adapter and a shared
 * delete statement once, and the public methods reuse them. Each method binds its arguments by
 * position, wraps writes in a transaction and releases pooled statements in finally blocks so they
 * can be reused. Lookups and deletes match gameBoxId with LIKE rather than equality, and reads use
 * only the first matching row.
 */
package app.database.dao;

import android.database.Cursor;

import de.lordafen.app.lordafen.model.database.GameContent;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ContentDaoImpl implements ContentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GameContent> __insertAdapterOfGameContent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByGameBoxId;

  public ContentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 4 must follow the column order in createQuery. A null field is bound as
    // SQL NULL rather than skipped.
    this.__insertAdapterOfGameContent = new EntityInsertionAdapter<GameContent>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          GameContent entity) {
        if (entity.gameBoxId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.gameBoxId);
        }
        if (entity.playercode == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.playercode);
        }
        if (entity.token == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.token);
        }
        if (entity.content == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.content);
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE deletes a row that conflicts on a unique key and inserts this one in its
        // place, which gives insertContent its replace-if-present behaviour.
        return "INSERT OR REPLACE INTO `table_game_content` (`gameBoxId`,`playercode`,`token`,`content`) VALUES (?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByGameBoxId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_game_content WHERE gameBoxId Like ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public String findContentByGameBoxId(final String id) {
    // LIKE ignores ASCII case and treats % and _ in the id as wildcards, so an id "a_1" also
    // matches a stored "AX1". A null id makes LIKE yield NULL, so no row matches and the result is
    // null.
    final String _sql = "SELECT content FROM table_game_content  WHERE gameBoxId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read, with no ORDER BY choosing it. No row and a NULL content both
      // give null.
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
  public void deleteByGameBoxId(final String id) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByGameBoxId.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    // The transaction makes the delete all-or-nothing. If executeUpdateDelete throws,
    // endTransaction rolls back because setTransactionSuccessful was never reached, and release
    // still returns the shared statement.
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteByGameBoxId.release(_stmt);
    }
  }

  @Override
  public void insertContent(final GameContent gameContent) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertAdapterOfGameContent.insert(gameContent);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }
}
