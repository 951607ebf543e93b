package app.database.dao;

import android.database.Cursor;

import de.lordafen.app.lordafen.dataservices.database.converters.GameLoadStateConverter;
import de.lordafen.app.lordafen.model.GameLoadState;
import de.lordafen.app.lordafen.model.database.GameBox;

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

/**
 * Data access for table_game_box. Every lookup and delete matches playercode and token with LIKE,
 * so '%' and '_' in an argument act as wildcards, and in SQLite ASCII letters match regardless of
 * case.
 */
public final class GameBoxDaoImpl implements GameBoxDao {
  private final k0_2 __db;

  private final i_2<GameBox> __insertAdapterOfGameBox;

  private final h_2<GameBox> __updateAdapterOfGameBox;

  private final t0_2 __preparedStmtOfDeleteAll;

  private final t0_2 __preparedStmtOfDeleteByPlayerCode;

  public GameBoxDaoImpl(k0_2 __db) {
    this.__db = __db;
    // Parameter numbers follow the column order in the INSERT text below: 1 id, 2 playercode, 3
    // token, 4 gameid, through to 11 teamName. Reordering the columns there means renumbering
    // every bind here.
    this.__insertAdapterOfGameBox = new i_2<GameBox>(__db) {
      @Override
      public void i(m_2 statement,
          GameBox entity) {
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
        // gameId is a primitive int, so it has no null branch and is always bound as a number.
        statement.Z(4, entity.gameId);
        if (entity.versionCode == null) {
          statement.u(5);
        } else {
          statement.m(5, entity.versionCode);
        }
        if (entity.title == null) {
          statement.u(6);
        } else {
          statement.m(6, entity.title);
        }
        if (entity.author == null) {
          statement.u(7);
        } else {
          statement.m(7, entity.author);
        }
        if (entity.coverImage == null) {
          statement.u(8);
        } else {
          statement.m(8, entity.coverImage);
        }
        if (entity.role == null) {
          statement.u(9);
        } else {
          statement.m(9, entity.role);
        }
        // gameLoadState is stored as the converter's ordinal. When the converter gives null, the
        // null branch is taken and the value is read back later through toEntityGameState.
        final Integer _tmp = GameLoadStateConverter.toOrdinal(entity.gameLoadState);
        if (_tmp == null) {
          statement.u(10);
        } else {
          statement.Z(10, _tmp);
        }
        if (entity.teamName == null) {
          statement.u(11);
        } else {
          statement.m(11, entity.teamName);
        }
      }

      @Override
      public String e() {
        // With OR REPLACE, a row that conflicts on a unique or primary key is deleted first, so
        // inserting an existing box overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `table_game_box` (`id`,`playercode`,`token`,`gameid`,`versionCode`,`title`,`author`,`coverImage`,`role`,`gameLoadState`,`teamName`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds the same eleven SET values as the insert adapter, then binds the WHERE pair as
    // parameters 12 and 13.
    this.__updateAdapterOfGameBox = new h_2<GameBox>(__db) {
      @Override
      public void i(m_2 statement,
          GameBox entity) {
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
        statement.Z(4, entity.gameId);
        if (entity.versionCode == null) {
          statement.u(5);
        } else {
          statement.m(5, entity.versionCode);
        }
        if (entity.title == null) {
          statement.u(6);
        } else {
          statement.m(6, entity.title);
        }
        if (entity.author == null) {
          statement.u(7);
        } else {
          statement.m(7, entity.author);
        }
        if (entity.coverImage == null) {
          statement.u(8);
        } else {
          statement.m(8, entity.coverImage);
        }
        if (entity.role == null) {
          statement.u(9);
        } else {
          statement.m(9, entity.role);
        }
        final Integer _tmp = GameLoadStateConverter.toOrdinal(entity.gameLoadState);
        if (_tmp == null) {
          statement.u(10);
        } else {
          statement.Z(10, _tmp);
        }
        if (entity.teamName == null) {
          statement.u(11);
        } else {
          statement.m(11, entity.teamName);
        }
        // WHERE clause: match the existing row by player code and token
        if (entity.playerCode == null) {
          statement.u(12);
        } else {
          statement.m(12, entity.playerCode);
        }
        if (entity.token == null) {
          statement.u(13);
        } else {
          statement.m(13, entity.token);
        }
      }

      @Override
      public String e() {
        // The WHERE pair comes from the entity's current playerCode and token, the same values
        // written by SET. An update therefore finds only a row that already has the new pair and
        // cannot move a box to another code or token. It uses = rather than LIKE, so wildcards
        // have no effect. OR REPLACE deletes any other row whose unique key the new values would
        // collide with.
        return "UPDATE OR REPLACE `table_game_box` SET `id` = ?,`playercode` = ?,`token` = ?,`gameid` = ?,`versionCode` = ?,`title` = ?,`author` = ?,`coverImage` = ?,`role` = ?,`gameLoadState` = ?,`teamName` = ? WHERE `playercode` = ? AND `token` = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new t0_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE from table_game_box";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPlayerCode = new t0_2(__db) {
      @Override
      public String e() {
        // The bound code is a LIKE pattern, so '%' or '_' in it widen the delete to more rows.
        final String _query = "DELETE from table_game_box WHERE playercode LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Lists no converter classes; GameLoadStateConverter is called directly through its static
   * methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByPlayerCode(final String playerCode) {
    this.__db.d();
    final m_2 _stmt = this.__preparedStmtOfDeleteByPlayerCode.b();
    if (playerCode == null) {
      _stmt.u(1);
    } else {
      _stmt.m(1, playerCode);
    }
    this.__db.e();
    // Both calls in the finally block run even when the delete throws.
    try {
      _stmt.q();
      this.__db.B();
    } finally {
      this.__db.i();
      this.__preparedStmtOfDeleteByPlayerCode.h(_stmt);
    }
  }

  @Override
  public GameBox findByPlayerCodeAndToken(final String playerCode, final String token) {
    // Only the first matching row is used. The query has no ORDER BY, so when wildcards or
    // duplicates match several rows, which one comes first is not fixed.
    final String _sql = "SELECT * from table_game_box WHERE playercode LIKE ? AND token LIKE ?";
    final n0_2 _statement = n0_2.h(_sql, 2);
    if (playerCode == null) {
      _statement.u(1);
    } else {
      _statement.m(1, playerCode);
    }
    if (token == null) {
      _statement.u(2);
    } else {
      _statement.m(2, token);
    }
    this.__db.d();
    final Cursor _cursor = b_2.b(this.__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * gives no fixed column order.
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfPlayerCode = a_2.e(_cursor, "playercode");
      final int _cursorIndexOfToken = a_2.e(_cursor, "token");
      final int _cursorIndexOfGameId = a_2.e(_cursor, "gameid");
      final int _cursorIndexOfVersionCode = a_2.e(_cursor, "versionCode");
      final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
      final int _cursorIndexOfAuthor = a_2.e(_cursor, "author");
      final int _cursorIndexOfCoverImage = a_2.e(_cursor, "coverImage");
      final int _cursorIndexOfRole = a_2.e(_cursor, "role");
      final int _cursorIndexOfGameLoadState = a_2.e(_cursor, "gameLoadState");
      final int _cursorIndexOfTeamName = a_2.e(_cursor, "teamName");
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
        // gameid is read without a null check, matching the primitive int field.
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
        final GameLoadState _tmpGameLoadState1 = GameLoadStateConverter.toEntityGameState(_tmpGameLoadState);
        // The constructor takes neither id nor teamName, so those two are assigned after
        // construction.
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
        // No matching row returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }

  @Override
  public void updateBox(final GameBox gameBox) {
    this.__db.d();
    this.__db.e();
    try {
      this.__updateAdapterOfGameBox.j(gameBox);
      this.__db.B();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public void insertBox(final GameBox gameBox) {
    this.__db.d();
    this.__db.e();
    try {
      this.__insertAdapterOfGameBox.j(gameBox);
      this.__db.B();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public List<GameBox> getAllBoxes() {
    final String _sql = "SELECT * from table_game_box";
    final n0_2 _statement = n0_2.h(_sql, 0);
    this.__db.d();
    final Cursor _cursor = b_2.b(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a_2.e(_cursor, "id");
      final int _cursorIndexOfPlayerCode = a_2.e(_cursor, "playercode");
      final int _cursorIndexOfToken = a_2.e(_cursor, "token");
      final int _cursorIndexOfGameId = a_2.e(_cursor, "gameid");
      final int _cursorIndexOfVersionCode = a_2.e(_cursor, "versionCode");
      final int _cursorIndexOfTitle = a_2.e(_cursor, "title");
      final int _cursorIndexOfAuthor = a_2.e(_cursor, "author");
      final int _cursorIndexOfCoverImage = a_2.e(_cursor, "coverImage");
      final int _cursorIndexOfRole = a_2.e(_cursor, "role");
      final int _cursorIndexOfGameLoadState = a_2.e(_cursor, "gameLoadState");
      final int _cursorIndexOfTeamName = a_2.e(_cursor, "teamName");
      // Presized to the row count; an empty table yields an empty list, never null.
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
        final GameLoadState _tmpGameLoadState1 = GameLoadStateConverter.toEntityGameState(_tmpGameLoadState);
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
      _statement.x();
    }
  }

  @Override
  public String findIdByPlayerCodeAndToken(final String playerCode, final String token) {
    final String _sql = "SELECT id FROM table_game_box WHERE playercode LIKE ? AND token LIKE ?";
    final n0_2 _statement = n0_2.h(_sql, 2);
    if (playerCode == null) {
      _statement.u(1);
    } else {
      _statement.m(1, playerCode);
    }
    if (token == null) {
      _statement.u(2);
    } else {
      _statement.m(2, token);
    }
    this.__db.d();
    final Cursor _cursor = b_2.b(this.__db, _statement, false, null);
    try {
      final String _result;
      // Returns null both when no row matches and when the stored id is NULL.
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
  public int getLoadStateByPlayerCodeAndToken(final String playerCode, final String token) {
    final String _sql = "SELECT gameLoadState from table_game_box WHERE playercode LIKE ? AND token LIKE ?";
    final n0_2 _statement = n0_2.h(_sql, 2);
    if (playerCode == null) {
      _statement.u(1);
    } else {
      _statement.m(1, playerCode);
    }
    if (token == null) {
      _statement.u(2);
    } else {
      _statement.m(2, token);
    }
    this.__db.d();
    final Cursor _cursor = b_2.b(this.__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Returns the raw stored ordinal, not a converted GameLoadState.
        _result = _cursor.getInt(0);
      } else {
        // No matching row returns 0, the same value as a stored ordinal of 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.x();
    }
  }
}
