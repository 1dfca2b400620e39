/*
 * Concrete AppDataBase that Room instantiates. createOpenHelper wraps a schema delegate in a
 * RoomOpenHelper; that delegate creates, drops and validates the files, added_recently and
 * recycler_bin tables and forwards lifecycle events to the registered callbacks. The DAO getters
 * lazily create one implementation each and cache it in a volatile field. clearAllTables empties
 * all three tables in one transaction and then compacts the file. Any schema change must be made
 * in the CREATE statements and in onValidateSchema together.
 */
package com.pellezo.filereader.documentedit.repository.db;

import androidx.annotation.NonNull;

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

import dao.AddedFilesDaoImpl;
import dao.AddedFilesTableMigration_Impl;
import dao.FileDaoImpl;
import dao.FileTableMigration_Impl;
import dao.RecycleBinDao;
import dao.RecycleBinDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal", "KotlinInternalInJava", "cast",
    "RedundantSuppression"})
public final class AppDataBase_Impl extends AppDataBase {
  // Filled on first fileDao() call and then reused; volatile so the unlocked read in the getter
  // sees a fully built object.
  public volatile FileDao _fileDao;

  public volatile AddedFilesDao _addedFilesDao;

  public volatile RecycleBinDao _recycleBinDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Delegate(3) is the schema version. RoomOpenHelper compares the two hash strings with the row
    // in room_master_table to decide whether the stored schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // filePath is the only key, so inserting an existing path conflicts; the other columns
        // have defaults, so rows written without them get 0 or an empty string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`filePath` TEXT NOT NULL, `page` INTEGER NOT NULL DEFAULT 0, `pageCount` INTEGER NOT NULL DEFAULT 0, `last_open_time` INTEGER NOT NULL DEFAULT 0, `created_time` INTEGER NOT NULL DEFAULT 0, `file_type` TEXT NOT NULL DEFAULT '', `is_bookmark` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`filePath`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `added_recently` (`type` TEXT NOT NULL, `notifyCount` INTEGER NOT NULL, `file_count` INTEGER NOT NULL DEFAULT 0, `time_tracking_mil` INTEGER NOT NULL DEFAULT 0, `last_read_recent_add_view_time_mil` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`))");
        // Unlike files, this table has no column defaults, so every insert must supply all four
        // values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recycler_bin` (`filePath` TEXT NOT NULL, `saved_recycle_path` TEXT NOT NULL, `deleted_date` INTEGER NOT NULL, `is_bookmark` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, which records the identity hash that later opens
        // compare against.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cea77574322bca35d9a5e9f56c4120f')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Runs on destructive fallback; the tables are recreated afterwards, so any data in them
        // is lost.
        db.execSQL("DROP TABLE IF EXISTS `files`");
        db.execSQL("DROP TABLE IF EXISTS `added_recently`");
        db.execSQL("DROP TABLE IF EXISTS `recycler_bin`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Reaches AppDataBaseCallback.onDestructiveMigration, which only defers to the base
            // class.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Reaches AppDataBaseCallback.onCreate, the only point where a creation hook passed to
            // buildDatabase runs.
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Stored before tracker setup and callbacks, so both work against this open connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before migrations run; none of the three tables
        // is declared as full-text here.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(7);
        // Arguments are name, type, not-null, primary-key position and default; position 1 marks
        // filePath as the sole key.
        _columnsFiles.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" must match DEFAULT 0 in createAllTables; if only one side changes,
        // equals fails and the open is rejected.
        _columnsFiles.put("page", new TableInfo.Column("page", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("last_open_time", new TableInfo.Column("last_open_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("file_type", new TableInfo.Column("file_type", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsFiles.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(db, "files");
        if (!_infoFiles.equals(_existingFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "files(com.pellezo.filereader.documentedit.model.FileItem).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsAddedRecently = new HashMap<String, TableInfo.Column>(5);
        _columnsAddedRecently.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // A null default here matches the CREATE statement, where notifyCount has no DEFAULT
        // clause.
        _columnsAddedRecently.put("notifyCount", new TableInfo.Column("notifyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddedRecently.put("file_count", new TableInfo.Column("file_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAddedRecently.put("time_tracking_mil", new TableInfo.Column("time_tracking_mil", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAddedRecently.put("last_read_recent_add_view_time_mil", new TableInfo.Column("last_read_recent_add_view_time_mil", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddedRecently = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddedRecently = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddedRecently = new TableInfo("added_recently", _columnsAddedRecently, _foreignKeysAddedRecently, _indicesAddedRecently);
        final TableInfo _existingAddedRecently = TableInfo.read(db, "added_recently");
        if (!_infoAddedRecently.equals(_existingAddedRecently)) {
          return new RoomOpenHelper.ValidationResult(false, "added_recently(com.pellezo.filereader.documentedit.model.AddedFiles).\n"
                  + " Expected:\n" + _infoAddedRecently + "\n"
                  + " Found:\n" + _existingAddedRecently);
        }
        final HashMap<String, TableInfo.Column> _columnsRecyclerBin = new HashMap<String, TableInfo.Column>(4);
        // All four recycler_bin columns have null defaults, matching its CREATE statement.
        _columnsRecyclerBin.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerBin.put("saved_recycle_path", new TableInfo.Column("saved_recycle_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerBin.put("deleted_date", new TableInfo.Column("deleted_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecyclerBin.put("is_bookmark", new TableInfo.Column("is_bookmark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecyclerBin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecyclerBin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecyclerBin = new TableInfo("recycler_bin", _columnsRecyclerBin, _foreignKeysRecyclerBin, _indicesRecyclerBin);
        final TableInfo _existingRecyclerBin = TableInfo.read(db, "recycler_bin");
        if (!_infoRecyclerBin.equals(_existingRecyclerBin)) {
          return new RoomOpenHelper.ValidationResult(false, "recycler_bin(com.pellezo.filereader.documentedit.model.RecycleBinItem).\n"
                  + " Expected:\n" + _infoRecyclerBin + "\n"
                  + " Found:\n" + _existingRecyclerBin);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2cea77574322bca35d9a5e9f56c4120f", "bd3df34fc27a894a3ec0b92f6641e6cf");
    // The helper is named after the database file and invokes _openCallback on create, upgrade and
    // open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, as buildDatabase does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs commit together; an exception skips setTransactionSuccessful, so none of
      // them take effect.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `files`");
      _db.execSQL("DELETE FROM `added_recently`");
      _db.execSQL("DELETE FROM `recycler_bin`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure; the full checkpoint writes the write-ahead log back into the
      // main file before compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped if an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist; writes to any of the three named tables notify observers
    // registered on them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "files","added_recently","recycler_bin");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares, so Room can
    // check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FileDao.class, FileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AddedFilesDao.class, AddedFilesDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecycleBinDao.class, RecycleBinDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, because neither auto-migration here takes a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Room applies these when upgrading; a version step they do not cover falls back to the
    // destructive drop set in buildDatabase.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new FileTableMigration_Impl());
    _autoMigrations.add(new AddedFilesTableMigration_Impl());
    return _autoMigrations;
  }

  @Override
  public FileDao fileDao() {
    // Double-checked locking: the fast path skips the lock once the field is set, and the re-check
    // inside the lock keeps two threads from creating two instances.
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        if(_fileDao == null) {
          _fileDao = new FileDaoImpl(this);
        }
        return _fileDao;
      }
    }
  }

  @Override
  public AddedFilesDao addedFilesDao() {
    // Same lazy double-checked pattern as fileDao, with its own cached field.
    if (_addedFilesDao != null) {
      return _addedFilesDao;
    } else {
      synchronized(this) {
        if(_addedFilesDao == null) {
          _addedFilesDao = new AddedFilesDaoImpl(this);
        }
        return _addedFilesDao;
      }
    }
  }

  @Override
  public RecycleBinDao recycleBinDao() {
    // Same lazy double-checked pattern, creating one RecycleBinDaoImpl per database instance.
    if (_recycleBinDao != null) {
      return _recycleBinDao;
    } else {
      synchronized(this) {
        if(_recycleBinDao == null) {
          _recycleBinDao = new RecycleBinDaoImpl(this);
        }
        return _recycleBinDao;
      }
    }
  }
}
