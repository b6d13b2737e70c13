/*
 * Backs VsmDatabaseDao with a RoomDatabase by running fixed SQL and turning rows into entity
 * objects. Writes go through insertion/update adapters or SharedSQLiteStatements built once in the
 * constructor. Each write runs in a transaction that commits only if no exception is thrown before
 * setTransactionSuccessful. Suspending methods give a Callable to CoroutinesRoom.execute. LiveData
 * methods give one to the invalidation tracker, which reruns it whenever the named tables change.
 * The NoSus and other plain methods block the calling thread, and rows become objects through the
 * private cursor converters at the end.
 */
package com.zenvifen.vsheetmusic.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.zenvifen.vsheetmusic.UtilKt;
import com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrillSql;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Written by hand in the form of Room 2.6's Java code generation, since Room's compiler is not run
 * on this project. Each method runs the SQL of its annotation in VsmDatabaseDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VsmDatabaseDao_Impl implements VsmDatabaseDao {
  // The single database that every adapter, shared statement, query and transaction in this class
  // goes through. The constructor passes it to each adapter and statement, and each method begins
  // and ends its transactions on it.
  private final RoomDatabase __db;

  // One insertion adapter per entity table, each compiling its INSERT on first use and reusing it
  // afterwards. An adapter binds one entity's fields in the same order as the column list of its
  // SQL.
  private final EntityInsertionAdapter<Items> __insertionAdapterOfItems;

  private final EntityInsertionAdapter<UserInfo> __insertionAdapterOfUserInfo;

  private final EntityInsertionAdapter<Pages> __insertionAdapterOfPages;

  private final EntityInsertionAdapter<Pdfs> __insertionAdapterOfPdfs;

  private final EntityInsertionAdapter<Mp3AccFiles> __insertionAdapterOfMp3AccFiles;

  private final EntityInsertionAdapter<Mp3AccFilesSingleFiles> __insertionAdapterOfMp3AccFilesSingleFiles;

  private final EntityInsertionAdapter<Mp3Files> __insertionAdapterOfMp3Files;

  private final EntityInsertionAdapter<Mp3FilesSingleFiles> __insertionAdapterOfMp3FilesSingleFiles;

  private final EntityInsertionAdapter<OpenTransactions> __insertionAdapterOfOpenTransactions;

  private final EntityInsertionAdapter<Folders> __insertionAdapterOfFolders;

  private final EntityInsertionAdapter<FoldersItems> __insertionAdapterOfFoldersItems;

  private final EntityInsertionAdapter<AppPrefs> __insertionAdapterOfAppPrefs;

  private final EntityInsertionAdapter<OfferIds> __insertionAdapterOfOfferIds;

  // Items is the only entity with an update adapter. Other tables change through the fixed UPDATE
  // statements below or are cleared and refilled.
  private final EntityDeletionOrUpdateAdapter<Items> __updateAdapterOfItems;

  // Each SharedSQLiteStatement field holds one fixed write with ? placeholders. A method acquires
  // it, binds its arguments by position, runs it inside a transaction and releases it in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfSetItemAuthorized;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleItemNoSus;

  private final SharedSQLiteStatement __preparedStmtOfSetItemPurchasedNoSus;

  private final SharedSQLiteStatement __preparedStmtOfSetItemPurchased;

  private final SharedSQLiteStatement __preparedStmtOfInsertPurchasedItem;

  private final SharedSQLiteStatement __preparedStmtOfSetItemStored;

  private final SharedSQLiteStatement __preparedStmtOfSetItemPurchasedInapp;

  private final SharedSQLiteStatement __preparedStmtOfSetItemDownloaded;

  private final SharedSQLiteStatement __preparedStmtOfSetItemUnDownloaded;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeletePurchasedItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNonLocalContentItems;

  private final SharedSQLiteStatement __preparedStmtOfRemoveCustomContents;

  private final SharedSQLiteStatement __preparedStmtOfRemoveCustomContentsLookups;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolderItemAllFolders;

  private final SharedSQLiteStatement __preparedStmtOfStoreItemsFolderCount;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserInfoSync;

  private final SharedSQLiteStatement __preparedStmtOfSetAlmeLiaSwitchOn;

  private final SharedSQLiteStatement __preparedStmtOfSetAlmeLiaWarn;

  private final SharedSQLiteStatement __preparedStmtOfSetDoubleTapWarn;

  private final SharedSQLiteStatement __preparedStmtOfInsertImportedItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImportedItem;

  private final SharedSQLiteStatement __preparedStmtOfIncrReviewTrgCount;

  private final SharedSQLiteStatement __preparedStmtOfSetReviewInvitationDone;

  // emptyUserInfo, clearUserInfo and logOutUserDatabase each have their own field, but all three
  // hold the same DELETE FROM user_info.
  private final SharedSQLiteStatement __preparedStmtOfEmptyUserInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearUserInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearPages;

  // The _1 suffix marks the second statement of an overloaded method. clearPages() uses the plain
  // field to empty pages_table, and clearPages(key) uses this one to delete one item's pages.
  private final SharedSQLiteStatement __preparedStmtOfClearPages_1;

  // Same SQL as __preparedStmtOfClearPages_1; this one serves the blocking clearPagesNoSus(key).
  private final SharedSQLiteStatement __preparedStmtOfClearPagesNoSus;

  private final SharedSQLiteStatement __preparedStmtOfClearPdfsAll;

  private final SharedSQLiteStatement __preparedStmtOfClearPdfs;

  private final SharedSQLiteStatement __preparedStmtOfClearPdfsNoSus;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3AccFiles;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3AccFilesNoSus;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3AccFilesSingleFiles;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3AccFilesSingleFilesNoSus;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3Acco;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3AccoSingles;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3Files;

  // Serves clearMp3FilesNoSus() with no argument. Its SQL has no WHERE, so it empties
  // mp3_files_table.
  private final SharedSQLiteStatement __preparedStmtOfClearMp3FilesNoSus;

  // Serves the keyed clearMp3FilesNoSus(key), which deletes only one item's rows.
  private final SharedSQLiteStatement __preparedStmtOfClearMp3FilesNoSus_1;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3FilesSingleFiles;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3FilesSingleFilesNoSus;

  // Serves the suspending clearMp3Files() with no key, which empties mp3_files_table. The
  // unsuffixed field serves clearMp3Files(key).
  private final SharedSQLiteStatement __preparedStmtOfClearMp3Files_1;

  private final SharedSQLiteStatement __preparedStmtOfClearMp3FilesSingles;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOpenTransaction;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOpenTransaction;

  private final SharedSQLiteStatement __preparedStmtOfClearOpenTransactions;

  private final SharedSQLiteStatement __preparedStmtOfClearFolders;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolderNoSus;

  private final SharedSQLiteStatement __preparedStmtOfRenameFolder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolderItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolderItemNoSus;

  private final SharedSQLiteStatement __preparedStmtOfRenameFolderItem;

  private final SharedSQLiteStatement __preparedStmtOfClearFoldersItems;

  private final SharedSQLiteStatement __preparedStmtOfInsertFolderItems;

  private final SharedSQLiteStatement __preparedStmtOfRemoveItemFromFolderItem;

  private final SharedSQLiteStatement __preparedStmtOfRemoveItemFromFolderItemNoSus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFirebaseStoredToken;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFirebaseToken;

  private final SharedSQLiteStatement __preparedStmtOfLogOutUserDatabase;

  private final SharedSQLiteStatement __preparedStmtOfClearOfferIds;

  private final SharedSQLiteStatement __preparedStmtOfClearOfferIdsNoSus;

  // Serves clearOfferIds() with no key, which empties offer_ids_table. The unsuffixed field and
  // the NoSus field both delete one item's offers.
  private final SharedSQLiteStatement __preparedStmtOfClearOfferIds_1;

  // Builds every adapter and shared statement object up front and touches no SQL here. Each
  // statement is compiled from createQuery only when it is first acquired, so building this class
  // has no database cost.
  public VsmDatabaseDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItems = new EntityInsertionAdapter<Items>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) stores NULL when uid is 0, so an Items not yet saved gets its key from
        // SQLite; any other uid is inserted as given. Example: uid 0 becomes NULL and the row
        // receives the next key, while uid 7 is stored as 7. OR ABORT makes a constraint clash
        // throw and undoes this statement.
        return "INSERT OR ABORT INTO `items_table` (`uid`,`item_id`,`item_title`,`item_link`,`item_author`,`item_pdf_preview`,`item_rating`,`item_price`,`item_memberPrice`,`item_iOSInAppPurchaseTier`,`item_iOSMemberInAppPurchaseTier`,`item_instruments`,`item_subinstruments`,`item_skill`,`item_genres`,`item_pubDate`,`item_display`,`item_display_url`,`item_tot_pages`,`item_start_page`,`item_last_preview_page`,`item_small_icon`,`item_keywords`,`pdf_file`,`item_has_mp3`,`pubTempo`,`tempo`,`tempo_update`,`selected`,`stored`,`authorized`,`purchased`,`purchased_inapp`,`purchase_stored`,`local_content`,`has_pdf`,`is_interactive`,`is_refunded`,`parent`,`imported`,`downloaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Items entity) {
        // Bind positions follow the column list exactly: 1 is uid, 2 item_id, up to 41 for
        // downloaded. Adding or moving a column means renumbering every later bind here, in the
        // column list, in the update adapter and in the Items cursor converter.
        statement.bindLong(1, entity.getUid());
        // bindString is given each getter directly. The platform statement refuses a null string,
        // so every string field of Items must hold a value when inserted.
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getItem_title());
        statement.bindString(4, entity.getItem_link());
        statement.bindString(5, entity.getItem_author());
        statement.bindString(6, entity.getItem_pdf_preview());
        statement.bindLong(7, entity.getItem_rating());
        // Prices go in as doubles. The Items converter reads them back with getDouble, so a value
        // like 4.99 round-trips as the same double.
        statement.bindDouble(8, entity.getItem_price());
        statement.bindDouble(9, entity.getItem_memberPrice());
        statement.bindLong(10, entity.getItem_iOSInAppPurchaseTier());
        statement.bindLong(11, entity.getItem_iOSMemberInAppPurchaseTier());
        statement.bindString(12, entity.getItem_instruments());
        statement.bindString(13, entity.getItem_subinstruments());
        statement.bindString(14, entity.getItem_skill());
        statement.bindString(15, entity.getItem_genres());
        statement.bindLong(16, entity.getItem_pubDate());
        statement.bindString(17, entity.getItem_display());
        statement.bindString(18, entity.getItem_display_url());
        statement.bindLong(19, entity.getItem_tot_pages());
        statement.bindLong(20, entity.getItem_start_page());
        statement.bindLong(21, entity.getItem_last_preview_page());
        statement.bindString(22, entity.getItem_small_icon());
        statement.bindString(23, entity.getItem_keywords());
        statement.bindString(24, entity.getPdf_file());
        statement.bindLong(25, entity.getItem_has_mp3());
        statement.bindLong(26, entity.getPubTempo());
        statement.bindLong(27, entity.getTempo());
        statement.bindLong(28, entity.getTempo_update());
        // Booleans are stored as 1 or 0. The converter reads any nonzero value back as true, so a
        // 2 written by other SQL would still read as true.
        final int _tmp = entity.getSelected() ? 1 : 0;
        statement.bindLong(29, _tmp);
        final int _tmp_1 = entity.getStored() ? 1 : 0;
        statement.bindLong(30, _tmp_1);
        final int _tmp_2 = entity.getAuthorized() ? 1 : 0;
        statement.bindLong(31, _tmp_2);
        final int _tmp_3 = entity.getPurchased() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        final int _tmp_4 = entity.getPurchased_inapp() ? 1 : 0;
        statement.bindLong(33, _tmp_4);
        final int _tmp_5 = entity.getPurchase_stored() ? 1 : 0;
        statement.bindLong(34, _tmp_5);
        final int _tmp_6 = entity.getLocal_content() ? 1 : 0;
        statement.bindLong(35, _tmp_6);
        // has_pdf, is_interactive and is_refunded are ints on the entity, not Booleans, so they
        // are bound as given; 2 stays 2. The converter reads them back with getInt in the same
        // way.
        statement.bindLong(36, entity.getHas_pdf());
        statement.bindLong(37, entity.is_interactive());
        statement.bindLong(38, entity.is_refunded());
        // parent is a required string like the others. getItemIdFromTitle uses a parameter with
        // the same name, but it matches offer_ids_table.item_id, not this column.
        statement.bindString(39, entity.getParent());
        final int _tmp_7 = entity.getImported() ? 1 : 0;
        statement.bindLong(40, _tmp_7);
        final int _tmp_8 = entity.getDownloaded() ? 1 : 0;
        statement.bindLong(41, _tmp_8);
      }
    };
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same uid rule as items_table: uid 0 is replaced by a key from SQLite. The login and
        // setting columns are ints on UserInfo rather than Booleans.
        return "INSERT OR ABORT INTO `user_info` (`uid`,`email`,`is_user_logged`,`is_user_member`,`is_user_active_member`,`user_expiration_date`,`timestamp`,`isMainAutoSyncOn`,`isAutoSyncOn`,`isPageTurnLightingEffectOn`,`disableOSDimming`,`dimmingValue`,`pdfVerticalScrollDuration`,`hasSeenEditJumpsMessage`,`hasCreatedAJumpButton`,`hasCreatedAJumpTarget`,`isAlmeLiaOn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final UserInfo entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getEmail());
        // The is_ and isX flags are bound as raw ints, so a flag of 1 is written as 1 and read
        // back as 1, with no Boolean conversion on either side.
        statement.bindLong(3, entity.is_user_logged());
        statement.bindLong(4, entity.is_user_member());
        statement.bindLong(5, entity.is_user_active_member());
        statement.bindString(6, entity.getUser_expiration_date());
        statement.bindLong(7, entity.getTimestamp());
        statement.bindLong(8, entity.isMainAutoSyncOn());
        statement.bindLong(9, entity.isAutoSyncOn());
        statement.bindLong(10, entity.isPageTurnLightingEffectOn());
        statement.bindLong(11, entity.getDisableOSDimming());
        // dimmingValue and pdfVerticalScrollDuration are floats, widened to double for binding.
        // The converter narrows them back with getFloat, so a value that came from a float returns
        // unchanged.
        statement.bindDouble(12, entity.getDimmingValue());
        statement.bindDouble(13, entity.getPdfVerticalScrollDuration());
        statement.bindLong(14, entity.getHasSeenEditJumpsMessage());
        statement.bindLong(15, entity.getHasCreatedAJumpButton());
        statement.bindLong(16, entity.getHasCreatedAJumpTarget());
        statement.bindLong(17, entity.isAlmeLiaOn());
      }
    };
    this.__insertionAdapterOfPages = new EntityInsertionAdapter<Pages>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Each Pages row ties a name and a count to an item_id. getItemPages returns an item's
        // rows ordered by uid, and clearPages(key) removes them again.
        return "INSERT OR ABORT INTO `pages_table` (`uid`,`item_id`,`name`,`count`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Pages entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getName());
        statement.bindLong(4, entity.getCount());
      }
    };
    this.__insertionAdapterOfPdfs = new EntityInsertionAdapter<Pdfs>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // selectPdfUrl reads back only the url of the first pdfs_table row for an item, because it
        // uses LIMIT 1.
        return "INSERT OR ABORT INTO `pdfs_table` (`uid`,`item_id`,`source_id`,`url`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Pdfs entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getSource_id());
        statement.bindString(4, entity.getUrl());
      }
    };
    this.__insertionAdapterOfMp3AccFiles = new EntityInsertionAdapter<Mp3AccFiles>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Each row ties a section_title to an item_id. checkMp3AccoSingleFileExists counts rows of
        // this table, not of the single-files table.
        return "INSERT OR ABORT INTO `mp3_acc_files_table` (`uid`,`item_id`,`section_title`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Mp3AccFiles entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getSection_title());
      }
    };
    this.__insertionAdapterOfMp3AccFilesSingleFiles = new EntityInsertionAdapter<Mp3AccFilesSingleFiles>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows tie a title, url and file to an item_id. getItemMp3AccoSingleFiles returns an
        // item's rows in uid order, and clearMp3AccFilesSingleFiles(key) deletes them.
        return "INSERT OR ABORT INTO `mp3_acc_files_single_files_table` (`uid`,`item_id`,`title`,`url`,`file`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Mp3AccFilesSingleFiles entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getTitle());
        statement.bindString(4, entity.getUrl());
        statement.bindString(5, entity.getFile());
      }
    };
    this.__insertionAdapterOfMp3Files = new EntityInsertionAdapter<Mp3Files>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same shape as mp3_acc_files_table. The one-argument checkMp3SingleFileExists(itemId)
        // counts rows of this table.
        return "INSERT OR ABORT INTO `mp3_files_table` (`uid`,`item_id`,`section_title`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Mp3Files entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getSection_title());
      }
    };
    this.__insertionAdapterOfMp3FilesSingleFiles = new EntityInsertionAdapter<Mp3FilesSingleFiles>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The two-argument checkMp3SingleFileExists(itemId, fileName) matches item_id and file
        // together in this table. getItemMp3SingleFiles lists an item's rows in uid order.
        return "INSERT OR ABORT INTO `mp3_files_single_files_table` (`uid`,`item_id`,`title`,`url`,`file`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Mp3FilesSingleFiles entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getTitle());
        statement.bindString(4, entity.getUrl());
        statement.bindString(5, entity.getFile());
      }
    };
    this.__insertionAdapterOfOpenTransactions = new EntityInsertionAdapter<OpenTransactions>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are later found by item_id, not by uid. updateOpenTransaction rewrites order_id and
        // token for an item, and deleteOpenTransaction removes all rows for it.
        return "INSERT OR ABORT INTO `open_transactions` (`uid`,`item_id`,`email`,`token`,`order_id`,`tempo`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final OpenTransactions entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getEmail());
        statement.bindString(4, entity.getToken());
        statement.bindString(5, entity.getOrder_id());
        statement.bindLong(6, entity.getTempo());
      }
    };
    this.__insertionAdapterOfFolders = new EntityInsertionAdapter<Folders>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // After insertion, folders are addressed by folder_name: rename, delete, count and the
        // existence checks all match on the name, not on uid or uniqueID.
        return "INSERT OR ABORT INTO `folders_table` (`uid`,`uniqueID`,`folder_name`,`items_count`,`tempo`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Folders entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getUniqueID());
        statement.bindString(3, entity.getFolder_name());
        statement.bindLong(4, entity.getItems_count());
        statement.bindLong(5, entity.getTempo());
      }
    };
    this.__insertionAdapterOfFoldersItems = new EntityInsertionAdapter<FoldersItems>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // One row links one item_id to one folder by the folder's name as text. Renaming a folder
        // therefore needs renameFolderItem as well as renameFolder, or its links keep the old name
        // and stop matching.
        return "INSERT OR ABORT INTO `folders_items_table` (`uid`,`folder_name`,`item_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final FoldersItems entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getFolder_name());
        statement.bindString(3, entity.getItem_id());
      }
    };
    this.__insertionAdapterOfAppPrefs = new EntityInsertionAdapter<AppPrefs>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Review, warning and token flags are read back one column at a time by the check methods,
        // each taking the first row the query returns.
        return "INSERT OR ABORT INTO `app_prefs` (`uid`,`review_trigger_count`,`review_done`,`doubletap_warn`,`almelia_warn`,`firebase_token`,`firebase_token_stored`,`first_launch_tempo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final AppPrefs entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindLong(2, entity.getReview_trigger_count());
        final int _tmp = entity.getReview_done() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.getDoubletap_warn() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.getAlmelia_warn() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        // The token must be non-null when the row is inserted, since bindString refuses null.
        // updateFirebaseToken later replaces it and clears firebase_token_stored.
        statement.bindString(6, entity.getFirebase_token());
        final int _tmp_3 = entity.getFirebase_token_stored() ? 1 : 0;
        statement.bindLong(7, _tmp_3);
        // checkAppPrefs reads this value back; it returns null only when app_prefs has no row or
        // the column is NULL.
        statement.bindLong(8, entity.getFirst_launch_tempo());
      }
    };
    this.__insertionAdapterOfOfferIds = new EntityInsertionAdapter<OfferIds>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Each row says that the offer item_id includes the item included_id. getOfferIds lists
        // one offer's included ids, and getItemIdFromTitle joins on these pairs.
        return "INSERT OR ABORT INTO `offer_ids_table` (`uid`,`item_id`,`included_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final OfferIds entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getIncluded_id());
      }
    };
    // Only used by update and updateNoSus. handle returns the number of rows changed, and those
    // callers drop it.
    this.__updateAdapterOfItems = new EntityDeletionOrUpdateAdapter<Items>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten, uid included. The row is picked by the entity's own uid,
        // bound again at position 42. When no row has that uid (for example an entity never
        // inserted, still at 0), nothing changes and no error is raised.
        return "UPDATE OR ABORT `items_table` SET `uid` = ?,`item_id` = ?,`item_title` = ?,`item_link` = ?,`item_author` = ?,`item_pdf_preview` = ?,`item_rating` = ?,`item_price` = ?,`item_memberPrice` = ?,`item_iOSInAppPurchaseTier` = ?,`item_iOSMemberInAppPurchaseTier` = ?,`item_instruments` = ?,`item_subinstruments` = ?,`item_skill` = ?,`item_genres` = ?,`item_pubDate` = ?,`item_display` = ?,`item_display_url` = ?,`item_tot_pages` = ?,`item_start_page` = ?,`item_last_preview_page` = ?,`item_small_icon` = ?,`item_keywords` = ?,`pdf_file` = ?,`item_has_mp3` = ?,`pubTempo` = ?,`tempo` = ?,`tempo_update` = ?,`selected` = ?,`stored` = ?,`authorized` = ?,`purchased` = ?,`purchased_inapp` = ?,`purchase_stored` = ?,`local_content` = ?,`has_pdf` = ?,`is_interactive` = ?,`is_refunded` = ?,`parent` = ?,`imported` = ?,`downloaded` = ? WHERE `uid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Items entity) {
        // Positions 1 to 41 repeat the insert adapter's order exactly; the two adapters must
        // change together.
        statement.bindLong(1, entity.getUid());
        statement.bindString(2, entity.getItem_id());
        statement.bindString(3, entity.getItem_title());
        statement.bindString(4, entity.getItem_link());
        statement.bindString(5, entity.getItem_author());
        statement.bindString(6, entity.getItem_pdf_preview());
        statement.bindLong(7, entity.getItem_rating());
        statement.bindDouble(8, entity.getItem_price());
        statement.bindDouble(9, entity.getItem_memberPrice());
        statement.bindLong(10, entity.getItem_iOSInAppPurchaseTier());
        statement.bindLong(11, entity.getItem_iOSMemberInAppPurchaseTier());
        statement.bindString(12, entity.getItem_instruments());
        statement.bindString(13, entity.getItem_subinstruments());
        statement.bindString(14, entity.getItem_skill());
        statement.bindString(15, entity.getItem_genres());
        statement.bindLong(16, entity.getItem_pubDate());
        statement.bindString(17, entity.getItem_display());
        statement.bindString(18, entity.getItem_display_url());
        statement.bindLong(19, entity.getItem_tot_pages());
        statement.bindLong(20, entity.getItem_start_page());
        statement.bindLong(21, entity.getItem_last_preview_page());
        statement.bindString(22, entity.getItem_small_icon());
        statement.bindString(23, entity.getItem_keywords());
        statement.bindString(24, entity.getPdf_file());
        statement.bindLong(25, entity.getItem_has_mp3());
        statement.bindLong(26, entity.getPubTempo());
        statement.bindLong(27, entity.getTempo());
        statement.bindLong(28, entity.getTempo_update());
        final int _tmp = entity.getSelected() ? 1 : 0;
        statement.bindLong(29, _tmp);
        final int _tmp_1 = entity.getStored() ? 1 : 0;
        statement.bindLong(30, _tmp_1);
        final int _tmp_2 = entity.getAuthorized() ? 1 : 0;
        statement.bindLong(31, _tmp_2);
        final int _tmp_3 = entity.getPurchased() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        final int _tmp_4 = entity.getPurchased_inapp() ? 1 : 0;
        statement.bindLong(33, _tmp_4);
        final int _tmp_5 = entity.getPurchase_stored() ? 1 : 0;
        statement.bindLong(34, _tmp_5);
        final int _tmp_6 = entity.getLocal_content() ? 1 : 0;
        statement.bindLong(35, _tmp_6);
        statement.bindLong(36, entity.getHas_pdf());
        statement.bindLong(37, entity.is_interactive());
        statement.bindLong(38, entity.is_refunded());
        statement.bindString(39, entity.getParent());
        final int _tmp_7 = entity.getImported() ? 1 : 0;
        statement.bindLong(40, _tmp_7);
        final int _tmp_8 = entity.getDownloaded() ? 1 : 0;
        statement.bindLong(41, _tmp_8);
        // The same uid as position 1, this time for the WHERE clause. The row is matched by its
        // key and given that key again, so uid cannot be changed by this update.
        statement.bindLong(42, entity.getUid());
      }
    };
    this.__preparedStmtOfSetItemAuthorized = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every row with this item_id is marked authorized; an unknown id changes nothing and
        // raises no error.
        final String _query = "UPDATE items_table SET authorized = 1 WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only a row with stored = 0 is deleted; a stored item survives. An imported row that is
        // not stored is deleted too, unlike deleteSingleItemNoSus.
        final String _query = "DELETE FROM items_table WHERE item_id = ? AND stored = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleItemNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Stricter than deleteSingleItem: a row is kept when it is stored or when it is imported.
        final String _query = "DELETE FROM items_table WHERE item_id = ? AND stored = 0 AND imported = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetItemPurchasedNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets purchased only and leaves stored as it is, unlike setItemPurchased, which sets
        // both.
        final String _query = "UPDATE items_table SET purchased = 1 WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetItemPurchased = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets purchased and stored together, so a purchased item also appears in the stored lists
        // such as getAllItemIds and the smart folders.
        final String _query = "UPDATE items_table SET purchased = 1, stored = 1 WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfInsertPurchasedItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only item_id is given: uid and every column not named take their table defaults, and
        // purchased and stored start at 1.
        final String _query = "INSERT INTO items_table (item_id, purchased, stored) VALUES (?, 1, 1)";
        return _query;
      }
    };
    this.__preparedStmtOfSetItemStored = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets stored alone. After this, checkItemNoSus is true for the item and isItemTemporary
        // is false.
        final String _query = "UPDATE items_table SET stored = 1 WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetItemPurchasedInapp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Besides setting purchased_inapp, the row is made temporary (stored = 0), and its page
        // total becomes -1, which getTotalPages then returns.
        final String _query = "UPDATE items_table SET purchased_inapp = 1, stored = 0, item_tot_pages = -1 WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetItemDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only a temporary row (stored = 0) takes the file name and downloaded = 1; a stored item
        // is left unchanged. The file name is placeholder 1 and the key placeholder 2.
        final String _query = "UPDATE items_table SET pdf_file = ?, downloaded = 1 WHERE item_id = ? AND stored = 0";
        return _query;
      }
    };
    this.__preparedStmtOfSetItemUnDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Clears the file name and resets both imported and downloaded to 0, whatever stored is.
        // The row itself stays.
        final String _query = "UPDATE items_table SET pdf_file = \"\", imported = 0, downloaded = 0 WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Empties items_table with no filter. Links in folders_items_table and rows of the pages,
        // pdf and mp3 tables are left as they are.
        final String _query = "DELETE from items_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePurchasedItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Either purchase flag is enough. Imported rows with a purchase flag go too, unlike
        // deleteNonLocalContentItems.
        final String _query = "DELETE FROM items_table WHERE purchased = 1 OR purchased_inapp = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNonLocalContentItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same filter as getAllNotLocalContentItems, so the rows that method lists are exactly the
        // rows this one deletes.
        final String _query = "DELETE FROM items_table WHERE imported = 0 AND (purchased = 1 OR purchased_inapp = 1)";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveCustomContents = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes imported rows whatever their purchase or stored flags.
        final String _query = "DELETE FROM items_table WHERE imported = 1";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveCustomContentsLookups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Must run before removeCustomContents. The subquery looks up imported items in
        // items_table, so once they are deleted it finds none and their folder links remain.
        final String _query = "DELETE FROM folders_items_table WHERE item_id IN (SELECT item_id FROM items_table WHERE imported = 1)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolderItemAllFolders = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes the item from every folder at once. folders_table.items_count is not recounted
        // here.
        final String _query = "DELETE FROM folders_items_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfStoreItemsFolderCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writes whatever count it is given. items_count does not follow link changes on its own;
        // a value from returnItemsFolderCount must be stored again after each change.
        final String _query = "UPDATE folders_table SET items_count = ? WHERE folder_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every user_info row takes these values, and timestamp is
        // reset to 0 each time.
        final String _query = "UPDATE user_info SET email = ?, timestamp = 0, is_user_logged = ?, is_user_member = ?, is_user_active_member = ?, user_expiration_date = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserInfoSync = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Also without WHERE, so every row changes. Placeholders 1 to 10 follow the SET order,
        // with the two float settings at 6 and 7.
        final String _query = "UPDATE user_info SET timestamp = ?, isMainAutoSyncOn = ?, isAutoSyncOn = ?, isPageTurnLightingEffectOn = ?, disableOSDimming = ?, dimmingValue = ?, pdfVerticalScrollDuration = ?, hasSeenEditJumpsMessage = ?, hasCreatedAJumpButton = ?, hasCreatedAJumpTarget = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAlmeLiaSwitchOn = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Updates every user_info row. The Boolean argument becomes 1 or 0 in setAlmeLiaSwitchOn.
        final String _query = "UPDATE user_info SET isAlmeLiaOn = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAlmeLiaWarn = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Updates every app_prefs row with the int flag as given.
        final String _query = "UPDATE app_prefs SET almelia_warn = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDoubleTapWarn = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Can only set the flag. No statement in this class sets doubletap_warn back to 0; only a
        // new row from initializeAppPrefs can carry another value.
        final String _query = "UPDATE app_prefs SET doubletap_warn = 1";
        return _query;
      }
    };
    this.__preparedStmtOfInsertImportedItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // imported and stored are fixed at 1. The eight placeholders are item_id, title, author,
        // instruments, total pages, icon, pdf file and tempo, in that order; every other column
        // takes its default.
        final String _query = "INSERT INTO items_table(item_id, item_title, item_author, item_instruments, item_tot_pages, item_small_icon, pdf_file, imported, stored, tempo) VALUES(?, ?, ?, ?, ?, ?, ?, 1, 1, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateImportedItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same values as the insert, but item_id moves to the last placeholder for the WHERE
        // clause. An unknown id updates nothing and inserts nothing.
        final String _query = "UPDATE items_table SET item_title = ?, item_author = ?, item_instruments = ?, item_tot_pages = ?, item_small_icon = ?, pdf_file = ?, imported = 1, stored = 1, tempo = ? WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrReviewTrgCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Adds 1 inside SQL, so no read is needed first. With app_prefs empty, nothing changes,
        // and checkReviewTrgCount keeps returning 0.
        final String _query = "UPDATE app_prefs SET review_trigger_count = (review_trigger_count + 1)";
        return _query;
      }
    };
    this.__preparedStmtOfSetReviewInvitationDone = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Can only set review_done. checkReviewDone then returns 1 until app_prefs is replaced.
        final String _query = "UPDATE app_prefs SET review_done = 1";
        return _query;
      }
    };
    this.__preparedStmtOfEmptyUserInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Empties user_info. getUserInfo returns null afterwards, and updateUserInfo finds no row
        // until insertUserInfo adds one.
        final String _query = "DELETE FROM user_info";
        return _query;
      }
    };
    this.__preparedStmtOfClearUserInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM user_info";
        return _query;
      }
    };
    this.__preparedStmtOfClearPages = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every item's pages; the keyed statement below removes only one item's.
        final String _query = "DELETE FROM pages_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearPages_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Serves clearPages(key). The same SQL serves the blocking clearPagesNoSus(key) through
        // its own field.
        final String _query = "DELETE FROM pages_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPagesNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pages_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPdfsAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Empties pdfs_table, so selectPdfUrl returns null for every item afterwards.
        final String _query = "DELETE FROM pdfs_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearPdfs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // clearPdfs(key) and clearPdfsNoSus(key) share this SQL; one suspends and the other
        // blocks.
        final String _query = "DELETE FROM pdfs_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPdfsNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM pdfs_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3AccFiles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes one item's section rows. Its single-file rows are in another table and need
        // clearMp3AccFilesSingleFiles as well.
        final String _query = "DELETE FROM mp3_acc_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3AccFilesNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_acc_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3AccFilesSingleFiles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_acc_files_single_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3AccFilesSingleFilesNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_acc_files_single_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3Acco = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Empties the accompaniment section table; clearMp3AccoSingles empties the single-files
        // table beside it.
        final String _query = "DELETE FROM mp3_acc_files_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3AccoSingles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_acc_files_single_files_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3Files = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Serves clearMp3Files(key). The keyed blocking variant runs the same SQL through
        // __preparedStmtOfClearMp3FilesNoSus_1.
        final String _query = "DELETE FROM mp3_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3FilesNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE: this statement backs clearMp3FilesNoSus() with no argument and empties
        // mp3_files_table.
        final String _query = "DELETE FROM mp3_files_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3FilesNoSus_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3FilesSingleFiles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_files_single_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3FilesSingleFilesNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_files_single_files_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3Files_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Serves the suspending clearMp3Files() with no key. The SQL is the same as the
        // no-argument NoSus statement.
        final String _query = "DELETE FROM mp3_files_table";
        return _query;
      }
    };
    this.__preparedStmtOfClearMp3FilesSingles = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM mp3_files_single_files_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOpenTransaction = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every open transaction for the item, whatever its order_id or token.
        final String _query = "DELETE from open_transactions WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOpenTransaction = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder order is order_id, token, item_id. updateOpenTransaction takes itemId first
        // and orderId last, so its binding reorders them.
        final String _query = "UPDATE open_transactions SET order_id = ?, token = ? WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOpenTransactions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Empties open_transactions; getOpenTransactions then returns an empty list.
        final String _query = "DELETE FROM open_transactions";
        return _query;
      }
    };
    this.__preparedStmtOfClearFolders = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folders_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes only the folder row. Its links in folders_items_table need deleteFolderItem, or
        // they stay behind under the old name.
        final String _query = "DELETE FROM folders_table WHERE folder_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolderNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folders_table WHERE folder_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRenameFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SET takes the new name and WHERE takes the old one, so the destination is bound first.
        // Links in folders_items_table are not renamed by this statement.
        final String _query = "UPDATE folders_table SET folder_name = ? WHERE folder_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolderItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every link of one folder; the items themselves stay in items_table.
        final String _query = "DELETE FROM folders_items_table WHERE folder_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolderItemNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folders_items_table WHERE folder_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRenameFolderItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same placeholder order as renameFolder: new name first, old name second.
        final String _query = "UPDATE folders_items_table SET folder_name = ? WHERE folder_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearFoldersItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folders_items_table";
        return _query;
      }
    };
    this.__preparedStmtOfInsertFolderItems = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Plain INSERT without uid, so the key comes from SQLite. checkFolderItem shows whether
        // the pair is already present.
        final String _query = "INSERT INTO folders_items_table (folder_name, item_id) VALUES (?, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveItemFromFolderItem = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes one folder/item pair. If the pair was inserted twice, both rows go.
        final String _query = "DELETE FROM folders_items_table WHERE folder_name = ? AND item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveItemFromFolderItemNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM folders_items_table WHERE folder_name = ? AND item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFirebaseStoredToken = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Marks the current token as stored. updateFirebaseToken resets this flag to 0 whenever it
        // writes a token.
        final String _query = "UPDATE app_prefs SET firebase_token_stored = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFirebaseToken = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Writing a token always clears firebase_token_stored, so even the same token written
        // again is reported as not stored until updateFirebaseStoredToken runs.
        final String _query = "UPDATE app_prefs SET firebase_token = ?, firebase_token_stored = 0";
        return _query;
      }
    };
    this.__preparedStmtOfLogOutUserDatabase = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM user_info";
        return _query;
      }
    };
    this.__preparedStmtOfClearOfferIds = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // clearOfferIds(key) and clearOfferIdsNoSus(key) share this SQL; only the threading
        // differs.
        final String _query = "DELETE FROM offer_ids_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOfferIdsNoSus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM offer_ids_table WHERE item_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearOfferIds_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Empties offer_ids_table, after which getItemIdFromTitle returns null for every title.
        final String _query = "DELETE FROM offer_ids_table";
        return _query;
      }
    };
  }

  // Suspends until the insert has run on Room's transaction executor, chosen by the true argument,
  // then returns Unit. A constraint clash throws out of the suspension and no row is written.
  @Override
  public Object insert(final Items item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // endTransaction commits only if setTransactionSuccessful was reached. An exception from
        // the adapter skips that call, so the finally block rolls the insert back and the
        // exception still propagates.
        __db.beginTransaction();
        try {
          __insertionAdapterOfItems.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites every column of the row whose uid equals item.uid. With no such row, nothing happens
  // and no error is raised.
  @Override
  public Object update(final Items item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity through the update adapter and executes it; the count of
          // changed rows it returns is dropped.
          __updateAdapterOfItems.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of update, run on the caller's thread; it must not be called on the main thread
  // if Room forbids main-thread queries.
  @Override
  public void updateNoSus(final Items item) {
    // Throws at once if a suspending transaction is active, instead of opening a blocking
    // transaction beside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfItems.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspends and returns the first row with this item_id, or null when there is none. The false
  // argument runs the read outside a transaction on Room's query executor.
  @Override
  public Object get(final String key, final Continuation<? super Items> $completion) {
    final String _sql = "SELECT * from items_table WHERE item_id = ?";
    // The query object comes from a pool and is sized for one argument. The finally block releases
    // it back to the pool, so it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Items>() {
      @Override
      @Nullable
      public Items call() throws Exception {
        // false: the cursor is read directly rather than copied, and it is closed in the finally
        // block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Items _result;
          // Only the first row is mapped; further rows with the same item_id are ignored.
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking version of get: same SQL, same null for a missing item, but run on the calling
  // thread.
  @Override
  public Items getNoSus(final String key) {
    final String _sql = "SELECT * from items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Items _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the ids of stored rows only; temporary rows (stored = 0) are left out. An empty table
  // gives an empty list, not null.
  @Override
  public Object getAllItemIds(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT item_id from items_table WHERE stored == 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list once, so appends never resize it.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // A NULL item_id would come back as a null element rather than being skipped, keeping
            // the list the same length as the rows.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Every non-imported item, whether stored or not.
  @Override
  public Object getAllVsmItemIds(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT item_id from items_table WHERE imported == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Only rows whose authorized is exactly 0; a NULL value does not match == 0 in SQL, so such rows
  // are not listed.
  @Override
  public Object getAllUnathorizedItemIds(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT item_id from items_table WHERE authorized == 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking: marks the item authorized on the caller's thread and returns nothing, whether or not
  // a row matched.
  @Override
  public void setItemAuthorized(final String key) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one while another caller holds
    // it. The outer finally releases it even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemAuthorized.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetItemAuthorized.release(_stmt);
    }
  }

  // LIMIT 0 makes every emission an empty list. The LiveData still emits again each time
  // items_table changes.
  @Override
  public LiveData<List<Items>> getEmptyItemList() {
    final String _sql = "SELECT * from items_table LIMIT 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker reruns the Callable whenever a listed table is written; false means
    // each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Because the query reruns on every change, it cannot be released after one call. It goes
      // back to the pool only when this Callable is finalized by the garbage collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending delete of one item, only when stored = 0. Other tables keyed by item_id are not
  // touched.
  @Override
  public Object deleteSingleItem(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleItem.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSingleItem.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking delete that keeps stored and imported rows; see the SQL for the exact filter.
  @Override
  public void deleteSingleItemNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleItemNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSingleItemNoSus.release(_stmt);
    }
  }

  // COUNT(*) always yields one row, so the result is count != 0: 0 rows give false, two duplicate
  // rows give true. The stored flag is not looked at, unlike checkItemNoSus.
  @Override
  public Object checkItem(final String key, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT COUNT(*) from items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // SQL computes stored == 0 as 1 or 0. A stored row gives false and a temporary row true; a
  // missing item also gives false, the same as a stored one.
  @Override
  public Object isItemTemporary(final String key, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT stored == 0 from items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads the first matching row's authorized flag; nonzero means true. A missing item gives
  // false.
  @Override
  public Object checkItemAuthorized(final String key, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT authorized from items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Items of one folder in the order they were linked, by folders_items_table.uid. Both tables are
  // watched, so adding a link and editing an item both refresh the list. An item linked twice
  // appears twice.
  @Override
  public LiveData<List<Items>> getSpecificFolderItem(final String key) {
    final String _sql = "SELECT items_table.* FROM items_table INNER JOIN folders_items_table ON folders_items_table.item_id = items_table.item_id WHERE folders_items_table.folder_name = ? ORDER BY folders_items_table.uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table", "folders_items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking: sets purchased and leaves stored as it is.
  @Override
  public void setItemPurchasedNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemPurchasedNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetItemPurchasedNoSus.release(_stmt);
    }
  }

  // Suspending: sets purchased and stored, so the item also joins the stored lists and smart
  // folders.
  @Override
  public Object setItemPurchased(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemPurchased.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetItemPurchased.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking insert of a bare purchased row for the id, with purchased and stored both 1.
  @Override
  public void insertPurchasedItem(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertPurchasedItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        // executeInsert is used because the statement is an INSERT; the new row id it returns is
        // dropped.
        _stmt.executeInsert();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfInsertPurchasedItem.release(_stmt);
    }
  }

  // Blocking: makes an existing row stored; an unknown id changes nothing.
  @Override
  public void setItemStored(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemStored.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetItemStored.release(_stmt);
    }
  }

  // Suspending: flags the in-app purchase, makes the row temporary and sets its page total to -1
  // in one statement.
  @Override
  public Object setItemPurchasedInapp(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemPurchasedInapp.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetItemPurchasedInapp.release(_stmt);
        }
      }
    }, $completion);
  }

  // Bind order follows the SQL: pdf at 1, key at 2, the reverse of the arguments. A stored row is
  // not changed at all.
  @Override
  public void setItemDownloaded(final String key, final String pdf) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemDownloaded.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, pdf);
    _argIndex = 2;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetItemDownloaded.release(_stmt);
    }
  }

  // Blocking: clears the file name and both the imported and downloaded flags for the item.
  @Override
  public void setItemUnDownloaded(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetItemUnDownloaded.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetItemUnDownloaded.release(_stmt);
    }
  }

  // Suspending: empties items_table. The tables keyed by item_id keep their rows.
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending delete of every row that has either purchase flag.
  @Override
  public Object deletePurchasedItems(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePurchasedItems.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeletePurchasedItems.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking delete of purchased rows that are not imported.
  @Override
  public void deleteNonLocalContentItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNonLocalContentItems.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteNonLocalContentItems.release(_stmt);
    }
  }

  // Blocking delete of every imported row; see removeCustomContentsLookups for the order these two
  // need.
  @Override
  public void removeCustomContents() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveCustomContents.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveCustomContents.release(_stmt);
    }
  }

  // Blocking: drops the folder links of imported items. It finds them only while they are still in
  // items_table.
  @Override
  public void removeCustomContentsLookups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveCustomContentsLookups.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveCustomContentsLookups.release(_stmt);
    }
  }

  // Blocking. Titles sort descending under the default BINARY collation, where lowercase letters
  // rank above uppercase ones. Example: "apple" comes before "Zebra", which comes before "Apple".
  @Override
  public List<Items> getAllNotLocalContentItems() {
    final String _sql = "SELECT * FROM items_table WHERE imported = 0 AND (purchased = 1 OR purchased_inapp = 1) ORDER BY item_title DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Items _item;
        _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Imported items, by title descending, refreshed whenever items_table changes.
  @Override
  public LiveData<List<Items>> getLocalContent() {
    final String _sql = "SELECT * FROM items_table WHERE imported = 1 ORDER BY item_title DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking: removes the item's links from all folders; each folder's stored items_count stays as
  // it was.
  @Override
  public void deleteFolderItemAllFolders(final String item) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolderItemAllFolders.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, item);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFolderItemAllFolders.release(_stmt);
    }
  }

  // Returns the row with the highest rowid, or null for an empty table.
  @Override
  public Object getLastItem(final Continuation<? super Items> $completion) {
    final String _sql = "SELECT * FROM items_table ORDER BY rowid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Items>() {
      @Override
      @Nullable
      public Items call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Items _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking count of the item's links across all folders; 0 means the item is in no folder.
  @Override
  public int checkFolderItemPresent(final String item) {
    final String _sql = "SELECT COUNT(*) FROM folders_items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, item);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking count of links under one folder name. A folder with no links, or no folder at all,
  // gives 0.
  @Override
  public int returnItemsFolderCount(final String key) {
    final String _sql = "SELECT COUNT(*) FROM folders_items_table WHERE folder_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count binds to 1 and the name to 2, the reverse of the argument order. An unknown folder name
  // updates nothing.
  @Override
  public void storeItemsFolderCount(final String key, final int count) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfStoreItemsFolderCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfStoreItemsFolderCount.release(_stmt);
    }
  }

  // Runs a query the caller built and returns its first column as strings; any other columns are
  // ignored. The caller owns the query, so it is not released here.
  @Override
  public Object getIncludedItemsTitles(final SupportSQLiteQuery query, final Continuation<? super List<String>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Finds the item with this title among those the offer parent includes. The join keeps only
  // items listed as included_id under parent in offer_ids_table. With two matching items LIMIT 1
  // returns one of them; with none, null.
  @Override
  public Object getItemIdFromTitle(final String title, final String parent, final Continuation<? super String> $completion) {
    final String _sql = "SELECT items_table.item_id FROM items_table INNER JOIN offer_ids_table ON offer_ids_table.included_id = items_table.item_id WHERE item_title = ? AND offer_ids_table.item_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, title);
    _argIndex = 2;
    _statement.bindString(_argIndex, parent);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    }, $completion);
  }

  // Returns null when the item is missing or the column is NULL. After setItemPurchasedInapp it
  // returns -1.
  @Override
  public Object getTotalPages(final String key, final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT item_tot_pages FROM items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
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
    }, $completion);
  }

  // Returns the item's item_subinstruments value, or null when the item is missing or the value is
  // NULL.
  @Override
  public Object getVersionPath(final String key, final Continuation<? super String> $completion) {
    final String _sql = "SELECT item_subinstruments FROM items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    }, $completion);
  }

  // The helper gets this DAO, so the blocking DAO calls it makes nest inside this transaction.
  // Android commits nested transactions only with the outer one, and if any of them ends without
  // success the whole group rolls back.
  @Override
  public void removeMediaDbNoSus(final String itemId) {
    __db.beginTransaction();
    try {
      UtilKt.removeMediaDbNoSus(VsmDatabaseDao_Impl.this, itemId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The item's pages in uid order; an unknown item gives an empty list.
  @Override
  public Object getItemPages(final String key, final Continuation<? super List<Pages>> $completion) {
    final String _sql = "SELECT * FROM pages_table WHERE item_id = ? ORDER BY uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Pages>>() {
      @Override
      @Nullable
      public List<Pages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Pages> _result = new ArrayList<Pages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pages _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabasePages(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The item's single mp3 file rows in uid order; an unknown item gives an empty list.
  @Override
  public Object getItemMp3SingleFiles(final String key, final Continuation<? super List<Mp3FilesSingleFiles>> $completion) {
    final String _sql = "SELECT * FROM mp3_files_single_files_table WHERE item_id = ? ORDER BY uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mp3FilesSingleFiles>>() {
      @Override
      @Nullable
      public List<Mp3FilesSingleFiles> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Mp3FilesSingleFiles> _result = new ArrayList<Mp3FilesSingleFiles>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mp3FilesSingleFiles _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseMp3FilesSingleFiles(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same as getItemMp3SingleFiles, but read from mp3_acc_files_single_files_table.
  @Override
  public Object getItemMp3AccoSingleFiles(final String key, final Continuation<? super List<Mp3AccFilesSingleFiles>> $completion) {
    final String _sql = "SELECT * FROM mp3_acc_files_single_files_table WHERE item_id = ? ORDER BY uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mp3AccFilesSingleFiles>>() {
      @Override
      @Nullable
      public List<Mp3AccFilesSingleFiles> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Mp3AccFilesSingleFiles> _result = new ArrayList<Mp3AccFilesSingleFiles>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mp3AccFilesSingleFiles _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseMp3AccFilesSingleFiles(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking; returns the first user_info row, or null when the table is empty, as it is after
  // emptyUserInfo, clearUserInfo or logOutUserDatabase.
  @Override
  public UserInfo getUserInfo() {
    final String _sql = "SELECT * FROM user_info LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final UserInfo _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZenvifenVsheetmusicDatabaseUserInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending insert of one UserInfo; uid 0 lets SQLite choose the key, and a clash throws.
  @Override
  public Object insertUserInfo(final UserInfo userInfo, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserInfo.insert(userInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Every row changes. With user_info empty nothing is written and no row is created, so
  // insertUserInfo must come first.
  @Override
  public void updateUserInfo(final String email, final int is_user_logged, final int is_user_member, final int is_user_active_member, final String user_expiration_date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserInfo.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, email);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, is_user_logged);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, is_user_member);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, is_user_active_member);
    _argIndex = 5;
    _stmt.bindString(_argIndex, user_expiration_date);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUserInfo.release(_stmt);
    }
  }

  // Writes the synced settings to every user_info row; positions 6 and 7 take the floats as
  // doubles.
  @Override
  public void updateUserInfoSync(final int timestamp, final int isMainAutoSyncOn, final int isAutoSyncOn, final int isPageTurnLightingEffectOn, final int disableOsDimming, final float dimmingValue, final float pdfVerticalScrollDuration, final int hasSeenEditJumpsMessage, final int hasCreatedAJumpButton, final int hasCreatedAJumpTarget) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserInfoSync.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, isMainAutoSyncOn);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, isAutoSyncOn);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, isPageTurnLightingEffectOn);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, disableOsDimming);
    _argIndex = 6;
    _stmt.bindDouble(_argIndex, dimmingValue);
    _argIndex = 7;
    _stmt.bindDouble(_argIndex, pdfVerticalScrollDuration);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, hasSeenEditJumpsMessage);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, hasCreatedAJumpButton);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, hasCreatedAJumpTarget);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUserInfoSync.release(_stmt);
    }
  }

  // svalue becomes 1 or 0 and is written to every user_info row.
  @Override
  public Object setAlmeLiaSwitchOn(final boolean svalue, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetAlmeLiaSwitchOn.acquire();
        int _argIndex = 1;
        final int _tmp = svalue ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetAlmeLiaSwitchOn.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reads the first app_prefs row's almelia_warn; nonzero gives true, and an empty table gives
  // false.
  @Override
  public Object checkAlmeLiaWarn(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT almelia_warn FROM app_prefs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The flag is bound as given; any nonzero value reads back as true in checkAlmeLiaWarn.
  @Override
  public void setAlmeLiaWarn(final int flag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAlmeLiaWarn.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, flag);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetAlmeLiaWarn.release(_stmt);
    }
  }

  // Reads doubletap_warn from the first app_prefs row; false when the table is empty.
  @Override
  public Object checkDoubleTapWarn(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT doubletap_warn FROM app_prefs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking; once set, checkDoubleTapWarn returns true.
  @Override
  public void setDoubleTapWarn() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDoubleTapWarn.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfSetDoubleTapWarn.release(_stmt);
    }
  }

  // Plain INSERT: a second call for the same id either adds another row or throws on a unique
  // constraint. updateImportedItem changes a row that already exists.
  @Override
  public void insertImportedItem(final String item_id, final String item_title, final String item_author, final String item_instruments, final int item_tot_pages, final String item_small_icon, final String pdf_file, final long tempo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertImportedItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, item_id);
    _argIndex = 2;
    _stmt.bindString(_argIndex, item_title);
    _argIndex = 3;
    _stmt.bindString(_argIndex, item_author);
    _argIndex = 4;
    _stmt.bindString(_argIndex, item_instruments);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, item_tot_pages);
    _argIndex = 6;
    _stmt.bindString(_argIndex, item_small_icon);
    _argIndex = 7;
    _stmt.bindString(_argIndex, pdf_file);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, tempo);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeInsert();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfInsertImportedItem.release(_stmt);
    }
  }

  // Binds item_id last, for the WHERE clause; everything else binds in the order of the SET list.
  @Override
  public void updateImportedItem(final String item_id, final String item_title, final String item_author, final String item_instruments, final int item_tot_pages, final String item_small_icon, final String pdf_file, final long tempo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImportedItem.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, item_title);
    _argIndex = 2;
    _stmt.bindString(_argIndex, item_author);
    _argIndex = 3;
    _stmt.bindString(_argIndex, item_instruments);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, item_tot_pages);
    _argIndex = 5;
    _stmt.bindString(_argIndex, item_small_icon);
    _argIndex = 6;
    _stmt.bindString(_argIndex, pdf_file);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, tempo);
    _argIndex = 8;
    _stmt.bindString(_argIndex, item_id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateImportedItem.release(_stmt);
    }
  }

  // Returns the url of the first pdfs_table row for the item, or null when the item has none.
  @Override
  public Object selectPdfUrl(final String key, final Continuation<? super String> $completion) {
    final String _sql = "SELECT url FROM pdfs_table WHERE item_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    }, $completion);
  }

  // Reads item_small_icon from items_table rather than a separate table; null when the item is
  // missing.
  @Override
  public Object selectPngUrl(final String key, final Continuation<? super String> $completion) {
    final String _sql = "SELECT item_small_icon FROM items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    }, $completion);
  }

  // Suspending +1 on every app_prefs row.
  @Override
  public Object incrReviewTrgCount(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfIncrReviewTrgCount.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfIncrReviewTrgCount.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns 0 when app_prefs is empty, the same value a fresh counter has.
  @Override
  public Object checkReviewTrgCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT review_trigger_count FROM app_prefs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspending; afterwards checkReviewDone returns 1.
  @Override
  public Object setReviewInvitationDone(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetReviewInvitationDone.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetReviewInvitationDone.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the stored int: 1 after setReviewInvitationDone, 0 with no row.
  @Override
  public Object checkReviewDone(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT review_done FROM app_prefs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking delete of every user_info row.
  @Override
  public void emptyUserInfo() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyUserInfo.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfEmptyUserInfo.release(_stmt);
    }
  }

  // Suspending version of the same delete as emptyUserInfo.
  @Override
  public Object clearUserInfo(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearUserInfo.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearUserInfo.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending insert of one Pages row; uid 0 lets SQLite choose the key.
  @Override
  public Object insertPages(final Pages item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPages.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertPages with the same adapter and conflict rule.
  @Override
  public void insertPagesNoSus(final Pages item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPages.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending; empties pages_table for every item.
  @Override
  public Object clearPages(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPages.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearPages.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending; deletes only the given item's pages.
  @Override
  public Object clearPages(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPages_1.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearPages_1.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of clearPages(key).
  @Override
  public void clearPagesNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPagesNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPagesNoSus.release(_stmt);
    }
  }

  // Suspending insert of one Pdfs row.
  @Override
  public Object insertPdfs(final Pdfs item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPdfs.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertPdfs.
  @Override
  public void insertPdfsNoSus(final Pdfs item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPdfs.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending; empties pdfs_table.
  @Override
  public Object clearPdfsAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPdfsAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearPdfsAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending; removes the item's pdf rows.
  @Override
  public Object clearPdfs(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPdfs.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearPdfs.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of clearPdfs(key).
  @Override
  public void clearPdfsNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPdfsNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPdfsNoSus.release(_stmt);
    }
  }

  // Counts items whose pdf_file equals the name exactly, in stored, temporary and imported rows
  // alike; true when any do.
  @Override
  public boolean checkPdfFile(final String key) {
    final String _sql = "SELECT COUNT(*) FROM items_table WHERE pdf_file = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending insert of one Mp3AccFiles row.
  @Override
  public Object insertMp3AccFiles(final Mp3AccFiles item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMp3AccFiles.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertMp3AccFiles.
  @Override
  public void insertMp3AccFilesNoSus(final Mp3AccFiles item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMp3AccFiles.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending insert of one row into the accompaniment single-files table.
  @Override
  public Object insertMp3AccSingleFiles(final Mp3AccFilesSingleFiles item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMp3AccFilesSingleFiles.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertMp3AccSingleFiles.
  @Override
  public void insertMp3AccSingleFilesNoSus(final Mp3AccFilesSingleFiles item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMp3AccFilesSingleFiles.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending; deletes the item's rows in mp3_acc_files_table.
  @Override
  public Object clearMp3AccFiles(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3AccFiles.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3AccFiles.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of clearMp3AccFiles(key).
  @Override
  public void clearMp3AccFilesNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3AccFilesNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearMp3AccFilesNoSus.release(_stmt);
    }
  }

  // Suspending; deletes the item's rows in mp3_acc_files_single_files_table.
  @Override
  public Object clearMp3AccFilesSingleFiles(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3AccFilesSingleFiles.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3AccFilesSingleFiles.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of clearMp3AccFilesSingleFiles(key).
  @Override
  public void clearMp3AccFilesSingleFilesNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3AccFilesSingleFilesNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearMp3AccFilesSingleFilesNoSus.release(_stmt);
    }
  }

  // Suspending; empties mp3_acc_files_table for every item.
  @Override
  public Object clearMp3Acco(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3Acco.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3Acco.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending; empties mp3_acc_files_single_files_table for every item.
  @Override
  public Object clearMp3AccoSingles(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3AccoSingles.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3AccoSingles.release(_stmt);
        }
      }
    }, $completion);
  }

  // Counts the item's rows in mp3_acc_files_table; one or more gives true.
  @Override
  public Object checkMp3AccoSingleFileExists(final String itemId, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT COUNT(*) FROM mp3_acc_files_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, itemId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspending insert of one Mp3Files row.
  @Override
  public Object insertMp3Files(final Mp3Files item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMp3Files.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertMp3Files.
  @Override
  public void insertMp3FilesNoSus(final Mp3Files item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMp3Files.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending insert of one Mp3FilesSingleFiles row.
  @Override
  public Object insertMp3SingleFiles(final Mp3FilesSingleFiles item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMp3FilesSingleFiles.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertMp3SingleFiles.
  @Override
  public void insertMp3SingleFilesNoSus(final Mp3FilesSingleFiles item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMp3FilesSingleFiles.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending; deletes one item's rows in mp3_files_table.
  @Override
  public Object clearMp3Files(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3Files.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3Files.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking and without a key: empties mp3_files_table for every item, unlike the keyed overload
  // below.
  @Override
  public void clearMp3FilesNoSus() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3FilesNoSus.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearMp3FilesNoSus.release(_stmt);
    }
  }

  // Blocking; deletes only the given item's rows in mp3_files_table.
  @Override
  public void clearMp3FilesNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3FilesNoSus_1.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearMp3FilesNoSus_1.release(_stmt);
    }
  }

  // Suspending; deletes one item's rows in mp3_files_single_files_table.
  @Override
  public Object clearMp3FilesSingleFiles(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3FilesSingleFiles.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3FilesSingleFiles.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of clearMp3FilesSingleFiles(key).
  @Override
  public void clearMp3FilesSingleFilesNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3FilesSingleFilesNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearMp3FilesSingleFilesNoSus.release(_stmt);
    }
  }

  // Suspending and without a key: empties mp3_files_table.
  @Override
  public Object clearMp3Files(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3Files_1.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3Files_1.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending; empties mp3_files_single_files_table.
  @Override
  public Object clearMp3FilesSingles(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearMp3FilesSingles.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearMp3FilesSingles.release(_stmt);
        }
      }
    }, $completion);
  }

  // One-argument overload: counts the item's rows in mp3_files_table.
  @Override
  public Object checkMp3SingleFileExists(final String itemId, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT COUNT(*) FROM mp3_files_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, itemId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Two-argument overload: true only when the item has a single-file row with exactly this file
  // name.
  @Override
  public Object checkMp3SingleFileExists(final String itemId, final String fileName, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT COUNT(*) FROM mp3_files_single_files_table WHERE item_id = ? AND file = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, itemId);
    _argIndex = 2;
    _statement.bindString(_argIndex, fileName);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // True when any open transaction exists for the item, whatever its order_id or token.
  @Override
  public Object checkOpenTransaction(final String itemId, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT COUNT(*) from open_transactions WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, itemId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspending insert of one OpenTransactions row; uid 0 lets SQLite choose the key.
  @Override
  public Object insertOpenTransaction(final OpenTransactions item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOpenTransactions.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending delete of every open transaction for the item.
  @Override
  public Object deleteOpenTransaction(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOpenTransaction.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOpenTransaction.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending; rewrites order_id and token on every row for the item, and an unknown item changes
  // nothing.
  @Override
  public Object updateOpenTransaction(final String itemId, final String token, final String orderId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOpenTransaction.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, orderId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, token);
        _argIndex = 3;
        _stmt.bindString(_argIndex, itemId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateOpenTransaction.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending; empties open_transactions.
  @Override
  public Object clearOpenTransactions(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearOpenTransactions.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearOpenTransactions.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking. LIMIT 1 caps the list at one element, so it is either empty or holds a single
  // transaction.
  @Override
  public List<OpenTransactions> getOpenTransactions() {
    final String _sql = "SELECT * FROM open_transactions LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<OpenTransactions> _result = new ArrayList<OpenTransactions>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OpenTransactions _item;
        _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseOpenTransactions(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending insert of one Folders row.
  @Override
  public Object insertFolder(final Folders item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFolders.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertFolder.
  @Override
  public void insertFolderNoSus(final Folders item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolders.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // True when any folder row has this exact name, with case compared as stored.
  @Override
  public Object checkFolder(final String key, final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT COUNT(*) FROM folders_table WHERE folder_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking version of checkFolder with the same SQL.
  @Override
  public boolean checkFolderNoSus(final String key) {
    final String _sql = "SELECT COUNT(*) FROM folders_table WHERE folder_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending; empties folders_table, while the links in folders_items_table stay.
  @Override
  public Object clearFolders(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFolders.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearFolders.release(_stmt);
        }
      }
    }, $completion);
  }

  // Suspending delete of the folder row by name; pair it with deleteFolderItem to drop its links.
  @Override
  public Object deleteFolder(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolder.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFolder.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of deleteFolder.
  @Override
  public void deleteFolderNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolderNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFolderNoSus.release(_stmt);
    }
  }

  // Suspending rename of the folder row only; renameFolderItem moves its links.
  @Override
  public Object renameFolder(final String source, final String destination, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRenameFolder.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, destination);
        _argIndex = 2;
        _stmt.bindString(_argIndex, source);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRenameFolder.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sorted by name under the default BINARY collation, so "Zebra" comes before "apple". Refreshes
  // whenever folders_table changes.
  @Override
  public LiveData<List<Folders>> getAllFolders() {
    final String _sql = "SELECT * FROM folders_table ORDER BY folder_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"folders_table"}, false, new Callable<List<Folders>>() {
      @Override
      @Nullable
      public List<Folders> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Folders> _result = new ArrayList<Folders>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Folders _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseFolders(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No ORDER BY, so the order is whatever SQLite returns. getCustomFolders gives the same rows
  // sorted by name.
  @Override
  public Object getAllFoldersTwo(final Continuation<? super List<Folders>> $completion) {
    final String _sql = "SELECT * FROM folders_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Folders>>() {
      @Override
      @Nullable
      public List<Folders> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Folders> _result = new ArrayList<Folders>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Folders _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseFolders(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspending insert of one link through the adapter, with its uid 0 rule.
  @Override
  public Object insertFolderItems(final FoldersItems item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFoldersItems.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertFolderItems(item).
  @Override
  public void insertFolderItemsNoSus(final FoldersItems item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFoldersItems.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending; removes every link of the named folder.
  @Override
  public Object deleteFolderItem(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolderItem.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFolderItem.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of deleteFolderItem.
  @Override
  public void deleteFolderItemNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolderItemNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteFolderItemNoSus.release(_stmt);
    }
  }

  // Suspending; moves every link from the old folder name to the new one.
  @Override
  public Object renameFolderItem(final String source, final String destination, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRenameFolderItem.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, destination);
        _argIndex = 2;
        _stmt.bindString(_argIndex, source);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRenameFolderItem.release(_stmt);
        }
      }
    }, $completion);
  }

  // The folder's links in the order they were added (uid); an unknown folder gives an empty list.
  @Override
  public Object getFolderItems(final String key, final Continuation<? super List<FoldersItems>> $completion) {
    final String _sql = "SELECT * FROM folders_items_table WHERE folder_name = ? ORDER BY uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FoldersItems>>() {
      @Override
      @Nullable
      public List<FoldersItems> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FoldersItems> _result = new ArrayList<FoldersItems>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FoldersItems _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseFoldersItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking version of getFolderItems.
  @Override
  public List<FoldersItems> getFolderItemsNoSus(final String key) {
    final String _sql = "SELECT * FROM folders_items_table WHERE folder_name = ? ORDER BY uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<FoldersItems> _result = new ArrayList<FoldersItems>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FoldersItems _item;
        _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseFoldersItems(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object clearFoldersItems(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFoldersItems.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearFoldersItems.release(_stmt);
        }
      }
    }, $completion);
  }

  // All links of all folders, with no ordering; refreshes whenever folders_items_table changes.
  @Override
  public LiveData<List<FoldersItems>> getAllFoldersItems() {
    final String _sql = "SELECT * FROM folders_items_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"folders_items_table"}, false, new Callable<List<FoldersItems>>() {
      @Override
      @Nullable
      public List<FoldersItems> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FoldersItems> _result = new ArrayList<FoldersItems>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FoldersItems _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseFoldersItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking overload taking two strings. It runs a fixed INSERT instead of the adapter, so no uid
  // is bound at all.
  @Override
  public void insertFolderItems(final String folder, final String item) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertFolderItems.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, folder);
    _argIndex = 2;
    _stmt.bindString(_argIndex, item);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeInsert();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfInsertFolderItems.release(_stmt);
    }
  }

  // Count of links for this exact pair, as a Long. A value above 1 means the pair was inserted
  // more than once.
  @Override
  public Object checkFolderItemSus(final String folder, final String item, final Continuation<? super Long> $completion) {
    final String _sql = "SELECT COUNT(*) FROM folders_items_table WHERE folder_name = ? AND item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindString(_argIndex, item);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getLong(0);
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Names of every folder holding the item. A duplicated link repeats that folder's name.
  @Override
  public List<String> getAllFoldersFromItem(final String item) {
    final String _sql = "SELECT folder_name FROM folders_items_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, item);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking version of checkFolderItemSus.
  @Override
  public long checkFolderItem(final String folder, final String item) {
    final String _sql = "SELECT COUNT(*) FROM folders_items_table WHERE folder_name = ? AND item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folder);
    _argIndex = 2;
    _statement.bindString(_argIndex, item);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending delete of one folder/item pair.
  @Override
  public Object removeItemFromFolderItem(final String folder, final String item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItemFromFolderItem.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, folder);
        _argIndex = 2;
        _stmt.bindString(_argIndex, item);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveItemFromFolderItem.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of removeItemFromFolderItem.
  @Override
  public void removeItemFromFolderItemNoSus(final String folder, final String item) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveItemFromFolderItemNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, folder);
    _argIndex = 2;
    _stmt.bindString(_argIndex, item);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveItemFromFolderItemNoSus.release(_stmt);
    }
  }

  // Unlike checkItem, a temporary row (stored = 0) counts as absent.
  @Override
  public boolean checkItemNoSus(final String key) {
    final String _sql = "SELECT COUNT(*) from items_table WHERE stored == 1 AND item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking twin of insert, with the same adapter and conflict rule.
  @Override
  public void insertNoSus(final Items item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItems.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Token from the first app_prefs row; null when the table is empty or the value is NULL.
  @Override
  public Object checkFirebaseToken(final Continuation<? super String> $completion) {
    final String _sql = "SELECT firebase_token FROM app_prefs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    }, $completion);
  }

  // Has three outcomes: null when there is no app_prefs row or the column is NULL, otherwise true
  // or false. Unlike the other flag checks, an empty table gives null, not false.
  @Override
  public Object checkFirebaseStoredToken(final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT firebase_token_stored FROM app_prefs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @Nullable
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // The Integer is tested before unboxing, so a NULL column yields null instead of a
            // NullPointerException.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking; sets firebase_token_stored to 1 on every app_prefs row.
  @Override
  public void updateFirebaseStoredToken() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFirebaseStoredToken.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFirebaseStoredToken.release(_stmt);
    }
  }

  // Blocking; writes the token and clears the stored flag on every row.
  @Override
  public void updateFirebaseToken(final String token) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFirebaseToken.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, token);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFirebaseToken.release(_stmt);
    }
  }

  // Suspending delete of all user_info rows, the same SQL as emptyUserInfo.
  @Override
  public Object logOutUserDatabase(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfLogOutUserDatabase.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfLogOutUserDatabase.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns first_launch_tempo from the first row. It is null when app_prefs is empty or the
  // column is NULL, so a non-null value shows that a row exists.
  @Override
  public Object checkAppPrefs(final Continuation<? super Long> $completion) {
    final String _sql = "SELECT first_launch_tempo FROM app_prefs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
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
    }, $completion);
  }

  // INSERT OR ABORT of one AppPrefs. A second call adds a second row: the updates then change both
  // rows, while the check methods read whichever row comes first.
  @Override
  public Object initializeAppPrefs(final AppPrefs appPrefs, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAppPrefs.insert(appPrefs);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspending insert of one offer/included pair.
  @Override
  public Object insertOfferIds(final OfferIds item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOfferIds.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Blocking twin of insertOfferIds.
  @Override
  public void insertOfferIdsNoSus(final OfferIds item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfferIds.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending; removes every pair of one offer.
  @Override
  public Object clearOfferIds(final String key, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearOfferIds.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, key);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearOfferIds.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking version of clearOfferIds(key).
  @Override
  public void clearOfferIdsNoSus(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearOfferIdsNoSus.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearOfferIdsNoSus.release(_stmt);
    }
  }

  // Suspending, without a key: empties offer_ids_table.
  @Override
  public Object clearOfferIds(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearOfferIds_1.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearOfferIds_1.release(_stmt);
        }
      }
    }, $completion);
  }

  // Ids included in the offer, in no fixed order; an unknown offer gives an empty list.
  @Override
  public Object getOfferIds(final String key, final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT included_id FROM offer_ids_table WHERE item_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @Nullable
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Stored items with exactly this rating, sorted by title.
  @Override
  public LiveData<List<Items>> getRatingsSmartFolderItem(final int id) {
    final String _sql = "SELECT * FROM items_table WHERE stored = 1 AND item_rating = ? ORDER BY item_title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Gives one row per rating among stored items. Example: ratings 3, 3, 5 give (3, 2) and (5, 1).
  // drillTitle is the fixed text Ratings, and drill and origDrill both hold the rating.
  @Override
  public LiveData<List<SmartFolderDrillSql>> getRatingsSmartFolder() {
    // AS 'drill' names a column, while 'Ratings' with no AS before it is a string literal repeated
    // on every row.
    final String _sql = "SELECT `item_rating` AS 'drill', COUNT(item_rating) AS 'itemCount', 'Ratings' AS 'drillTitle', item_rating AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_rating ORDER BY `item_rating` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<SmartFolderDrillSql>>() {
      @Override
      @Nullable
      public List<SmartFolderDrillSql> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SmartFolderDrillSql> _result = new ArrayList<SmartFolderDrillSql>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartFolderDrillSql _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // COUNT(item_genres) skips NULL values, so a group made only of NULL genres reports 0 items
  // rather than its row count.
  @Override
  public LiveData<List<SmartFolderDrillSql>> getGenresSmartFolder() {
    final String _sql = "SELECT item_genres AS 'drill', COUNT(item_genres) AS 'itemCount', 'Genres' AS 'drillTitle', item_genres AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_genres ORDER BY `item_genres` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<SmartFolderDrillSql>>() {
      @Override
      @Nullable
      public List<SmartFolderDrillSql> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SmartFolderDrillSql> _result = new ArrayList<SmartFolderDrillSql>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartFolderDrillSql _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Uses LIKE, not =: the value may carry % or _ wildcards, and by default SQLite's LIKE ignores
  // ASCII case, so jazz also matches Jazz.
  @Override
  public LiveData<List<Items>> getGenresSmartFolderItem(final String id) {
    final String _sql = "SELECT * FROM items_table WHERE stored = 1 AND item_genres LIKE ? ORDER BY `item_title` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // COUNT(item_id) counts all items sharing a title. Example: two stored items titled the same
  // give one row with itemCount 2.
  @Override
  public LiveData<List<SmartFolderDrillSql>> getTitlesSmartFolder() {
    final String _sql = "SELECT item_title AS 'drill', COUNT(item_id) AS 'itemCount', 'Titles' AS 'drillTitle', item_title AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_title ORDER BY `item_title` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<SmartFolderDrillSql>>() {
      @Override
      @Nullable
      public List<SmartFolderDrillSql> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SmartFolderDrillSql> _result = new ArrayList<SmartFolderDrillSql>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartFolderDrillSql _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Items>> getTitlesSmartFolderItem(final String id) {
    // Uses LIKE like the genres query, so wildcards and ASCII case-folding apply; the stored
    // filter still holds.
    final String _sql = "SELECT * FROM items_table WHERE item_title LIKE ? AND stored = 1 ORDER BY `item_title` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // drillTitle is the fixed text Composer. Items are grouped by exact author text, so two
  // spellings form two rows.
  @Override
  public LiveData<List<SmartFolderDrillSql>> getComposersSmartFolder() {
    final String _sql = "SELECT item_author AS 'drill', COUNT(item_id) AS 'itemCount', 'Composer' AS 'drillTitle', item_author AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_author ORDER BY `item_author` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<SmartFolderDrillSql>>() {
      @Override
      @Nullable
      public List<SmartFolderDrillSql> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SmartFolderDrillSql> _result = new ArrayList<SmartFolderDrillSql>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartFolderDrillSql _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Items>> getComposerSmartFolderItem(final String id) {
    // Exact match on item_author, not LIKE, so the value must equal the stored author text.
    final String _sql = "SELECT * FROM items_table WHERE stored = 1 AND item_author = ? ORDER BY `item_title` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SmartFolderDrillSql>> getSkillLevelsSmartFolder() {
    // COUNT(item_skill) skips NULL skill levels, as the genres count does.
    final String _sql = "SELECT item_skill AS 'drill', COUNT(item_skill) AS 'itemCount', 'Skill Levels' AS 'drillTitle', item_skill AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_skill ORDER BY `item_skill` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<SmartFolderDrillSql>>() {
      @Override
      @Nullable
      public List<SmartFolderDrillSql> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SmartFolderDrillSql> _result = new ArrayList<SmartFolderDrillSql>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartFolderDrillSql _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Items>> getSkillsSmartFolderItem(final String id) {
    // Exact match on item_skill among stored items.
    final String _sql = "SELECT * FROM items_table WHERE item_skill = ? AND stored = 1 ORDER BY `item_title` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SmartFolderDrillSql>> getInsrumentsSmartFolder() {
    // Groups by the whole item_instruments text, so an item listing several instruments forms its
    // own group.
    final String _sql = "SELECT item_instruments AS 'drill', COUNT(item_id) AS 'itemCount', 'Instruments' AS 'drillTitle', item_instruments AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_instruments ORDER BY `item_instruments` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<SmartFolderDrillSql>>() {
      @Override
      @Nullable
      public List<SmartFolderDrillSql> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SmartFolderDrillSql> _result = new ArrayList<SmartFolderDrillSql>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartFolderDrillSql _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Items>> getInstrumentsSmartFolderItem(final String id) {
    // Exact match on the full instruments text, as grouped above.
    final String _sql = "SELECT * FROM items_table WHERE stored = 1 AND item_instruments = ? ORDER BY `item_title` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<SmartFolderDrillSql>> getPublicationDatesSmartFolder() {
    // Groups by the exact pubDate number, newest first because of DESC. drill and origDrill hold
    // the raw number as text.
    final String _sql = "SELECT item_pubDate AS 'drill', COUNT(item_id) AS 'itemCount', 'Publication Dates' AS 'drillTitle', item_pubDate AS 'origDrill' FROM items_table WHERE stored = 1 GROUP BY item_pubDate ORDER BY `item_pubDate` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<SmartFolderDrillSql>>() {
      @Override
      @Nullable
      public List<SmartFolderDrillSql> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SmartFolderDrillSql> _result = new ArrayList<SmartFolderDrillSql>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SmartFolderDrillSql _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Items>> getPubDatesSmartFolderItem(final long tempoStart, final long tempoEnd) {
    // Half-open range: tempoStart is included and tempoEnd is not. Example: 100 to 200 keeps 100
    // and 199 but not 200, so back-to-back ranges never share an item.
    final String _sql = "SELECT * FROM items_table WHERE stored = 1 AND item_pubDate >= ? AND item_pubDate < ? ORDER BY `item_title` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tempoStart);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tempoEnd);
    return __db.getInvalidationTracker().createLiveData(new String[] {"items_table"}, false, new Callable<List<Items>>() {
      @Override
      @Nullable
      public List<Items> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Items> _result = new ArrayList<Items>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Items _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending and sorted by name; the same rows getAllFolders observes, read once.
  @Override
  public Object getCustomFolders(final Continuation<? super List<Folders>> $completion) {
    final String _sql = "SELECT * FROM folders_table ORDER BY folder_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Folders>>() {
      @Override
      @Nullable
      public List<Folders> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Folders> _result = new ArrayList<Folders>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Folders _item;
            _item = __entityCursorConverter_comZenvifenVsheetmusicDatabaseFolders(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty list: no TypeConverter classes are needed, since every column maps to a primitive, a
  // String or a Boolean stored as an int.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Looks every column up by name, so the cursor must hold all Items columns (SELECT * or
  // items_table.*). A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
  private Items __entityCursorConverter_comZenvifenVsheetmusicDatabaseItems(@NonNull final Cursor cursor) {
    final Items _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
    final int _cursorIndexOfItemTitle = CursorUtil.getColumnIndexOrThrow(cursor, "item_title");
    final int _cursorIndexOfItemLink = CursorUtil.getColumnIndexOrThrow(cursor, "item_link");
    final int _cursorIndexOfItemAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "item_author");
    final int _cursorIndexOfItemPdfPreview = CursorUtil.getColumnIndexOrThrow(cursor, "item_pdf_preview");
    final int _cursorIndexOfItemRating = CursorUtil.getColumnIndexOrThrow(cursor, "item_rating");
    final int _cursorIndexOfItemPrice = CursorUtil.getColumnIndexOrThrow(cursor, "item_price");
    final int _cursorIndexOfItemMemberPrice = CursorUtil.getColumnIndexOrThrow(cursor, "item_memberPrice");
    final int _cursorIndexOfItemIOSInAppPurchaseTier = CursorUtil.getColumnIndexOrThrow(cursor, "item_iOSInAppPurchaseTier");
    final int _cursorIndexOfItemIOSMemberInAppPurchaseTier = CursorUtil.getColumnIndexOrThrow(cursor, "item_iOSMemberInAppPurchaseTier");
    final int _cursorIndexOfItemInstruments = CursorUtil.getColumnIndexOrThrow(cursor, "item_instruments");
    final int _cursorIndexOfItemSubinstruments = CursorUtil.getColumnIndexOrThrow(cursor, "item_subinstruments");
    final int _cursorIndexOfItemSkill = CursorUtil.getColumnIndexOrThrow(cursor, "item_skill");
    final int _cursorIndexOfItemGenres = CursorUtil.getColumnIndexOrThrow(cursor, "item_genres");
    final int _cursorIndexOfItemPubDate = CursorUtil.getColumnIndexOrThrow(cursor, "item_pubDate");
    final int _cursorIndexOfItemDisplay = CursorUtil.getColumnIndexOrThrow(cursor, "item_display");
    final int _cursorIndexOfItemDisplayUrl = CursorUtil.getColumnIndexOrThrow(cursor, "item_display_url");
    final int _cursorIndexOfItemTotPages = CursorUtil.getColumnIndexOrThrow(cursor, "item_tot_pages");
    final int _cursorIndexOfItemStartPage = CursorUtil.getColumnIndexOrThrow(cursor, "item_start_page");
    final int _cursorIndexOfItemLastPreviewPage = CursorUtil.getColumnIndexOrThrow(cursor, "item_last_preview_page");
    final int _cursorIndexOfItemSmallIcon = CursorUtil.getColumnIndexOrThrow(cursor, "item_small_icon");
    final int _cursorIndexOfItemKeywords = CursorUtil.getColumnIndexOrThrow(cursor, "item_keywords");
    final int _cursorIndexOfPdfFile = CursorUtil.getColumnIndexOrThrow(cursor, "pdf_file");
    final int _cursorIndexOfItemHasMp3 = CursorUtil.getColumnIndexOrThrow(cursor, "item_has_mp3");
    final int _cursorIndexOfPubTempo = CursorUtil.getColumnIndexOrThrow(cursor, "pubTempo");
    final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
    final int _cursorIndexOfTempoUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "tempo_update");
    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(cursor, "selected");
    final int _cursorIndexOfStored = CursorUtil.getColumnIndexOrThrow(cursor, "stored");
    final int _cursorIndexOfAuthorized = CursorUtil.getColumnIndexOrThrow(cursor, "authorized");
    final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(cursor, "purchased");
    final int _cursorIndexOfPurchasedInapp = CursorUtil.getColumnIndexOrThrow(cursor, "purchased_inapp");
    final int _cursorIndexOfPurchaseStored = CursorUtil.getColumnIndexOrThrow(cursor, "purchase_stored");
    final int _cursorIndexOfLocalContent = CursorUtil.getColumnIndexOrThrow(cursor, "local_content");
    final int _cursorIndexOfHasPdf = CursorUtil.getColumnIndexOrThrow(cursor, "has_pdf");
    final int _cursorIndexOfIsInteractive = CursorUtil.getColumnIndexOrThrow(cursor, "is_interactive");
    final int _cursorIndexOfIsRefunded = CursorUtil.getColumnIndexOrThrow(cursor, "is_refunded");
    final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
    final int _cursorIndexOfImported = CursorUtil.getColumnIndexOrThrow(cursor, "imported");
    final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
    final long _tmpUid;
    // Values are read in constructor order, each with the getter that matches the type bound on
    // insert: long, int, double or String.
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpItem_id;
    _tmpItem_id = cursor.getString(_cursorIndexOfItemId);
    final String _tmpItem_title;
    _tmpItem_title = cursor.getString(_cursorIndexOfItemTitle);
    final String _tmpItem_link;
    _tmpItem_link = cursor.getString(_cursorIndexOfItemLink);
    final String _tmpItem_author;
    _tmpItem_author = cursor.getString(_cursorIndexOfItemAuthor);
    final String _tmpItem_pdf_preview;
    _tmpItem_pdf_preview = cursor.getString(_cursorIndexOfItemPdfPreview);
    final int _tmpItem_rating;
    _tmpItem_rating = cursor.getInt(_cursorIndexOfItemRating);
    final double _tmpItem_price;
    _tmpItem_price = cursor.getDouble(_cursorIndexOfItemPrice);
    final double _tmpItem_memberPrice;
    _tmpItem_memberPrice = cursor.getDouble(_cursorIndexOfItemMemberPrice);
    final int _tmpItem_iOSInAppPurchaseTier;
    _tmpItem_iOSInAppPurchaseTier = cursor.getInt(_cursorIndexOfItemIOSInAppPurchaseTier);
    final int _tmpItem_iOSMemberInAppPurchaseTier;
    _tmpItem_iOSMemberInAppPurchaseTier = cursor.getInt(_cursorIndexOfItemIOSMemberInAppPurchaseTier);
    final String _tmpItem_instruments;
    _tmpItem_instruments = cursor.getString(_cursorIndexOfItemInstruments);
    final String _tmpItem_subinstruments;
    _tmpItem_subinstruments = cursor.getString(_cursorIndexOfItemSubinstruments);
    final String _tmpItem_skill;
    _tmpItem_skill = cursor.getString(_cursorIndexOfItemSkill);
    final String _tmpItem_genres;
    _tmpItem_genres = cursor.getString(_cursorIndexOfItemGenres);
    final long _tmpItem_pubDate;
    _tmpItem_pubDate = cursor.getLong(_cursorIndexOfItemPubDate);
    final String _tmpItem_display;
    _tmpItem_display = cursor.getString(_cursorIndexOfItemDisplay);
    final String _tmpItem_display_url;
    _tmpItem_display_url = cursor.getString(_cursorIndexOfItemDisplayUrl);
    final int _tmpItem_tot_pages;
    _tmpItem_tot_pages = cursor.getInt(_cursorIndexOfItemTotPages);
    final int _tmpItem_start_page;
    _tmpItem_start_page = cursor.getInt(_cursorIndexOfItemStartPage);
    final int _tmpItem_last_preview_page;
    _tmpItem_last_preview_page = cursor.getInt(_cursorIndexOfItemLastPreviewPage);
    final String _tmpItem_small_icon;
    _tmpItem_small_icon = cursor.getString(_cursorIndexOfItemSmallIcon);
    final String _tmpItem_keywords;
    _tmpItem_keywords = cursor.getString(_cursorIndexOfItemKeywords);
    final String _tmpPdf_file;
    _tmpPdf_file = cursor.getString(_cursorIndexOfPdfFile);
    final int _tmpItem_has_mp3;
    _tmpItem_has_mp3 = cursor.getInt(_cursorIndexOfItemHasMp3);
    final long _tmpPubTempo;
    _tmpPubTempo = cursor.getLong(_cursorIndexOfPubTempo);
    final long _tmpTempo;
    _tmpTempo = cursor.getLong(_cursorIndexOfTempo);
    final long _tmpTempo_update;
    _tmpTempo_update = cursor.getLong(_cursorIndexOfTempoUpdate);
    final boolean _tmpSelected;
    final int _tmp;
    _tmp = cursor.getInt(_cursorIndexOfSelected);
    // Nonzero is true: 1 gives true, 0 false, and 2 would also give true.
    _tmpSelected = _tmp != 0;
    final boolean _tmpStored;
    final int _tmp_1;
    _tmp_1 = cursor.getInt(_cursorIndexOfStored);
    _tmpStored = _tmp_1 != 0;
    final boolean _tmpAuthorized;
    final int _tmp_2;
    _tmp_2 = cursor.getInt(_cursorIndexOfAuthorized);
    _tmpAuthorized = _tmp_2 != 0;
    final boolean _tmpPurchased;
    final int _tmp_3;
    _tmp_3 = cursor.getInt(_cursorIndexOfPurchased);
    _tmpPurchased = _tmp_3 != 0;
    final boolean _tmpPurchased_inapp;
    final int _tmp_4;
    _tmp_4 = cursor.getInt(_cursorIndexOfPurchasedInapp);
    _tmpPurchased_inapp = _tmp_4 != 0;
    final boolean _tmpPurchase_stored;
    final int _tmp_5;
    _tmp_5 = cursor.getInt(_cursorIndexOfPurchaseStored);
    _tmpPurchase_stored = _tmp_5 != 0;
    final boolean _tmpLocal_content;
    final int _tmp_6;
    _tmp_6 = cursor.getInt(_cursorIndexOfLocalContent);
    _tmpLocal_content = _tmp_6 != 0;
    final int _tmpHas_pdf;
    _tmpHas_pdf = cursor.getInt(_cursorIndexOfHasPdf);
    final int _tmpIs_interactive;
    _tmpIs_interactive = cursor.getInt(_cursorIndexOfIsInteractive);
    final int _tmpIs_refunded;
    _tmpIs_refunded = cursor.getInt(_cursorIndexOfIsRefunded);
    final String _tmpParent;
    _tmpParent = cursor.getString(_cursorIndexOfParent);
    final boolean _tmpImported;
    final int _tmp_7;
    _tmp_7 = cursor.getInt(_cursorIndexOfImported);
    _tmpImported = _tmp_7 != 0;
    final boolean _tmpDownloaded;
    final int _tmp_8;
    _tmp_8 = cursor.getInt(_cursorIndexOfDownloaded);
    _tmpDownloaded = _tmp_8 != 0;
    // All 41 values go to the Items constructor by position, so this order must match its
    // parameters and the adapters' bind order.
    _entity = new Items(_tmpUid, _tmpItem_id, _tmpItem_title, _tmpItem_link, _tmpItem_author, _tmpItem_pdf_preview, _tmpItem_rating, _tmpItem_price, _tmpItem_memberPrice, _tmpItem_iOSInAppPurchaseTier, _tmpItem_iOSMemberInAppPurchaseTier, _tmpItem_instruments, _tmpItem_subinstruments, _tmpItem_skill, _tmpItem_genres, _tmpItem_pubDate, _tmpItem_display, _tmpItem_display_url, _tmpItem_tot_pages, _tmpItem_start_page, _tmpItem_last_preview_page, _tmpItem_small_icon, _tmpItem_keywords, _tmpPdf_file, _tmpItem_has_mp3, _tmpPubTempo, _tmpTempo, _tmpTempo_update, _tmpSelected, _tmpStored, _tmpAuthorized, _tmpPurchased, _tmpPurchased_inapp, _tmpPurchase_stored, _tmpLocal_content, _tmpHas_pdf, _tmpIs_interactive, _tmpIs_refunded, _tmpParent, _tmpImported, _tmpDownloaded);
    return _entity;
  }

  // Maps a folders_table row; used by getAllFolders, getAllFoldersTwo and getCustomFolders.
  private Folders __entityCursorConverter_comZenvifenVsheetmusicDatabaseFolders(@NonNull final Cursor cursor) {
    final Folders _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfUniqueID = CursorUtil.getColumnIndexOrThrow(cursor, "uniqueID");
    final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(cursor, "folder_name");
    final int _cursorIndexOfItemsCount = CursorUtil.getColumnIndexOrThrow(cursor, "items_count");
    final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpUniqueID;
    _tmpUniqueID = cursor.getString(_cursorIndexOfUniqueID);
    final String _tmpFolder_name;
    _tmpFolder_name = cursor.getString(_cursorIndexOfFolderName);
    final int _tmpItems_count;
    _tmpItems_count = cursor.getInt(_cursorIndexOfItemsCount);
    final long _tmpTempo;
    _tmpTempo = cursor.getLong(_cursorIndexOfTempo);
    _entity = new Folders(_tmpUid, _tmpUniqueID, _tmpFolder_name, _tmpItems_count, _tmpTempo);
    return _entity;
  }

  // Maps one folder link, keeping its uid, which defines the order within the folder.
  private FoldersItems __entityCursorConverter_comZenvifenVsheetmusicDatabaseFoldersItems(@NonNull final Cursor cursor) {
    final FoldersItems _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(cursor, "folder_name");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpFolder_name;
    _tmpFolder_name = cursor.getString(_cursorIndexOfFolderName);
    final String _tmpItem_id;
    _tmpItem_id = cursor.getString(_cursorIndexOfItemId);
    _entity = new FoldersItems(_tmpUid, _tmpFolder_name, _tmpItem_id);
    return _entity;
  }

  // Maps a single mp3 file row; the accompaniment converter below reads the same five columns.
  private Mp3FilesSingleFiles __entityCursorConverter_comZenvifenVsheetmusicDatabaseMp3FilesSingleFiles(@NonNull final Cursor cursor) {
    final Mp3FilesSingleFiles _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
    final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(cursor, "file");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpItem_id;
    _tmpItem_id = cursor.getString(_cursorIndexOfItemId);
    final String _tmpTitle;
    _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    final String _tmpUrl;
    _tmpUrl = cursor.getString(_cursorIndexOfUrl);
    final String _tmpFile;
    _tmpFile = cursor.getString(_cursorIndexOfFile);
    _entity = new Mp3FilesSingleFiles(_tmpUid, _tmpItem_id, _tmpTitle, _tmpUrl, _tmpFile);
    return _entity;
  }

  private Mp3AccFilesSingleFiles __entityCursorConverter_comZenvifenVsheetmusicDatabaseMp3AccFilesSingleFiles(@NonNull final Cursor cursor) {
    final Mp3AccFilesSingleFiles _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
    final int _cursorIndexOfFile = CursorUtil.getColumnIndexOrThrow(cursor, "file");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpItem_id;
    _tmpItem_id = cursor.getString(_cursorIndexOfItemId);
    final String _tmpTitle;
    _tmpTitle = cursor.getString(_cursorIndexOfTitle);
    final String _tmpUrl;
    _tmpUrl = cursor.getString(_cursorIndexOfUrl);
    final String _tmpFile;
    _tmpFile = cursor.getString(_cursorIndexOfFile);
    _entity = new Mp3AccFilesSingleFiles(_tmpUid, _tmpItem_id, _tmpTitle, _tmpUrl, _tmpFile);
    return _entity;
  }

  // Maps a Pages row: uid, item_id, name and count.
  private Pages __entityCursorConverter_comZenvifenVsheetmusicDatabasePages(@NonNull final Cursor cursor) {
    final Pages _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
    final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(cursor, "count");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpItem_id;
    _tmpItem_id = cursor.getString(_cursorIndexOfItemId);
    final String _tmpName;
    _tmpName = cursor.getString(_cursorIndexOfName);
    final int _tmpCount;
    _tmpCount = cursor.getInt(_cursorIndexOfCount);
    _entity = new Pages(_tmpUid, _tmpItem_id, _tmpName, _tmpCount);
    return _entity;
  }

  // Maps the UserInfo columns; the flags stay ints, so no Boolean conversion takes place.
  private UserInfo __entityCursorConverter_comZenvifenVsheetmusicDatabaseUserInfo(@NonNull final Cursor cursor) {
    final UserInfo _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
    final int _cursorIndexOfIsUserLogged = CursorUtil.getColumnIndexOrThrow(cursor, "is_user_logged");
    final int _cursorIndexOfIsUserMember = CursorUtil.getColumnIndexOrThrow(cursor, "is_user_member");
    final int _cursorIndexOfIsUserActiveMember = CursorUtil.getColumnIndexOrThrow(cursor, "is_user_active_member");
    final int _cursorIndexOfUserExpirationDate = CursorUtil.getColumnIndexOrThrow(cursor, "user_expiration_date");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
    final int _cursorIndexOfIsMainAutoSyncOn = CursorUtil.getColumnIndexOrThrow(cursor, "isMainAutoSyncOn");
    final int _cursorIndexOfIsAutoSyncOn = CursorUtil.getColumnIndexOrThrow(cursor, "isAutoSyncOn");
    final int _cursorIndexOfIsPageTurnLightingEffectOn = CursorUtil.getColumnIndexOrThrow(cursor, "isPageTurnLightingEffectOn");
    final int _cursorIndexOfDisableOSDimming = CursorUtil.getColumnIndexOrThrow(cursor, "disableOSDimming");
    final int _cursorIndexOfDimmingValue = CursorUtil.getColumnIndexOrThrow(cursor, "dimmingValue");
    final int _cursorIndexOfPdfVerticalScrollDuration = CursorUtil.getColumnIndexOrThrow(cursor, "pdfVerticalScrollDuration");
    final int _cursorIndexOfHasSeenEditJumpsMessage = CursorUtil.getColumnIndexOrThrow(cursor, "hasSeenEditJumpsMessage");
    final int _cursorIndexOfHasCreatedAJumpButton = CursorUtil.getColumnIndexOrThrow(cursor, "hasCreatedAJumpButton");
    final int _cursorIndexOfHasCreatedAJumpTarget = CursorUtil.getColumnIndexOrThrow(cursor, "hasCreatedAJumpTarget");
    final int _cursorIndexOfIsAlmeLiaOn = CursorUtil.getColumnIndexOrThrow(cursor, "isAlmeLiaOn");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpEmail;
    _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    final int _tmpIs_user_logged;
    _tmpIs_user_logged = cursor.getInt(_cursorIndexOfIsUserLogged);
    final int _tmpIs_user_member;
    _tmpIs_user_member = cursor.getInt(_cursorIndexOfIsUserMember);
    final int _tmpIs_user_active_member;
    _tmpIs_user_active_member = cursor.getInt(_cursorIndexOfIsUserActiveMember);
    final String _tmpUser_expiration_date;
    _tmpUser_expiration_date = cursor.getString(_cursorIndexOfUserExpirationDate);
    final int _tmpTimestamp;
    _tmpTimestamp = cursor.getInt(_cursorIndexOfTimestamp);
    final int _tmpIsMainAutoSyncOn;
    _tmpIsMainAutoSyncOn = cursor.getInt(_cursorIndexOfIsMainAutoSyncOn);
    final int _tmpIsAutoSyncOn;
    _tmpIsAutoSyncOn = cursor.getInt(_cursorIndexOfIsAutoSyncOn);
    final int _tmpIsPageTurnLightingEffectOn;
    _tmpIsPageTurnLightingEffectOn = cursor.getInt(_cursorIndexOfIsPageTurnLightingEffectOn);
    final int _tmpDisableOSDimming;
    _tmpDisableOSDimming = cursor.getInt(_cursorIndexOfDisableOSDimming);
    final float _tmpDimmingValue;
    // getFloat narrows the stored value, so a number first bound from a float returns unchanged.
    _tmpDimmingValue = cursor.getFloat(_cursorIndexOfDimmingValue);
    final float _tmpPdfVerticalScrollDuration;
    _tmpPdfVerticalScrollDuration = cursor.getFloat(_cursorIndexOfPdfVerticalScrollDuration);
    final int _tmpHasSeenEditJumpsMessage;
    _tmpHasSeenEditJumpsMessage = cursor.getInt(_cursorIndexOfHasSeenEditJumpsMessage);
    final int _tmpHasCreatedAJumpButton;
    _tmpHasCreatedAJumpButton = cursor.getInt(_cursorIndexOfHasCreatedAJumpButton);
    final int _tmpHasCreatedAJumpTarget;
    _tmpHasCreatedAJumpTarget = cursor.getInt(_cursorIndexOfHasCreatedAJumpTarget);
    final int _tmpIsAlmeLiaOn;
    _tmpIsAlmeLiaOn = cursor.getInt(_cursorIndexOfIsAlmeLiaOn);
    _entity = new UserInfo(_tmpUid, _tmpEmail, _tmpIs_user_logged, _tmpIs_user_member, _tmpIs_user_active_member, _tmpUser_expiration_date, _tmpTimestamp, _tmpIsMainAutoSyncOn, _tmpIsAutoSyncOn, _tmpIsPageTurnLightingEffectOn, _tmpDisableOSDimming, _tmpDimmingValue, _tmpPdfVerticalScrollDuration, _tmpHasSeenEditJumpsMessage, _tmpHasCreatedAJumpButton, _tmpHasCreatedAJumpTarget, _tmpIsAlmeLiaOn);
    return _entity;
  }

  // Maps an open transaction; tempo is read as a long, matching its bindLong on insert.
  private OpenTransactions __entityCursorConverter_comZenvifenVsheetmusicDatabaseOpenTransactions(@NonNull final Cursor cursor) {
    final OpenTransactions _entity;
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(cursor, "item_id");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(cursor, "email");
    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(cursor, "token");
    final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "order_id");
    final int _cursorIndexOfTempo = CursorUtil.getColumnIndexOrThrow(cursor, "tempo");
    final long _tmpUid;
    _tmpUid = cursor.getLong(_cursorIndexOfUid);
    final String _tmpItem_id;
    _tmpItem_id = cursor.getString(_cursorIndexOfItemId);
    final String _tmpEmail;
    _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    final String _tmpToken;
    _tmpToken = cursor.getString(_cursorIndexOfToken);
    final String _tmpOrder_id;
    _tmpOrder_id = cursor.getString(_cursorIndexOfOrderId);
    final long _tmpTempo;
    _tmpTempo = cursor.getLong(_cursorIndexOfTempo);
    _entity = new OpenTransactions(_tmpUid, _tmpItem_id, _tmpEmail, _tmpToken, _tmpOrder_id, _tmpTempo);
    return _entity;
  }

  // Reads all four columns with getString, so itemCount arrives as text such as "2". A numeric
  // drill, such as a rating or a date, arrives as its decimal text too.
  private SmartFolderDrillSql __entityCursorConverter_comZenvifenVsheetmusicMymusicSmartfoldersSmartFolderDrillSql(@NonNull final Cursor cursor) {
    final SmartFolderDrillSql _entity;
    final int _cursorIndexOfDrill = CursorUtil.getColumnIndexOrThrow(cursor, "drill");
    final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(cursor, "itemCount");
    final int _cursorIndexOfDrillTitle = CursorUtil.getColumnIndexOrThrow(cursor, "drillTitle");
    final int _cursorIndexOfOrigDrill = CursorUtil.getColumnIndexOrThrow(cursor, "origDrill");
    final String _tmpDrill;
    _tmpDrill = cursor.getString(_cursorIndexOfDrill);
    final String _tmpItemCount;
    _tmpItemCount = cursor.getString(_cursorIndexOfItemCount);
    final String _tmpDrillTitle;
    _tmpDrillTitle = cursor.getString(_cursorIndexOfDrillTitle);
    final String _tmpOrigDrill;
    _tmpOrigDrill = cursor.getString(_cursorIndexOfOrigDrill);
    _entity = new SmartFolderDrillSql(_tmpDrill, _tmpItemCount, _tmpDrillTitle, _tmpOrigDrill);
    return _entity;
  }
}
