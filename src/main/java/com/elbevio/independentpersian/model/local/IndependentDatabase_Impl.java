/*
 * Builds the SQLite database behind five tables: TabSection, Section, Related, Favorite and Video.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and validates those
 * tables, and on open stores the connection and starts invalidation tracking.
 * createInvalidationTracker lists the same five tables so that LiveData reads hear about writes to
 * them. clearAllTables empties every table in one transaction off the main thread. daoAccess
 * lazily creates a single DaoAccess_Impl that all threads share.
 */
package com.elbevio.independentpersian.model.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IndependentDatabase_Impl extends IndependentDatabase {
  // Volatile so that the double-checked creation in daoAccess hands other threads a fully built
  // instance.
  private volatile DaoAccess _daoAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 2, and its methods are the callbacks RoomOpenHelper uses
    // to create, open, migrate and check the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // TabSection is keyed by its text id, so each tab appears at most once, and selected can't
        // be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TabSection` (`id` TEXT NOT NULL, `title` TEXT, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Section's key is the autoincrement idAuto, not entityID, so nothing in the schema stops
        // two rows from sharing an entityID; related is stored as plain TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityID` TEXT NOT NULL, `images` TEXT, `title` TEXT, `authorName` TEXT, `time` INTEGER, `isVideo` INTEGER NOT NULL, `categoryID` INTEGER, `categoryName` TEXT, `related` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Related` (`nid` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`nid`))");
        // Favorite is keyed by entityID, giving one row per item; count and isVideo must be
        // non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Favorite` (`entityID` TEXT NOT NULL, `title` TEXT, `time` INTEGER, `images` TEXT, `authorName` TEXT, `isVideo` INTEGER NOT NULL, `categoryName` TEXT, `count` INTEGER NOT NULL, PRIMARY KEY(`entityID`))");
        // Video has exactly the same columns as Section.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityID` TEXT NOT NULL, `images` TEXT, `title` TEXT, `authorName` TEXT, `time` INTEGER, `isVideo` INTEGER NOT NULL, `categoryID` INTEGER, `categoryName` TEXT, `related` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE keep a single row, and the stored hash must equal
        // the first hash string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"231964190820500fcdc771e3ff2a9aa7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped, and room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `TabSection`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `Related`");
        _db.execSQL("DROP TABLE IF EXISTS `Favorite`");
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the null check guards the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first, then invalidation tracking starts on it, and only then
        // are user onOpen callbacks told, so they see a fully set-up instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration steps.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to be rebuilt after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTabSection = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are the name, the SQL type, the NOT NULL flag and the position in the
        // primary key: 1 is the first key column and 0 is not a key column.
        _columnsTabSection.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTabSection.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTabSection.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        // Empty sets, because none of these tables declares a foreign key or an index.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTabSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTabSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTabSection = new TableInfo("TabSection", _columnsTabSection, _foreignKeysTabSection, _indicesTabSection);
        final TableInfo _existingTabSection = TableInfo.read(_db, "TabSection");
        if (!_infoTabSection.equals(_existingTabSection)) {
          throw new IllegalStateException("Migration didn't properly handle TabSection(com.elbevio.independentpersian.model.data.TabSection).\n"
                  + " Expected:\n" + _infoTabSection + "\n"
                  + " Found:\n" + _existingTabSection);
        }
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(10);
        // idAuto is the only key column here, which matches the AUTOINCREMENT primary key in
        // createAllTables.
        _columnsSection.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1));
        _columnsSection.put("entityID", new TableInfo.Column("entityID", "TEXT", true, 0));
        _columnsSection.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsSection.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSection.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0));
        _columnsSection.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsSection.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", true, 0));
        _columnsSection.put("categoryID", new TableInfo.Column("categoryID", "INTEGER", false, 0));
        _columnsSection.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0));
        _columnsSection.put("related", new TableInfo.Column("related", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (!_infoSection.equals(_existingSection)) {
          throw new IllegalStateException("Migration didn't properly handle Section(com.elbevio.independentpersian.model.data.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        final HashMap<String, TableInfo.Column> _columnsRelated = new HashMap<String, TableInfo.Column>(2);
        // Related is keyed by nid, a non-null text column.
        _columnsRelated.put("nid", new TableInfo.Column("nid", "TEXT", true, 1));
        _columnsRelated.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRelated = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRelated = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRelated = new TableInfo("Related", _columnsRelated, _foreignKeysRelated, _indicesRelated);
        final TableInfo _existingRelated = TableInfo.read(_db, "Related");
        if (!_infoRelated.equals(_existingRelated)) {
          throw new IllegalStateException("Migration didn't properly handle Related(com.elbevio.independentpersian.model.data.Related).\n"
                  + " Expected:\n" + _infoRelated + "\n"
                  + " Found:\n" + _existingRelated);
        }
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(8);
        _columnsFavorite.put("entityID", new TableInfo.Column("entityID", "TEXT", true, 1));
        _columnsFavorite.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFavorite.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsFavorite.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsFavorite.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0));
        _columnsFavorite.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", true, 0));
        _columnsFavorite.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0));
        // count is expected as a non-null INTEGER, so a migrated table that allows null here fails
        // the check.
        _columnsFavorite.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorite = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorite = new TableInfo("Favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(_db, "Favorite");
        if (!_infoFavorite.equals(_existingFavorite)) {
          throw new IllegalStateException("Migration didn't properly handle Favorite(com.elbevio.independentpersian.model.data.Favorite).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(10);
        // The expectations repeat Section's, so a migration that changes one of these tables but
        // not the other fails one of the two checks.
        _columnsVideo.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1));
        _columnsVideo.put("entityID", new TableInfo.Column("entityID", "TEXT", true, 0));
        _columnsVideo.put("images", new TableInfo.Column("images", "TEXT", false, 0));
        _columnsVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsVideo.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0));
        _columnsVideo.put("time", new TableInfo.Column("time", "INTEGER", false, 0));
        _columnsVideo.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", true, 0));
        _columnsVideo.put("categoryID", new TableInfo.Column("categoryID", "INTEGER", false, 0));
        _columnsVideo.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0));
        _columnsVideo.put("related", new TableInfo.Column("related", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (!_infoVideo.equals(_existingVideo)) {
          throw new IllegalStateException("Migration didn't properly handle Video(com.elbevio.independentpersian.model.data.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
      }
    }, "231964190820500fcdc771e3ff2a9aa7", "8941c731ddb6c865eea749c9d0a3520c");
    // Uses the builder's context and database name; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from the configuration decides which concrete open helper is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to the tables named here notify observers, so this list has to match the tables
    // created above.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TabSection","Section","Related","Favorite","Video");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes run in one transaction, so they commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TabSection`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `Related`");
      _db.execSQL("DELETE FROM `Favorite`");
      _db.execSQL("DELETE FROM `Video`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally ensures it closes even if a DELETE throws, and it rolls
      // back unless setTransactionSuccessful was reached.
      super.endTransaction();
      // Forces a full WAL checkpoint, and closes the returned cursor at once because only the side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open, as happens when clearAllTables is called from inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoAccess daoAccess() {
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
