/*
 * Carries out DaoAccess with hand-written SQL on Room's runtime classes. The constructor prepares
 * an insertion adapter per table and a reusable DELETE per delete method. The public methods pass
 * these, or their SELECT with a row reader, to shared helpers: insert and execute wrap each write
 * in a transaction, query and queryFirst read at once on the calling thread, and liveQuery wraps a
 * select in LiveData that reruns after writes to its table.
 */
package com.elbevio.independentpersian.model.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elbevio.independentpersian.model.data.Favorite;
import com.elbevio.independentpersian.model.data.Section;
import com.elbevio.independentpersian.model.data.TabSection;
import com.elbevio.independentpersian.model.data.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * DaoAccess on the schema of IndependentDatabase_Impl, in the form Room 2.1 generates. The blocking
 * calls go through RoomDatabase, which asserts they are not on the main thread unless the database
 * allows it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoAccess_Impl implements DaoAccess {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  private final EntityInsertionAdapter<TabSection> __insertionAdapterOfTabSection;

  // Compiled once and reused; execute acquires one before each run and releases it afterwards, so
  // the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteVideos;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTabs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNews;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSection = sectionAdapter(__db, "Section");
    this.__insertionAdapterOfVideo = sectionAdapter(__db, "Video");
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with a stored key replace that row instead of
        // failing, so storing a favourite again rewrites it.
        return "INSERT OR REPLACE INTO `Favorite`(`entityID`,`title`,`time`,`images`,`authorName`,`isVideo`,`categoryName`,`count`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        // Placeholders count from 1 in the column order of the INSERT text; changing one order
        // means changing the other.
        bindText(stmt, 1, value.getEntityID());
        bindText(stmt, 2, value.getTitle());
        bindLong(stmt, 3, value.getTime());
        bindText(stmt, 4, Converters.toJson(value.getImages()));
        bindText(stmt, 5, Converters.toJson(value.getAuthorName()));
        // SQLite has no boolean type: true is stored as 1 and false as 0, and the readers take any
        // nonzero value as true.
        stmt.bindLong(6, value.isVideo() ? 1 : 0);
        bindText(stmt, 7, value.getCategoryName());
        stmt.bindLong(8, value.getCount());
      }
    };
    this.__insertionAdapterOfTabSection = new EntityInsertionAdapter<TabSection>(__db) {
      @Override
      public String createQuery() {
        // A conflicting tab row is replaced; rows absent from a new list stay until deleteTabs
        // removes them.
        return "INSERT OR REPLACE INTO `TabSection`(`id`,`title`,`selected`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TabSection value) {
        bindText(stmt, 1, value.getId());
        bindText(stmt, 2, value.getTitle());
        stmt.bindLong(3, value.getSelected() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteVideos = statement(__db, "DELETE FROM Video");
    this.__preparedStmtOfDeleteTabs = statement(__db, "DELETE FROM TabSection");
    this.__preparedStmtOfDeleteNews = statement(__db, "DELETE FROM Section WHERE categoryID = ?");
    this.__preparedStmtOfDeleteFavorite = statement(__db, "DELETE FROM Favorite WHERE entityID = ?");
  }

  private static SharedSQLiteStatement statement(RoomDatabase __db, final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  // bindString is not handed null: a null value becomes SQL NULL instead.
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindLong(SupportSQLiteStatement stmt, int index, Number value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.longValue());
    }
  }

  /**
   * Section and Video have the same columns; SQLite gives idAuto when it is 0.
   */
  private static <T extends Section> EntityInsertionAdapter<T> sectionAdapter(RoomDatabase __db, final String table) {
    return new EntityInsertionAdapter<T>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL for idAuto 0 and any other idAuto as given, so 7 is stored as 7.
        // OR ABORT makes a constraint conflict fail the statement, and insert's transaction then
        // rolls back the whole list.
        return "INSERT OR ABORT INTO `" + table + "`(`idAuto`,`entityID`,`images`,`title`,`authorName`,`time`,`isVideo`,`categoryID`,`categoryName`,`related`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, T value) {
        // idAuto is an Int, so it is never bound as NULL here; the test for 0 happens in the SQL.
        stmt.bindLong(1, value.getIdAuto());
        bindText(stmt, 2, value.getEntityID());
        bindText(stmt, 3, Converters.toJson(value.getImages()));
        bindText(stmt, 4, value.getTitle());
        bindText(stmt, 5, Converters.toJson(value.getAuthorName()));
        bindLong(stmt, 6, value.getTime());
        stmt.bindLong(7, value.isVideo() ? 1 : 0);
        // A null categoryID is stored as NULL, which no categoryID = ? filter matches, so such a
        // row is neither listed by getAllListing nor removed by deleteNews.
        bindLong(stmt, 8, value.getCategoryID());
        bindText(stmt, 9, value.getCategoryName());
        bindText(stmt, 10, Converters.toJson(value.getRelated()));
      }
    };
  }

  // Returns null for a NULL column, where Cursor.getLong alone gives 0. Columns are found by name,
  // so the column order of SELECT * does not matter.
  private static Long getLong(Cursor cursor, String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  private static String getText(Cursor cursor, String column) {
    return cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, column));
  }

  // Fills any Section subtype from one row. The factory picks the class, for example Video::new
  // for the Video table, since both tables share these columns.
  private static <T extends Section> T readSection(Cursor cursor, Supplier<T> factory) {
    final T item = factory.get();
    item.setIdAuto(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "idAuto")));
    item.setEntityID(getText(cursor, "entityID"));
    item.setImages(Converters.toStrings(getText(cursor, "images")));
    item.setTitle(getText(cursor, "title"));
    item.setAuthorName(Converters.toStrings(getText(cursor, "authorName")));
    item.setTime(getLong(cursor, "time"));
    item.setVideo(getLong(cursor, "isVideo") != 0);
    final Long categoryID = getLong(cursor, "categoryID");
    item.setCategoryID(categoryID == null ? null : categoryID.intValue());
    item.setCategoryName(getText(cursor, "categoryName"));
    item.setRelated(Converters.toRelated(getText(cursor, "related")));
    return item;
  }

  private static Favorite readFavorite(Cursor cursor) {
    return new Favorite(getText(cursor, "entityID"), getText(cursor, "title"), getLong(cursor, "time"),
        Converters.toStrings(getText(cursor, "images")), Converters.toStrings(getText(cursor, "authorName")),
        getLong(cursor, "isVideo") != 0, getText(cursor, "categoryName"), getLong(cursor, "count").intValue());
  }

  private static TabSection readTab(Cursor cursor) {
    return new TabSection(getText(cursor, "id"), getText(cursor, "title"), getLong(cursor, "selected") != 0);
  }

  // Runs the select at once on the calling thread and maps the rows in cursor order; an empty
  // result gives an empty list, not null. The cursor is closed even if reader throws, and
  // releasing the statement is left to the caller.
  private <T> List<T> query(RoomSQLiteQuery _statement, Function<Cursor, T> reader) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(reader.apply(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Binds nid to the single placeholder and keeps only the first row, or returns null when no row
  // matches. The SELECT has no ORDER BY, so when several Section rows share one entityID, the row
  // chosen is whichever SQLite returns first.
  private <T> T queryFirst(String _sql, String nid, Function<Cursor, T> reader) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, nid);
    try {
      final List<T> _result = query(_statement, reader);
      return _result.isEmpty() ? null : _result.get(0);
    } finally {
      _statement.release();
    }
  }

  // The LiveData runs the select on Room's query executor when it becomes active, and again after
  // each write that touches table. That table must be the one the SQL reads, or changes will not
  // refresh it. The false argument means the select runs outside a transaction.
  private <T> LiveData<List<T>> liveQuery(String table, final RoomSQLiteQuery _statement, final Function<Cursor, T> reader) {
    return __db.getInvalidationTracker().createLiveData(new String[]{table}, false, new Callable<List<T>>() {
      @Override
      public List<T> call() {
        // Every rerun uses the same bound statement, so getAllListing's category is fixed for the
        // life of that LiveData.
        return query(_statement, reader);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Stores every item in one transaction: if any insert throws, none are kept and the exception
  // reaches the caller. An empty list changes nothing.
  private <T> void insert(EntityInsertionAdapter<T> adapter, Iterable<T> items) {
    __db.beginTransaction();
    try {
      adapter.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs one prepared write. An Integer argument is bound as a long, any other non-null argument
  // is cast to String, and null binds nothing, which suits the DELETEs without a placeholder.
  private void execute(SharedSQLiteStatement statement, Object argument) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      if (argument instanceof Integer) {
        _stmt.bindLong(1, (Integer) argument);
      } else if (argument != null) {
        _stmt.bindString(1, (String) argument);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  // Adds rows without removing any. Rows with idAuto 0 get new ids, so refreshing a category means
  // calling deleteNews first, or the articles are stored twice.
  @Override
  public void insertNews(List<Section> news) {
    insert(__insertionAdapterOfSection, news);
  }

  @Override
  public void insertVideos(List<Video> videos) {
    insert(__insertionAdapterOfVideo, videos);
  }

  @Override
  public void insertFavorite(Favorite favorite) {
    insert(__insertionAdapterOfFavorite, java.util.Collections.singletonList(favorite));
  }

  @Override
  public void insertFavorites(List<Favorite> favoriteList) {
    insert(__insertionAdapterOfFavorite, favoriteList);
  }

  @Override
  public void insertTabs(List<TabSection> tabSections) {
    insert(__insertionAdapterOfTabSection, tabSections);
  }

  @Override
  public Favorite getFavorite(String nid) {
    return queryFirst("SELECT * FROM Favorite WHERE entityID = ?", nid, DaoAccess_Impl::readFavorite);
  }

  @Override
  public Section getSection(String nid) {
    return queryFirst("SELECT * FROM Section WHERE entityID = ?", nid, c -> readSection(c, Section::new));
  }

  @Override
  public List<String> fetchFavoriteIDs() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT entityID FROM Favorite", 0);
    try {
      return query(_statement, c -> c.getString(0));
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Favorite>> getFavorites() {
    return liveQuery("Favorite", RoomSQLiteQuery.acquire("SELECT * FROM Favorite", 0), DaoAccess_Impl::readFavorite);
  }

  @Override
  public LiveData<List<Video>> getVideos() {
    return liveQuery("Video", RoomSQLiteQuery.acquire("SELECT * FROM Video", 0), c -> readSection(c, Video::new));
  }

  @Override
  public void deleteVideos() {
    execute(__preparedStmtOfDeleteVideos, null);
  }

  @Override
  public void deleteTabs() {
    execute(__preparedStmtOfDeleteTabs, null);
  }

  @Override
  public LiveData<List<TabSection>> getAllTabs() {
    return liveQuery("TabSection", RoomSQLiteQuery.acquire("SELECT * FROM TabSection", 0), DaoAccess_Impl::readTab);
  }

  @Override
  public LiveData<List<Section>> getAllListing(int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Section WHERE categoryID = ?", 1);
    _statement.bindLong(1, id);
    return liveQuery("Section", _statement, c -> readSection(c, Section::new));
  }

  @Override
  public void deleteNews(int categoryId) {
    execute(__preparedStmtOfDeleteNews, categoryId);
  }

  @Override
  public void deleteFavorite(String nid) {
    execute(__preparedStmtOfDeleteFavorite, nid);
  }
}
