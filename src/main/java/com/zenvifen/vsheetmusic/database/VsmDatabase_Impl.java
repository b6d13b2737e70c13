/*
 * Defines the SQLite schema behind VsmDatabase through the Room library and hands out its DAO.
 * createOpenHelper plugs an anonymous RoomOpenHelper.Delegate into the platform open helper. The
 * delegate creates thirteen tables and their indices on a new file, drops them on destructive
 * migration, records the open database and starts invalidation tracking on each open, and checks
 * every table against its expected layout after a migration. createInvalidationTracker,
 * dropAllTables and clearAllTables each name the same thirteen tables, so a table added to
 * createAllTables has to be added to all of them. The DAO is built on first request and then
 * reused.
 */
package com.zenvifen.vsheetmusic.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are suppressed for the whole class because it calls Room
 * internals such as the mCallbacks list and the raw TableInfo constructors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VsmDatabase_Impl extends VsmDatabase {
  // Holds the single DAO instance, built on first use. It is volatile so that a thread reading it
  // outside the lock in getVsmDatabaseDao sees a fully constructed object.
  private volatile VsmDatabaseDao _vsmDatabaseDao;

  // Room calls this once while the database is being set up. It returns the SQLite open helper
  // that later opens, creates, migrates and validates the file.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 64 passed to the Delegate is the schema version. When the file's stored version differs,
    // RoomOpenHelper runs migrations or dropAllTables and then createAllTables. The first hash
    // string after the delegate is the same one written into room_master_table below.
    // RoomOpenHelper compares it on open to detect a schema the delegate does not describe.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(64) {
      // Runs only when the file has no schema yet, or right after dropAllTables. Every statement
      // uses IF NOT EXISTS, so running it against tables that already exist leaves them and their
      // data untouched.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL, and all columns except uid and item_id carry a DEFAULT. An
        // insert must therefore supply item_id, while the other columns fall back to empty text,
        // zero, 0.00, or the page defaults 1, 1 and 2. These DEFAULT clauses must match the
        // default strings in onValidateSchema, or validation fails after a migration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `items_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `item_title` TEXT NOT NULL DEFAULT '', `item_link` TEXT NOT NULL DEFAULT '', `item_author` TEXT NOT NULL DEFAULT '', `item_pdf_preview` TEXT NOT NULL DEFAULT '', `item_rating` INTEGER NOT NULL DEFAULT 0, `item_price` REAL NOT NULL DEFAULT 0.00, `item_memberPrice` REAL NOT NULL DEFAULT 0.00, `item_iOSInAppPurchaseTier` INTEGER NOT NULL DEFAULT 0, `item_iOSMemberInAppPurchaseTier` INTEGER NOT NULL DEFAULT 0, `item_instruments` TEXT NOT NULL DEFAULT '', `item_subinstruments` TEXT NOT NULL DEFAULT '', `item_skill` TEXT NOT NULL DEFAULT '', `item_genres` TEXT NOT NULL DEFAULT '', `item_pubDate` INTEGER NOT NULL DEFAULT 0, `item_display` TEXT NOT NULL DEFAULT '', `item_display_url` TEXT NOT NULL DEFAULT '', `item_tot_pages` INTEGER NOT NULL DEFAULT 1, `item_start_page` INTEGER NOT NULL DEFAULT 1, `item_last_preview_page` INTEGER NOT NULL DEFAULT 2, `item_small_icon` TEXT NOT NULL DEFAULT '', `item_keywords` TEXT NOT NULL DEFAULT '', `pdf_file` TEXT NOT NULL DEFAULT '', `item_has_mp3` INTEGER NOT NULL DEFAULT 0, `pubTempo` INTEGER NOT NULL DEFAULT 0, `tempo` INTEGER NOT NULL DEFAULT 0, `tempo_update` INTEGER NOT NULL DEFAULT 0, `selected` INTEGER NOT NULL DEFAULT 0, `stored` INTEGER NOT NULL DEFAULT 0, `authorized` INTEGER NOT NULL DEFAULT 0, `purchased` INTEGER NOT NULL DEFAULT 0, `purchased_inapp` INTEGER NOT NULL DEFAULT 0, `purchase_stored` INTEGER NOT NULL DEFAULT 0, `local_content` INTEGER NOT NULL DEFAULT 0, `has_pdf` INTEGER NOT NULL DEFAULT 0, `is_interactive` INTEGER NOT NULL DEFAULT 0, `is_refunded` INTEGER NOT NULL DEFAULT 0, `parent` TEXT NOT NULL DEFAULT '', `imported` INTEGER NOT NULL DEFAULT 0, `downloaded` INTEGER NOT NULL DEFAULT 0)");
        // The UNIQUE index makes item_id a second key. Inserting a row whose item_id already
        // exists raises a constraint error unless the insert uses a conflict strategy such as
        // REPLACE.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_items_table_item_id` ON `items_table` (`item_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_items_table_item_title` ON `items_table` (`item_title`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_items_table_authorized` ON `items_table` (`authorized`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_items_table_parent` ON `items_table` (`parent`)");
        // uid is AUTOINCREMENT, so SQLite never reuses a removed uid. None of the columns has a
        // default, so every insert has to provide uniqueID, folder_name, items_count and tempo.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uniqueID` TEXT NOT NULL, `folder_name` TEXT NOT NULL, `items_count` INTEGER NOT NULL, `tempo` INTEGER NOT NULL)");
        // folder_name is unique, so two folders cannot share a name. A second insert with a name
        // already in the table fails on this index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_folders_table_folder_name` ON `folders_table` (`folder_name`)");
        // Links folders to items by their text folder_name and item_id rather than by uid. No
        // foreign key is declared, so deleting a folder or item leaves its rows here until they
        // are deleted explicitly.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folders_items_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `folder_name` TEXT NOT NULL, `item_id` TEXT NOT NULL)");
        // Both link columns are indexed so that lookups in either direction (items of a folder,
        // folders holding an item) avoid a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_folders_items_table_folder_name` ON `folders_items_table` (`folder_name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_folders_items_table_item_id` ON `folders_items_table` (`item_id`)");
        // Holds section titles keyed by item_id, with several rows per item allowed because the
        // index on item_id is not unique. mp3_acc_files_table below has exactly the same shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mp3_files_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `section_title` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mp3_files_table_item_id` ON `mp3_files_table` (`item_id`)");
        // Each row pairs an item_id with a title, url and file text. The extra index on file
        // supports lookups by file value. mp3_acc_files_single_files_table repeats this layout.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mp3_files_single_files_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `file` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mp3_files_single_files_table_item_id` ON `mp3_files_single_files_table` (`item_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mp3_files_single_files_table_file` ON `mp3_files_single_files_table` (`file`)");
        // Same three columns and non-unique item_id index as mp3_files_table, kept as a separate
        // table so its rows never mix with the other set.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mp3_acc_files_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `section_title` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mp3_acc_files_table_item_id` ON `mp3_acc_files_table` (`item_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mp3_acc_files_single_files_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `title` TEXT NOT NULL, `url` TEXT NOT NULL, `file` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mp3_acc_files_single_files_table_item_id` ON `mp3_acc_files_single_files_table` (`item_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_mp3_acc_files_single_files_table_file` ON `mp3_acc_files_single_files_table` (`file`)");
        // Any number of rows per item_id, each carrying a source_id and a url. Only item_id is
        // indexed, so a query that filters on source_id alone scans the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pdfs_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `source_id` TEXT NOT NULL, `url` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pdfs_table_item_id` ON `pdfs_table` (`item_id`)");
        // Stores a name and an integer count per item_id, with multiple rows allowed per item.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pages_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `name` TEXT NOT NULL, `count` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pages_table_item_id` ON `pages_table` (`item_id`)");
        // Maps an item_id to each included_id, one row per pair. Nothing stops duplicate pairs,
        // since only a plain index exists on item_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `offer_ids_table` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `included_id` TEXT NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_offer_ids_table_item_id` ON `offer_ids_table` (`item_id`)");
        // Seventeen NOT NULL columns with no defaults, so every insert must set all of them.
        // Booleans are stored as INTEGER and the two fractional settings as REAL. The email index
        // is not unique, so nothing here limits the table to one row per email.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL, `is_user_logged` INTEGER NOT NULL, `is_user_member` INTEGER NOT NULL, `is_user_active_member` INTEGER NOT NULL, `user_expiration_date` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `isMainAutoSyncOn` INTEGER NOT NULL, `isAutoSyncOn` INTEGER NOT NULL, `isPageTurnLightingEffectOn` INTEGER NOT NULL, `disableOSDimming` INTEGER NOT NULL, `dimmingValue` REAL NOT NULL, `pdfVerticalScrollDuration` REAL NOT NULL, `hasSeenEditJumpsMessage` INTEGER NOT NULL, `hasCreatedAJumpButton` INTEGER NOT NULL, `hasCreatedAJumpTarget` INTEGER NOT NULL, `isAlmeLiaOn` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_info_email` ON `user_info` (`email`)");
        // Rows are found by item_id through a non-unique index. email, token and order_id are
        // plain text with no uniqueness rule.
        db.execSQL("CREATE TABLE IF NOT EXISTS `open_transactions` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `item_id` TEXT NOT NULL, `email` TEXT NOT NULL, `token` TEXT NOT NULL, `order_id` TEXT NOT NULL, `tempo` INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_open_transactions_item_id` ON `open_transactions` (`item_id`)");
        // No index is created besides the uid primary key. onValidateSchema accordingly expects an
        // empty index set for app_prefs.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_prefs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `review_trigger_count` INTEGER NOT NULL, `review_done` INTEGER NOT NULL, `doubletap_warn` INTEGER NOT NULL, `almelia_warn` INTEGER NOT NULL, `firebase_token` TEXT NOT NULL, `firebase_token_stored` INTEGER NOT NULL, `first_launch_tempo` INTEGER NOT NULL)");
        // Room's own bookkeeping table, created alongside the app tables so that later opens can
        // read back the stored identity hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps this table at a single row. Re-running
        // createAllTables overwrites the hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c562c446d976fef31b307c6f5700c432')");
      }

      // Called for destructive migration. It removes all thirteen app tables and their indices,
      // but not room_master_table, whose row createAllTables later replaces.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `items_table`");
        db.execSQL("DROP TABLE IF EXISTS `folders_table`");
        db.execSQL("DROP TABLE IF EXISTS `folders_items_table`");
        db.execSQL("DROP TABLE IF EXISTS `mp3_files_table`");
        db.execSQL("DROP TABLE IF EXISTS `mp3_files_single_files_table`");
        db.execSQL("DROP TABLE IF EXISTS `mp3_acc_files_table`");
        db.execSQL("DROP TABLE IF EXISTS `mp3_acc_files_single_files_table`");
        db.execSQL("DROP TABLE IF EXISTS `pdfs_table`");
        db.execSQL("DROP TABLE IF EXISTS `pages_table`");
        db.execSQL("DROP TABLE IF EXISTS `offer_ids_table`");
        db.execSQL("DROP TABLE IF EXISTS `user_info`");
        db.execSQL("DROP TABLE IF EXISTS `open_transactions`");
        db.execSQL("DROP TABLE IF EXISTS `app_prefs`");
        // Callbacks are notified only after every table is gone, so an onDestructiveMigration
        // handler sees the empty schema. The list can be null when no callbacks were registered,
        // hence the guard. The size is read once before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables are first created and only forwards the event. Each registered
      // callback's onCreate receives the new database in list order.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker is set up before user callbacks run.
        // A callback that queries or observes tables during onOpen then works against a ready
        // database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before any migration step runs, Room removes its full-text-search sync triggers so that a
      // migration's schema changes cannot trip over them.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: createAllTables defines no full-text tables or views, so there is nothing to
      // rebuild after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected layout of each table in turn and compares it with what TableInfo.read
      // finds in the file. It returns on the first table that differs, so one message names one
      // table even if several are out of step. Only when all thirteen match does it report
      // success.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacity 41 equals the number of columns put below. Each Column takes name, SQL
        // type, NOT NULL flag, primary-key position and default text, plus the marker saying the
        // expectation comes from the entity.
        final HashMap<String, TableInfo.Column> _columnsItemsTable = new HashMap<String, TableInfo.Column>(41);
        // Primary-key position 1 marks uid as the first and only key column. Every other column
        // has 0, meaning it is not part of the key.
        _columnsItemsTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is written as SQL text, quotes included. "''" therefore stands for the empty
        // string in DEFAULT '' of the DDL, while a null here means the column has no default.
        _columnsItemsTable.put("item_title", new TableInfo.Column("item_title", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_link", new TableInfo.Column("item_link", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_author", new TableInfo.Column("item_author", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_pdf_preview", new TableInfo.Column("item_pdf_preview", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_rating", new TableInfo.Column("item_rating", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_price", new TableInfo.Column("item_price", "REAL", true, 0, "0.00", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_memberPrice", new TableInfo.Column("item_memberPrice", "REAL", true, 0, "0.00", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_iOSInAppPurchaseTier", new TableInfo.Column("item_iOSInAppPurchaseTier", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_iOSMemberInAppPurchaseTier", new TableInfo.Column("item_iOSMemberInAppPurchaseTier", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_instruments", new TableInfo.Column("item_instruments", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_subinstruments", new TableInfo.Column("item_subinstruments", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_skill", new TableInfo.Column("item_skill", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_genres", new TableInfo.Column("item_genres", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_pubDate", new TableInfo.Column("item_pubDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_display", new TableInfo.Column("item_display", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_display_url", new TableInfo.Column("item_display_url", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // These three defaults mirror DEFAULT 1, 1 and 2 in createAllTables. For example, a row
        // inserted without page values reads back with item_tot_pages 1, item_start_page 1 and
        // item_last_preview_page 2.
        _columnsItemsTable.put("item_tot_pages", new TableInfo.Column("item_tot_pages", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_start_page", new TableInfo.Column("item_start_page", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_last_preview_page", new TableInfo.Column("item_last_preview_page", "INTEGER", true, 0, "2", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_small_icon", new TableInfo.Column("item_small_icon", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_keywords", new TableInfo.Column("item_keywords", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("pdf_file", new TableInfo.Column("pdf_file", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("item_has_mp3", new TableInfo.Column("item_has_mp3", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("pubTempo", new TableInfo.Column("pubTempo", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("tempo", new TableInfo.Column("tempo", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("tempo_update", new TableInfo.Column("tempo_update", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("stored", new TableInfo.Column("stored", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("authorized", new TableInfo.Column("authorized", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("purchased", new TableInfo.Column("purchased", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("purchased_inapp", new TableInfo.Column("purchased_inapp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("purchase_stored", new TableInfo.Column("purchase_stored", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("local_content", new TableInfo.Column("local_content", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("has_pdf", new TableInfo.Column("has_pdf", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("is_interactive", new TableInfo.Column("is_interactive", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("is_refunded", new TableInfo.Column("is_refunded", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("parent", new TableInfo.Column("parent", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("imported", new TableInfo.Column("imported", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsItemsTable.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected on items_table. A foreign key added to the live table by a
        // migration would make this comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemsTable = new HashSet<TableInfo.ForeignKey>(0);
        // Four indices are expected, matching the four CREATE INDEX statements. Only the item_id
        // index is flagged unique, and every index is on a single ascending column.
        final HashSet<TableInfo.Index> _indicesItemsTable = new HashSet<TableInfo.Index>(4);
        _indicesItemsTable.add(new TableInfo.Index("index_items_table_item_id", true, Arrays.asList("item_id"), Arrays.asList("ASC")));
        _indicesItemsTable.add(new TableInfo.Index("index_items_table_item_title", false, Arrays.asList("item_title"), Arrays.asList("ASC")));
        _indicesItemsTable.add(new TableInfo.Index("index_items_table_authorized", false, Arrays.asList("authorized"), Arrays.asList("ASC")));
        _indicesItemsTable.add(new TableInfo.Index("index_items_table_parent", false, Arrays.asList("parent"), Arrays.asList("ASC")));
        final TableInfo _infoItemsTable = new TableInfo("items_table", _columnsItemsTable, _foreignKeysItemsTable, _indicesItemsTable);
        // Reads the actual columns, foreign keys and indices of items_table from the open file, so
        // the comparison reflects what any migration really produced.
        final TableInfo _existingItemsTable = TableInfo.read(db, "items_table");
        // TableInfo equality compares name, columns, foreign keys and indices. On any mismatch the
        // failure message includes both layouts, which makes the differing column or index visible
        // when a migration goes wrong.
        if (!_infoItemsTable.equals(_existingItemsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "items_table(com.zenvifen.vsheetmusic.database.Items).\n"
                  + " Expected:\n" + _infoItemsTable + "\n"
                  + " Found:\n" + _existingItemsTable);
        }
        // Five columns, none with a default. The single expected index is the unique one on
        // folder_name.
        final HashMap<String, TableInfo.Column> _columnsFoldersTable = new HashMap<String, TableInfo.Column>(5);
        _columnsFoldersTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersTable.put("uniqueID", new TableInfo.Column("uniqueID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersTable.put("folder_name", new TableInfo.Column("folder_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersTable.put("items_count", new TableInfo.Column("items_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersTable.put("tempo", new TableInfo.Column("tempo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoldersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoldersTable = new HashSet<TableInfo.Index>(1);
        _indicesFoldersTable.add(new TableInfo.Index("index_folders_table_folder_name", true, Arrays.asList("folder_name"), Arrays.asList("ASC")));
        final TableInfo _infoFoldersTable = new TableInfo("folders_table", _columnsFoldersTable, _foreignKeysFoldersTable, _indicesFoldersTable);
        final TableInfo _existingFoldersTable = TableInfo.read(db, "folders_table");
        if (!_infoFoldersTable.equals(_existingFoldersTable)) {
          return new RoomOpenHelper.ValidationResult(false, "folders_table(com.zenvifen.vsheetmusic.database.Folders).\n"
                  + " Expected:\n" + _infoFoldersTable + "\n"
                  + " Found:\n" + _existingFoldersTable);
        }
        // The link table expects two non-unique indices, one on folder_name and one on item_id,
        // and no foreign keys.
        final HashMap<String, TableInfo.Column> _columnsFoldersItemsTable = new HashMap<String, TableInfo.Column>(3);
        _columnsFoldersItemsTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersItemsTable.put("folder_name", new TableInfo.Column("folder_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersItemsTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoldersItemsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoldersItemsTable = new HashSet<TableInfo.Index>(2);
        _indicesFoldersItemsTable.add(new TableInfo.Index("index_folders_items_table_folder_name", false, Arrays.asList("folder_name"), Arrays.asList("ASC")));
        _indicesFoldersItemsTable.add(new TableInfo.Index("index_folders_items_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        final TableInfo _infoFoldersItemsTable = new TableInfo("folders_items_table", _columnsFoldersItemsTable, _foreignKeysFoldersItemsTable, _indicesFoldersItemsTable);
        final TableInfo _existingFoldersItemsTable = TableInfo.read(db, "folders_items_table");
        if (!_infoFoldersItemsTable.equals(_existingFoldersItemsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "folders_items_table(com.zenvifen.vsheetmusic.database.FoldersItems).\n"
                  + " Expected:\n" + _infoFoldersItemsTable + "\n"
                  + " Found:\n" + _existingFoldersItemsTable);
        }
        // Three columns and one non-unique item_id index.
        final HashMap<String, TableInfo.Column> _columnsMp3FilesTable = new HashMap<String, TableInfo.Column>(3);
        _columnsMp3FilesTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3FilesTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3FilesTable.put("section_title", new TableInfo.Column("section_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMp3FilesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMp3FilesTable = new HashSet<TableInfo.Index>(1);
        _indicesMp3FilesTable.add(new TableInfo.Index("index_mp3_files_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        final TableInfo _infoMp3FilesTable = new TableInfo("mp3_files_table", _columnsMp3FilesTable, _foreignKeysMp3FilesTable, _indicesMp3FilesTable);
        final TableInfo _existingMp3FilesTable = TableInfo.read(db, "mp3_files_table");
        if (!_infoMp3FilesTable.equals(_existingMp3FilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "mp3_files_table(com.zenvifen.vsheetmusic.database.Mp3Files).\n"
                  + " Expected:\n" + _infoMp3FilesTable + "\n"
                  + " Found:\n" + _existingMp3FilesTable);
        }
        // Five columns and two non-unique indices, on item_id and on file.
        final HashMap<String, TableInfo.Column> _columnsMp3FilesSingleFilesTable = new HashMap<String, TableInfo.Column>(5);
        _columnsMp3FilesSingleFilesTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3FilesSingleFilesTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3FilesSingleFilesTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3FilesSingleFilesTable.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3FilesSingleFilesTable.put("file", new TableInfo.Column("file", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMp3FilesSingleFilesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMp3FilesSingleFilesTable = new HashSet<TableInfo.Index>(2);
        _indicesMp3FilesSingleFilesTable.add(new TableInfo.Index("index_mp3_files_single_files_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        _indicesMp3FilesSingleFilesTable.add(new TableInfo.Index("index_mp3_files_single_files_table_file", false, Arrays.asList("file"), Arrays.asList("ASC")));
        final TableInfo _infoMp3FilesSingleFilesTable = new TableInfo("mp3_files_single_files_table", _columnsMp3FilesSingleFilesTable, _foreignKeysMp3FilesSingleFilesTable, _indicesMp3FilesSingleFilesTable);
        final TableInfo _existingMp3FilesSingleFilesTable = TableInfo.read(db, "mp3_files_single_files_table");
        if (!_infoMp3FilesSingleFilesTable.equals(_existingMp3FilesSingleFilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "mp3_files_single_files_table(com.zenvifen.vsheetmusic.database.Mp3FilesSingleFiles).\n"
                  + " Expected:\n" + _infoMp3FilesSingleFilesTable + "\n"
                  + " Found:\n" + _existingMp3FilesSingleFilesTable);
        }
        // Same expected layout as mp3_files_table, checked separately against its own table name.
        final HashMap<String, TableInfo.Column> _columnsMp3AccFilesTable = new HashMap<String, TableInfo.Column>(3);
        _columnsMp3AccFilesTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3AccFilesTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3AccFilesTable.put("section_title", new TableInfo.Column("section_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMp3AccFilesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMp3AccFilesTable = new HashSet<TableInfo.Index>(1);
        _indicesMp3AccFilesTable.add(new TableInfo.Index("index_mp3_acc_files_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        final TableInfo _infoMp3AccFilesTable = new TableInfo("mp3_acc_files_table", _columnsMp3AccFilesTable, _foreignKeysMp3AccFilesTable, _indicesMp3AccFilesTable);
        final TableInfo _existingMp3AccFilesTable = TableInfo.read(db, "mp3_acc_files_table");
        if (!_infoMp3AccFilesTable.equals(_existingMp3AccFilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "mp3_acc_files_table(com.zenvifen.vsheetmusic.database.Mp3AccFiles).\n"
                  + " Expected:\n" + _infoMp3AccFilesTable + "\n"
                  + " Found:\n" + _existingMp3AccFilesTable);
        }
        // Same expected layout as mp3_files_single_files_table, again compared under its own table
        // name.
        final HashMap<String, TableInfo.Column> _columnsMp3AccFilesSingleFilesTable = new HashMap<String, TableInfo.Column>(5);
        _columnsMp3AccFilesSingleFilesTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3AccFilesSingleFilesTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3AccFilesSingleFilesTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3AccFilesSingleFilesTable.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMp3AccFilesSingleFilesTable.put("file", new TableInfo.Column("file", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMp3AccFilesSingleFilesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMp3AccFilesSingleFilesTable = new HashSet<TableInfo.Index>(2);
        _indicesMp3AccFilesSingleFilesTable.add(new TableInfo.Index("index_mp3_acc_files_single_files_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        _indicesMp3AccFilesSingleFilesTable.add(new TableInfo.Index("index_mp3_acc_files_single_files_table_file", false, Arrays.asList("file"), Arrays.asList("ASC")));
        final TableInfo _infoMp3AccFilesSingleFilesTable = new TableInfo("mp3_acc_files_single_files_table", _columnsMp3AccFilesSingleFilesTable, _foreignKeysMp3AccFilesSingleFilesTable, _indicesMp3AccFilesSingleFilesTable);
        final TableInfo _existingMp3AccFilesSingleFilesTable = TableInfo.read(db, "mp3_acc_files_single_files_table");
        if (!_infoMp3AccFilesSingleFilesTable.equals(_existingMp3AccFilesSingleFilesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "mp3_acc_files_single_files_table(com.zenvifen.vsheetmusic.database.Mp3AccFilesSingleFiles).\n"
                  + " Expected:\n" + _infoMp3AccFilesSingleFilesTable + "\n"
                  + " Found:\n" + _existingMp3AccFilesSingleFilesTable);
        }
        // Four columns and a single non-unique index on item_id.
        final HashMap<String, TableInfo.Column> _columnsPdfsTable = new HashMap<String, TableInfo.Column>(4);
        _columnsPdfsTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPdfsTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPdfsTable.put("source_id", new TableInfo.Column("source_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPdfsTable.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPdfsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPdfsTable = new HashSet<TableInfo.Index>(1);
        _indicesPdfsTable.add(new TableInfo.Index("index_pdfs_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        final TableInfo _infoPdfsTable = new TableInfo("pdfs_table", _columnsPdfsTable, _foreignKeysPdfsTable, _indicesPdfsTable);
        final TableInfo _existingPdfsTable = TableInfo.read(db, "pdfs_table");
        if (!_infoPdfsTable.equals(_existingPdfsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "pdfs_table(com.zenvifen.vsheetmusic.database.Pdfs).\n"
                  + " Expected:\n" + _infoPdfsTable + "\n"
                  + " Found:\n" + _existingPdfsTable);
        }
        // The count column is expected as INTEGER NOT NULL with no default.
        final HashMap<String, TableInfo.Column> _columnsPagesTable = new HashMap<String, TableInfo.Column>(4);
        _columnsPagesTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagesTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagesTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPagesTable.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPagesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPagesTable = new HashSet<TableInfo.Index>(1);
        _indicesPagesTable.add(new TableInfo.Index("index_pages_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        final TableInfo _infoPagesTable = new TableInfo("pages_table", _columnsPagesTable, _foreignKeysPagesTable, _indicesPagesTable);
        final TableInfo _existingPagesTable = TableInfo.read(db, "pages_table");
        if (!_infoPagesTable.equals(_existingPagesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "pages_table(com.zenvifen.vsheetmusic.database.Pages).\n"
                  + " Expected:\n" + _infoPagesTable + "\n"
                  + " Found:\n" + _existingPagesTable);
        }
        // Two text columns besides uid, indexed only on item_id.
        final HashMap<String, TableInfo.Column> _columnsOfferIdsTable = new HashMap<String, TableInfo.Column>(3);
        _columnsOfferIdsTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferIdsTable.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfferIdsTable.put("included_id", new TableInfo.Column("included_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfferIdsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfferIdsTable = new HashSet<TableInfo.Index>(1);
        _indicesOfferIdsTable.add(new TableInfo.Index("index_offer_ids_table_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        final TableInfo _infoOfferIdsTable = new TableInfo("offer_ids_table", _columnsOfferIdsTable, _foreignKeysOfferIdsTable, _indicesOfferIdsTable);
        final TableInfo _existingOfferIdsTable = TableInfo.read(db, "offer_ids_table");
        if (!_infoOfferIdsTable.equals(_existingOfferIdsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "offer_ids_table(com.zenvifen.vsheetmusic.database.OfferIds).\n"
                  + " Expected:\n" + _infoOfferIdsTable + "\n"
                  + " Found:\n" + _existingOfferIdsTable);
        }
        // Seventeen columns, matching the seventeen in the CREATE statement. dimmingValue and
        // pdfVerticalScrollDuration are the REAL columns, and none of the columns has a default.
        final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(17);
        _columnsUserInfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("is_user_logged", new TableInfo.Column("is_user_logged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("is_user_member", new TableInfo.Column("is_user_member", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("is_user_active_member", new TableInfo.Column("is_user_active_member", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("user_expiration_date", new TableInfo.Column("user_expiration_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("isMainAutoSyncOn", new TableInfo.Column("isMainAutoSyncOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("isAutoSyncOn", new TableInfo.Column("isAutoSyncOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("isPageTurnLightingEffectOn", new TableInfo.Column("isPageTurnLightingEffectOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("disableOSDimming", new TableInfo.Column("disableOSDimming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("dimmingValue", new TableInfo.Column("dimmingValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("pdfVerticalScrollDuration", new TableInfo.Column("pdfVerticalScrollDuration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("hasSeenEditJumpsMessage", new TableInfo.Column("hasSeenEditJumpsMessage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("hasCreatedAJumpButton", new TableInfo.Column("hasCreatedAJumpButton", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("hasCreatedAJumpTarget", new TableInfo.Column("hasCreatedAJumpTarget", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserInfo.put("isAlmeLiaOn", new TableInfo.Column("isAlmeLiaOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(1);
        _indicesUserInfo.add(new TableInfo.Index("index_user_info_email", false, Arrays.asList("email"), Arrays.asList("ASC")));
        final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
        final TableInfo _existingUserInfo = TableInfo.read(db, "user_info");
        if (!_infoUserInfo.equals(_existingUserInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "user_info(com.zenvifen.vsheetmusic.database.UserInfo).\n"
                  + " Expected:\n" + _infoUserInfo + "\n"
                  + " Found:\n" + _existingUserInfo);
        }
        // Six columns and one non-unique item_id index.
        final HashMap<String, TableInfo.Column> _columnsOpenTransactions = new HashMap<String, TableInfo.Column>(6);
        _columnsOpenTransactions.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpenTransactions.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpenTransactions.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpenTransactions.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpenTransactions.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOpenTransactions.put("tempo", new TableInfo.Column("tempo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOpenTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOpenTransactions = new HashSet<TableInfo.Index>(1);
        _indicesOpenTransactions.add(new TableInfo.Index("index_open_transactions_item_id", false, Arrays.asList("item_id"), Arrays.asList("ASC")));
        final TableInfo _infoOpenTransactions = new TableInfo("open_transactions", _columnsOpenTransactions, _foreignKeysOpenTransactions, _indicesOpenTransactions);
        final TableInfo _existingOpenTransactions = TableInfo.read(db, "open_transactions");
        if (!_infoOpenTransactions.equals(_existingOpenTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "open_transactions(com.zenvifen.vsheetmusic.database.OpenTransactions).\n"
                  + " Expected:\n" + _infoOpenTransactions + "\n"
                  + " Found:\n" + _existingOpenTransactions);
        }
        // Eight columns, firebase_token being the only text column.
        final HashMap<String, TableInfo.Column> _columnsAppPrefs = new HashMap<String, TableInfo.Column>(8);
        _columnsAppPrefs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppPrefs.put("review_trigger_count", new TableInfo.Column("review_trigger_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppPrefs.put("review_done", new TableInfo.Column("review_done", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppPrefs.put("doubletap_warn", new TableInfo.Column("doubletap_warn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppPrefs.put("almelia_warn", new TableInfo.Column("almelia_warn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppPrefs.put("firebase_token", new TableInfo.Column("firebase_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppPrefs.put("firebase_token_stored", new TableInfo.Column("firebase_token_stored", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppPrefs.put("first_launch_tempo", new TableInfo.Column("first_launch_tempo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppPrefs = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 0 because app_prefs has no secondary index. An index added to it by a migration
        // would make validation fail.
        final HashSet<TableInfo.Index> _indicesAppPrefs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppPrefs = new TableInfo("app_prefs", _columnsAppPrefs, _foreignKeysAppPrefs, _indicesAppPrefs);
        final TableInfo _existingAppPrefs = TableInfo.read(db, "app_prefs");
        if (!_infoAppPrefs.equals(_existingAppPrefs)) {
          return new RoomOpenHelper.ValidationResult(false, "app_prefs(com.zenvifen.vsheetmusic.database.AppPrefs).\n"
                  + " Expected:\n" + _infoAppPrefs + "\n"
                  + " Found:\n" + _existingAppPrefs);
        }
        // Reached only after all thirteen tables matched. The null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c562c446d976fef31b307c6f5700c432", "d56d28a52880d0deaf76591c1329d26e");
    // Combines the context and file name from the Room configuration with the callback built
    // above. A null name gives an in-memory database in the SQLite open helper API.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory from the configuration decides which SQLite implementation backs the helper.
    // This class only supplies the schema callback.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that lets observers learn which tables changed after a write.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The thirteen tracked names match the tables in createAllTables. Writes to a table missing
    // from this list would not notify observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "items_table","folders_table","folders_items_table","mp3_files_table","mp3_files_single_files_table","mp3_acc_files_table","mp3_acc_files_single_files_table","pdfs_table","pages_table","offer_ids_table","user_info","open_transactions","app_prefs");
  }

  // Deletes every row from every app table but keeps the schema and indices.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes, checkpoint and VACUUM below can
    // take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes run in one transaction, so a failure part way leaves every table
      // unchanged instead of half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `items_table`");
      _db.execSQL("DELETE FROM `folders_table`");
      _db.execSQL("DELETE FROM `folders_items_table`");
      _db.execSQL("DELETE FROM `mp3_files_table`");
      _db.execSQL("DELETE FROM `mp3_files_single_files_table`");
      _db.execSQL("DELETE FROM `mp3_acc_files_table`");
      _db.execSQL("DELETE FROM `mp3_acc_files_single_files_table`");
      _db.execSQL("DELETE FROM `pdfs_table`");
      _db.execSQL("DELETE FROM `pages_table`");
      _db.execSQL("DELETE FROM `offer_ids_table`");
      _db.execSQL("DELETE FROM `user_info`");
      _db.execSQL("DELETE FROM `open_transactions`");
      _db.execSQL("DELETE FROM `app_prefs`");
      // Marks the transaction for commit. If any delete throws first, this is skipped and
      // endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is always closed, whether it commits or rolls back.
      super.endTransaction();
      // A full WAL checkpoint copies the logged changes into the main file before VACUUM runs. The
      // returned cursor is closed immediately because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. The check skips it when the caller still holds
      // an outer transaction, leaving file compaction for later.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which type converters the DAO class needs, so that missing converters are detected
  // when the database is built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converter list comes from the DAO implementation itself, keyed by the DAO interface
    // class.
    _typeConvertersMap.put(VsmDatabaseDao.class, VsmDatabaseDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: no auto-migration spec classes have to be supplied by the builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so Room gets no automatic migrations from this class. Any version
  // upgrade relies on migrations registered through the builder configuration, or on destructive
  // migration.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  // Double-checked lazy creation. The common path reads the volatile field without locking, and
  // only the first callers synchronize on the database.
  @Override
  public VsmDatabaseDao getVsmDatabaseDao() {
    if (_vsmDatabaseDao != null) {
      return _vsmDatabaseDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO between
        // the first check and acquiring the lock. Without this re-check two instances could be
        // built.
        if(_vsmDatabaseDao == null) {
          // The DAO receives this database, so all of its queries go through this instance's open
          // helper and invalidation tracker.
          _vsmDatabaseDao = new VsmDatabaseDao_Impl(this);
        }
        return _vsmDatabaseDao;
      }
    }
  }
}
