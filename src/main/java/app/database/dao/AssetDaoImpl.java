/*
 * Reads and writes asset rows in table_assets through Room. Inserts run in their own transaction.
 * Every read goes through one shared query helper, which turns cursor rows into Asset objects.
 * Player code, asset code and token are matched with LIKE, while findAssetsIn compares codes by
 * exact equality.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.lordafen.app.lordafen.model.database.Asset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for table_assets. Like the other DAOs, lookups match with LIKE.
 */
public final class AssetDaoImpl implements AssetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Asset> __insertAdapterOfAsset;

  public AssetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the fields in the same order as the column list of the INSERT below, so the two must
    // be changed together.
    this.__insertAdapterOfAsset = new EntityInsertionAdapter<Asset>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, Asset entity) {
        statement.bindLong(1, entity.id);
        bindText(statement, 2, entity.assetCode);
        bindText(statement, 3, entity.playercode);
        bindText(statement, 4, entity.token);
        bindText(statement, 5, entity.filepath);
      }

      // Because of OR REPLACE, a row that conflicts with a constraint is overwritten instead of
      // making the insert fail.
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `table_assets` (`id`,`code`,`playercode`,`token`,`filepath`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
  }

  /**
   * Reports that this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAsset(final Asset asset) {
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction in finally rolls
    // the insert back.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertAdapterOfAsset.insert(asset);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public Asset findAsset(final String playerCode, final String code) {
    // With LIKE, a % or _ in either argument acts as a wildcard, and SQLite compares ASCII letters
    // without regard to case by default.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_assets WHERE playercode LIKE ? AND code LIKE ?", 2);
    bindText(_statement, 1, playerCode);
    bindText(_statement, 2, code);
    final List<Asset> _result = query(_statement);
    // When several rows match, only the first row the cursor returns is used; when none match, the
    // result is null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<Asset> findAssetsIn(final List<String> codes, final String playerCode) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM table_assets WHERE code IN (");
    // Builds one placeholder per code, so the codes take indices 1 to n and the player code takes
    // n + 1; with two codes the SQL is "code IN (?,?) AND playercode LIKE ?" and the player code
    // is bound at 3.
    StringUtil.appendPlaceholders(_stringBuilder, codes.size());
    _stringBuilder.append(") AND playercode LIKE ?");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), codes.size() + 1);
    int _argIndex = 1;
    for (String _code : codes) {
      bindText(_statement, _argIndex++, _code);
    }
    bindText(_statement, _argIndex, playerCode);
    return query(_statement);
  }

  @Override
  public List<Asset> findByPlayerCodeAndToken(final String playerCode, final String token) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM table_assets WHERE playercode LIKE ? AND token LIKE ?", 2);
    bindText(_statement, 1, playerCode);
    bindText(_statement, 2, token);
    return query(_statement);
  }

  /**
   * A null value is bound as SQL NULL, and a comparison against NULL matches no row, so a null
   * argument gives an empty result.
   */
  private static void bindText(final SupportSQLiteProgram program, final int index, final String value) {
    if (value == null) {
      program.bindNull(index);
    } else {
      program.bindString(index, value);
    }
  }

  /**
   * Looks up each column index once by name, then builds one Asset per row; the finally block
   * closes the cursor and releases the pooled statement even when reading fails.
   */
  private List<Asset> query(final RoomSQLiteQuery _statement) {
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfPlayercode = CursorUtil.getColumnIndexOrThrow(_cursor, "playercode");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final List<Asset> _result = new ArrayList<Asset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Asset _item = new Asset(_cursor.getString(_cursorIndexOfCode), _cursor.getString(_cursorIndexOfPlayercode),
                _cursor.getString(_cursorIndexOfToken), _cursor.getString(_cursorIndexOfFilepath));
        // The id is set after construction because the constructor does not take it.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
