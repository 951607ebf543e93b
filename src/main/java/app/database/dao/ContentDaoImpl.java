package app.database.dao;

import android.database.Cursor;

import de.lordafen.app.lordafen.model.database.GameContent;

import g0.i_2;
import g0.k0_2;
import g0.n0_2;
import g0.t0_2;

import i0.b_2;

import j0.m_2;

import java.util.Collections;
import java.util.List;

/**
 * Data access for table_game_content. Rows are looked up and deleted by gameBoxId with LIKE, so
 * '%' and '_' in an id act as wildcards.
 */
public final class ContentDaoImpl implements ContentDao {
  private final k0_2 __db;

  private final i_2<GameContent> __insertAdapterOfGameContent;

  private final t0_2 __preparedStmtOfDeleteByGameBoxId;

  public ContentDaoImpl(k0_2 __db) {
    this.__db = __db;
    // Parameter numbers follow the INSERT column order: 1 gameBoxId, 2 playercode, 3 token, 4
    // content.
    this.__insertAdapterOfGameContent = new i_2<GameContent>(__db) {
      @Override
      public void i(m_2 statement,
          GameContent entity) {
        if (entity.gameBoxId == null) {
          statement.u(1);
        } else {
          statement.m(1, entity.gameBoxId);
        }
        if (entity.playercode == null) {
          statement.u(2);
        } else {
          statement.m(2, entity.playercode);
        }
        if (entity.token == null) {
          statement.u(3);
        } else {
          statement.m(3, entity.token);
        }
        if (entity.content == null) {
          statement.u(4);
        } else {
          statement.m(4, entity.content);
        }
      }

      @Override
      public String e() {
        // OR REPLACE overwrites a row that conflicts on a unique or primary key instead of
        // failing.
        return "INSERT OR REPLACE INTO `table_game_content` (`gameBoxId`,`playercode`,`token`,`content`) VALUES (?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByGameBoxId = new t0_2(__db) {
      @Override
      public String e() {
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
    final String _sql = "SELECT content FROM table_game_content  WHERE gameBoxId LIKE ?";
    final n0_2 _statement = n0_2.h(_sql, 1);
    if (id == null) {
      _statement.u(1);
    } else {
      _statement.m(1, id);
    }
    this.__db.d();
    final Cursor _cursor = b_2.b(this.__db, _statement, false, null);
    try {
      final String _result;
      // Only the first match is read. The result is null both when no row matches and when the
      // stored content is NULL.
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
      _statement.x();
    }
  }

  @Override
  public void deleteByGameBoxId(final String id) {
    this.__db.d();
    final m_2 _stmt = this.__preparedStmtOfDeleteByGameBoxId.b();
    if (id == null) {
      _stmt.u(1);
    } else {
      _stmt.m(1, id);
    }
    this.__db.e();
    try {
      _stmt.q();
      this.__db.B();
    } finally {
      this.__db.i();
      this.__preparedStmtOfDeleteByGameBoxId.h(_stmt);
    }
  }

  @Override
  public void insertContent(final GameContent gameContent) {
    this.__db.d();
    this.__db.e();
    try {
      this.__insertAdapterOfGameContent.j(gameContent);
      this.__db.B();
    } finally {
      this.__db.i();
    }
  }
}
