/*
 * Builds the concrete Room database behind KKRoomDao. It declares the SQLite schema, checks that
 * schema after migrations, empties it on demand and hands out DAO objects that are created lazily.
 * Room calls createOpenHelper while building the database. The RoomOpenHelper delegate inside it
 * creates the tables on a fresh file, drops them on a destructive reset, and validates each entity
 * table after a migration, before onOpen publishes the connection to the base class.
 * createInvalidationTracker names the same tables so that observers hear about writes to them.
 * Each DAO getter builds its implementation once, passes this database to it, and caches it in a
 * volatile field that all threads share.
 */
package com.cyvetec.storage.db.orm;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDao;
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDao_Impl;
import com.cyvetec.storage.db.orm.dao.AbTestSchemeDao;
import com.cyvetec.storage.db.orm.dao.AbTestSchemeDao_Impl;
import com.cyvetec.storage.db.orm.dao.DanmuBubbleDao;
import com.cyvetec.storage.db.orm.dao.DanmuBubbleDao_Impl;
import com.cyvetec.storage.db.orm.dao.DataTrackDao;
import com.cyvetec.storage.db.orm.dao.DataTrackDao_Impl;
import com.cyvetec.storage.db.orm.dao.LiveDao;
import com.cyvetec.storage.db.orm.dao.LiveDao_Impl;
import com.cyvetec.storage.db.orm.dao.OperateEntranceDao;
import com.cyvetec.storage.db.orm.dao.OperateEntranceDao_Impl;
import com.cyvetec.storage.db.orm.dao.RecentLabelDao;
import com.cyvetec.storage.db.orm.dao.RecentLabelDao_Impl;
import com.cyvetec.storage.db.orm.dao.VipRemindDao;
import com.cyvetec.storage.db.orm.dao.VipRemindDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Final subclass of KKRoomDao. Beyond the inherited base-class state it uses (mDatabase and
 * mCallbacks), its only state is the cached DAO fields below. Unchecked warnings are suppressed
 * for the whole class.
 */
@SuppressWarnings("unchecked")
public final class KKRoomDao_Impl extends KKRoomDao {
  /**
   * Cached DAO instance, null until its getter is first called. The field is volatile so that the
   * getter's unsynchronized fast path reads a fully constructed instance when another thread
   * published it under the lock. The fields that follow work the same way.
   */
  private volatile AbTestSchemeDao _abTestSchemeDao;

  private volatile DataTrackDao _dataTrackDao;

  private volatile VipRemindDao _vipRemindDao;

  private volatile ComicGiftDao _comicGiftDao;

  private volatile OperateEntranceDao _operateEntranceDao;

  private volatile LiveDao _liveDao;

  private volatile RecentLabelDao _recentLabelDao;

  private volatile DanmuBubbleDao _danmuBubbleDao;

  /**
   * FileUploadHistoryDao and its implementation live in this package, which is why neither needs
   * an import.
   */
  private volatile FileUploadHistoryDao _fileUploadHistoryDao;

  /**
   * Room calls this once while building the database. The returned helper does not open the file
   * yet; the callback's methods run when getWritableDatabase or getReadableDatabase is first
   * called on it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(14) passes the schema version, which Room compares with the file's stored version
    // to choose between create, migrate and reset. The two strings after the delegate are the
    // identity hash and the legacy hash. RoomOpenHelper checks the hash stored in
    // room_master_table against them on open, so the first one must equal the value inserted at
    // the end of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(14) {
      // Runs for a database with no schema yet, meaning a fresh file or a file just cleared by
      // dropAllTables. Because of IF NOT EXISTS, rerunning it does not fail on tables that are
      // already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree exactly with the TableInfo built for the
        // same table in validateMigration, or the post-migration check throws. For example,
        // small_icon.id is INTEGER NOT NULL here and is notNull=true with primary key position 1
        // there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `small_icon` (`id` INTEGER NOT NULL, `target_id` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, `image_url` TEXT, `target_web_url` TEXT, `image_type` INTEGER NOT NULL, `show_area` TEXT, `closed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_top_banner` (`id` INTEGER NOT NULL, `background_color` TEXT, `action_type` INTEGER NOT NULL, `image_url` TEXT, `target_web_url` TEXT, `target_id` INTEGER NOT NULL, `title` TEXT, `closed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `left_top_icon` (`id` INTEGER NOT NULL, `target_id` INTEGER NOT NULL, `action_type` INTEGER NOT NULL, `image_url` TEXT, `target_web_url` TEXT, `hybrid_url` TEXT, `android_cycle_time` INTEGER NOT NULL, `cold_boot_num` INTEGER NOT NULL, `user_click_num` INTEGER NOT NULL, `counter_display` INTEGER NOT NULL, `counter_click` INTEGER NOT NULL, `area` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ab_test is keyed by the text column ab_identity, so a plain INSERT of an existing
        // identity violates the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ab_test` (`ab_identity` TEXT NOT NULL, `ab_args` TEXT, `ab_group` TEXT, `ab_livetime` INTEGER NOT NULL, PRIMARY KEY(`ab_identity`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `live_record` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `flower_count` INTEGER NOT NULL, `shared_count` INTEGER NOT NULL, `got_pre_order_award` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // label_name is the TEXT primary key, so the table holds at most one row per label name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `label_table` (`label_name` TEXT NOT NULL, `search_time` INTEGER NOT NULL, `label_id` INTEGER NOT NULL, PRIMARY KEY(`label_name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `danmu_bubble` (`_ID` INTEGER NOT NULL, `title` TEXT, `image_url` TEXT, `bubble_type` INTEGER NOT NULL, `bubble_order` INTEGER NOT NULL, `bubble_status` INTEGER NOT NULL, `bubble_privilege` INTEGER NOT NULL, `font_color` TEXT, `invalid_text` TEXT, `stretch_position` INTEGER NOT NULL, `image_width` INTEGER NOT NULL, `image_height` INTEGER NOT NULL, `no_privilege_type` INTEGER NOT NULL, `right_top_image` TEXT, PRIMARY KEY(`_ID`))");
        // With AUTOINCREMENT, SQLite never reuses an _id from a deleted row. click_time has no NOT
        // NULL, which is why its expected column in validateMigration is marked nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vip_remind_table` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `banner_level` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, `text_type` INTEGER NOT NULL, `show_times` INTEGER NOT NULL, `last_update_time` INTEGER NOT NULL, `title` TEXT, `click_time` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pay_comic_gift_table` (`activity_id` TEXT NOT NULL, `first_show_time` INTEGER NOT NULL, `isFirstShow` INTEGER NOT NULL, `clickBigGiftTime` INTEGER NOT NULL, `clickSmallGiftTime` INTEGER NOT NULL, PRIMARY KEY(`activity_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `data_track_entity` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uploadTime` INTEGER NOT NULL, `dataContent` TEXT, `eventId` TEXT)");
        // All four columns are NOT NULL and the text column key is the primary key, so a second
        // plain INSERT with the same key violates the constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_upload_history` (`key` TEXT NOT NULL, `path` TEXT NOT NULL, `url` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // room_master_table holds the schema identity hash. It does not appear in dropAllTables,
        // createInvalidationTracker or clearAllTables, so it outlives a reset and a data wipe, and
        // its row is rewritten just below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row however often this runs. The
        // hash written here must equal the identity hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5ecb6b9d4c62b4e8d3483fa2f4bb6d75\")");
      }

      // Room calls this on a destructive fallback, before createAllTables. A table left out of
      // this list would keep its old rows and old schema across the reset, because the matching
      // CREATE uses IF NOT EXISTS.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `small_icon`");
        _db.execSQL("DROP TABLE IF EXISTS `home_top_banner`");
        _db.execSQL("DROP TABLE IF EXISTS `left_top_icon`");
        _db.execSQL("DROP TABLE IF EXISTS `ab_test`");
        _db.execSQL("DROP TABLE IF EXISTS `live_record`");
        _db.execSQL("DROP TABLE IF EXISTS `label_table`");
        _db.execSQL("DROP TABLE IF EXISTS `danmu_bubble`");
        _db.execSQL("DROP TABLE IF EXISTS `vip_remind_table`");
        _db.execSQL("DROP TABLE IF EXISTS `pay_comic_gift_table`");
        _db.execSQL("DROP TABLE IF EXISTS `data_track_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `file_upload_history`");
      }

      // Runs after createAllTables on a brand-new database and forwards to the callbacks
      // registered on the builder, in registration order. A null list means no callbacks were
      // added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on each open, after creation or migration has succeeded.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the user callbacks run, so any work they do through this
        // database already has a connection.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection before the user onOpen callbacks,
        // so writes they make can be observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // RoomOpenHelper calls this after migrations have run. For each table it builds the expected
      // TableInfo, reads the live one with TableInfo.read, and throws IllegalStateException on the
      // first mismatch, so opening fails instead of running against a wrong schema. Tables are
      // checked in the order written, and later tables are not examined once one fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity matches the column count. Each Column takes the name, the SQL type, the
        // notNull flag and the 1-based primary key position, which is 0 for non-key columns.
        final HashMap<String, TableInfo.Column> _columnsSmallIcon = new HashMap<String, TableInfo.Column>(8);
        _columnsSmallIcon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSmallIcon.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0));
        _columnsSmallIcon.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0));
        _columnsSmallIcon.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsSmallIcon.put("target_web_url", new TableInfo.Column("target_web_url", "TEXT", false, 0));
        _columnsSmallIcon.put("image_type", new TableInfo.Column("image_type", "INTEGER", true, 0));
        _columnsSmallIcon.put("show_area", new TableInfo.Column("show_area", "TEXT", false, 0));
        _columnsSmallIcon.put("closed", new TableInfo.Column("closed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSmallIcon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSmallIcon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmallIcon = new TableInfo("small_icon", _columnsSmallIcon, _foreignKeysSmallIcon, _indicesSmallIcon);
        // TableInfo.read queries SQLite for the table's actual columns, foreign keys and indices.
        // A table that is missing entirely yields no columns and so fails the comparison below.
        final TableInfo _existingSmallIcon = TableInfo.read(_db, "small_icon");
        // For example, if a migration created small_icon.show_area as TEXT NOT NULL, the expected
        // notNull=false differs, and the message prints both the expected and the found schema.
        if (! _infoSmallIcon.equals(_existingSmallIcon)) {
          throw new IllegalStateException("Migration didn't properly handle small_icon(com.cyvetec.storage.db.orm.entity.SmallIconEntity).\n"
                  + " Expected:\n" + _infoSmallIcon + "\n"
                  + " Found:\n" + _existingSmallIcon);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeTopBanner = new HashMap<String, TableInfo.Column>(8);
        _columnsHomeTopBanner.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsHomeTopBanner.put("background_color", new TableInfo.Column("background_color", "TEXT", false, 0));
        _columnsHomeTopBanner.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0));
        _columnsHomeTopBanner.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsHomeTopBanner.put("target_web_url", new TableInfo.Column("target_web_url", "TEXT", false, 0));
        _columnsHomeTopBanner.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0));
        _columnsHomeTopBanner.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsHomeTopBanner.put("closed", new TableInfo.Column("closed", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeTopBanner = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeTopBanner = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeTopBanner = new TableInfo("home_top_banner", _columnsHomeTopBanner, _foreignKeysHomeTopBanner, _indicesHomeTopBanner);
        final TableInfo _existingHomeTopBanner = TableInfo.read(_db, "home_top_banner");
        if (! _infoHomeTopBanner.equals(_existingHomeTopBanner)) {
          throw new IllegalStateException("Migration didn't properly handle home_top_banner(com.cyvetec.storage.db.orm.entity.HomeTopBannerEntity).\n"
                  + " Expected:\n" + _infoHomeTopBanner + "\n"
                  + " Found:\n" + _existingHomeTopBanner);
        }
        final HashMap<String, TableInfo.Column> _columnsLeftTopIcon = new HashMap<String, TableInfo.Column>(12);
        _columnsLeftTopIcon.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLeftTopIcon.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0));
        _columnsLeftTopIcon.put("action_type", new TableInfo.Column("action_type", "INTEGER", true, 0));
        _columnsLeftTopIcon.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsLeftTopIcon.put("target_web_url", new TableInfo.Column("target_web_url", "TEXT", false, 0));
        _columnsLeftTopIcon.put("hybrid_url", new TableInfo.Column("hybrid_url", "TEXT", false, 0));
        _columnsLeftTopIcon.put("android_cycle_time", new TableInfo.Column("android_cycle_time", "INTEGER", true, 0));
        _columnsLeftTopIcon.put("cold_boot_num", new TableInfo.Column("cold_boot_num", "INTEGER", true, 0));
        _columnsLeftTopIcon.put("user_click_num", new TableInfo.Column("user_click_num", "INTEGER", true, 0));
        _columnsLeftTopIcon.put("counter_display", new TableInfo.Column("counter_display", "INTEGER", true, 0));
        _columnsLeftTopIcon.put("counter_click", new TableInfo.Column("counter_click", "INTEGER", true, 0));
        _columnsLeftTopIcon.put("area", new TableInfo.Column("area", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeftTopIcon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLeftTopIcon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLeftTopIcon = new TableInfo("left_top_icon", _columnsLeftTopIcon, _foreignKeysLeftTopIcon, _indicesLeftTopIcon);
        final TableInfo _existingLeftTopIcon = TableInfo.read(_db, "left_top_icon");
        if (! _infoLeftTopIcon.equals(_existingLeftTopIcon)) {
          throw new IllegalStateException("Migration didn't properly handle left_top_icon(com.cyvetec.storage.db.orm.entity.LeftTopIconEntity).\n"
                  + " Expected:\n" + _infoLeftTopIcon + "\n"
                  + " Found:\n" + _existingLeftTopIcon);
        }
        final HashMap<String, TableInfo.Column> _columnsAbTest = new HashMap<String, TableInfo.Column>(4);
        _columnsAbTest.put("ab_identity", new TableInfo.Column("ab_identity", "TEXT", true, 1));
        _columnsAbTest.put("ab_args", new TableInfo.Column("ab_args", "TEXT", false, 0));
        _columnsAbTest.put("ab_group", new TableInfo.Column("ab_group", "TEXT", false, 0));
        _columnsAbTest.put("ab_livetime", new TableInfo.Column("ab_livetime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAbTest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAbTest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAbTest = new TableInfo("ab_test", _columnsAbTest, _foreignKeysAbTest, _indicesAbTest);
        final TableInfo _existingAbTest = TableInfo.read(_db, "ab_test");
        if (! _infoAbTest.equals(_existingAbTest)) {
          throw new IllegalStateException("Migration didn't properly handle ab_test(com.cyvetec.storage.db.orm.entity.AbTestScheme).\n"
                  + " Expected:\n" + _infoAbTest + "\n"
                  + " Found:\n" + _existingAbTest);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsLiveRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLiveRecord.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
        _columnsLiveRecord.put("flower_count", new TableInfo.Column("flower_count", "INTEGER", true, 0));
        _columnsLiveRecord.put("shared_count", new TableInfo.Column("shared_count", "INTEGER", true, 0));
        _columnsLiveRecord.put("got_pre_order_award", new TableInfo.Column("got_pre_order_award", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLiveRecord = new TableInfo("live_record", _columnsLiveRecord, _foreignKeysLiveRecord, _indicesLiveRecord);
        final TableInfo _existingLiveRecord = TableInfo.read(_db, "live_record");
        if (! _infoLiveRecord.equals(_existingLiveRecord)) {
          throw new IllegalStateException("Migration didn't properly handle live_record(com.cyvetec.storage.db.orm.entity.LiveRecordEntity).\n"
                  + " Expected:\n" + _infoLiveRecord + "\n"
                  + " Found:\n" + _existingLiveRecord);
        }
        // The map keys and Column names must match the CREATE statement's spelling exactly, since
        // the comparison is by column name.
        final HashMap<String, TableInfo.Column> _columnsLabelTable = new HashMap<String, TableInfo.Column>(3);
        _columnsLabelTable.put("label_name", new TableInfo.Column("label_name", "TEXT", true, 1));
        _columnsLabelTable.put("search_time", new TableInfo.Column("search_time", "INTEGER", true, 0));
        _columnsLabelTable.put("label_id", new TableInfo.Column("label_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabelTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabelTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabelTable = new TableInfo("label_table", _columnsLabelTable, _foreignKeysLabelTable, _indicesLabelTable);
        final TableInfo _existingLabelTable = TableInfo.read(_db, "label_table");
        if (! _infoLabelTable.equals(_existingLabelTable)) {
          throw new IllegalStateException("Migration didn't properly handle label_table(com.cyvetec.storage.db.orm.entity.RecentLabelDetail).\n"
                  + " Expected:\n" + _infoLabelTable + "\n"
                  + " Found:\n" + _existingLabelTable);
        }
        final HashMap<String, TableInfo.Column> _columnsDanmuBubble = new HashMap<String, TableInfo.Column>(14);
        _columnsDanmuBubble.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1));
        _columnsDanmuBubble.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsDanmuBubble.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsDanmuBubble.put("bubble_type", new TableInfo.Column("bubble_type", "INTEGER", true, 0));
        _columnsDanmuBubble.put("bubble_order", new TableInfo.Column("bubble_order", "INTEGER", true, 0));
        _columnsDanmuBubble.put("bubble_status", new TableInfo.Column("bubble_status", "INTEGER", true, 0));
        _columnsDanmuBubble.put("bubble_privilege", new TableInfo.Column("bubble_privilege", "INTEGER", true, 0));
        _columnsDanmuBubble.put("font_color", new TableInfo.Column("font_color", "TEXT", false, 0));
        _columnsDanmuBubble.put("invalid_text", new TableInfo.Column("invalid_text", "TEXT", false, 0));
        _columnsDanmuBubble.put("stretch_position", new TableInfo.Column("stretch_position", "INTEGER", true, 0));
        _columnsDanmuBubble.put("image_width", new TableInfo.Column("image_width", "INTEGER", true, 0));
        _columnsDanmuBubble.put("image_height", new TableInfo.Column("image_height", "INTEGER", true, 0));
        _columnsDanmuBubble.put("no_privilege_type", new TableInfo.Column("no_privilege_type", "INTEGER", true, 0));
        _columnsDanmuBubble.put("right_top_image", new TableInfo.Column("right_top_image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDanmuBubble = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDanmuBubble = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDanmuBubble = new TableInfo("danmu_bubble", _columnsDanmuBubble, _foreignKeysDanmuBubble, _indicesDanmuBubble);
        final TableInfo _existingDanmuBubble = TableInfo.read(_db, "danmu_bubble");
        if (! _infoDanmuBubble.equals(_existingDanmuBubble)) {
          throw new IllegalStateException("Migration didn't properly handle danmu_bubble(com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity).\n"
                  + " Expected:\n" + _infoDanmuBubble + "\n"
                  + " Found:\n" + _existingDanmuBubble);
        }
        final HashMap<String, TableInfo.Column> _columnsVipRemindTable = new HashMap<String, TableInfo.Column>(8);
        // The expected Column carries only the name, type, notNull flag and key position, so
        // nothing here describes the AUTOINCREMENT used in the CREATE statement.
        _columnsVipRemindTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsVipRemindTable.put("banner_level", new TableInfo.Column("banner_level", "INTEGER", true, 0));
        _columnsVipRemindTable.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 0));
        _columnsVipRemindTable.put("text_type", new TableInfo.Column("text_type", "INTEGER", true, 0));
        _columnsVipRemindTable.put("show_times", new TableInfo.Column("show_times", "INTEGER", true, 0));
        _columnsVipRemindTable.put("last_update_time", new TableInfo.Column("last_update_time", "INTEGER", true, 0));
        _columnsVipRemindTable.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        // click_time is the only nullable INTEGER column in this schema, matching the CREATE
        // statement that omits NOT NULL for it.
        _columnsVipRemindTable.put("click_time", new TableInfo.Column("click_time", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVipRemindTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVipRemindTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVipRemindTable = new TableInfo("vip_remind_table", _columnsVipRemindTable, _foreignKeysVipRemindTable, _indicesVipRemindTable);
        final TableInfo _existingVipRemindTable = TableInfo.read(_db, "vip_remind_table");
        if (! _infoVipRemindTable.equals(_existingVipRemindTable)) {
          throw new IllegalStateException("Migration didn't properly handle vip_remind_table(com.cyvetec.storage.db.orm.entity.VipRemindEntity).\n"
                  + " Expected:\n" + _infoVipRemindTable + "\n"
                  + " Found:\n" + _existingVipRemindTable);
        }
        final HashMap<String, TableInfo.Column> _columnsPayComicGiftTable = new HashMap<String, TableInfo.Column>(5);
        // The key is the TEXT column activity_id. The camel-case names in this table must match
        // the CREATE statement exactly, since the columns are compared by name.
        _columnsPayComicGiftTable.put("activity_id", new TableInfo.Column("activity_id", "TEXT", true, 1));
        _columnsPayComicGiftTable.put("first_show_time", new TableInfo.Column("first_show_time", "INTEGER", true, 0));
        _columnsPayComicGiftTable.put("isFirstShow", new TableInfo.Column("isFirstShow", "INTEGER", true, 0));
        _columnsPayComicGiftTable.put("clickBigGiftTime", new TableInfo.Column("clickBigGiftTime", "INTEGER", true, 0));
        _columnsPayComicGiftTable.put("clickSmallGiftTime", new TableInfo.Column("clickSmallGiftTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayComicGiftTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayComicGiftTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayComicGiftTable = new TableInfo("pay_comic_gift_table", _columnsPayComicGiftTable, _foreignKeysPayComicGiftTable, _indicesPayComicGiftTable);
        final TableInfo _existingPayComicGiftTable = TableInfo.read(_db, "pay_comic_gift_table");
        if (! _infoPayComicGiftTable.equals(_existingPayComicGiftTable)) {
          throw new IllegalStateException("Migration didn't properly handle pay_comic_gift_table(com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity).\n"
                  + " Expected:\n" + _infoPayComicGiftTable + "\n"
                  + " Found:\n" + _existingPayComicGiftTable);
        }
        final HashMap<String, TableInfo.Column> _columnsDataTrackEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsDataTrackEntity.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1));
        _columnsDataTrackEntity.put("uploadTime", new TableInfo.Column("uploadTime", "INTEGER", true, 0));
        _columnsDataTrackEntity.put("dataContent", new TableInfo.Column("dataContent", "TEXT", false, 0));
        _columnsDataTrackEntity.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataTrackEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataTrackEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataTrackEntity = new TableInfo("data_track_entity", _columnsDataTrackEntity, _foreignKeysDataTrackEntity, _indicesDataTrackEntity);
        final TableInfo _existingDataTrackEntity = TableInfo.read(_db, "data_track_entity");
        if (! _infoDataTrackEntity.equals(_existingDataTrackEntity)) {
          throw new IllegalStateException("Migration didn't properly handle data_track_entity(com.cyvetec.storage.db.orm.entity.DataTrackEntity).\n"
                  + " Expected:\n" + _infoDataTrackEntity + "\n"
                  + " Found:\n" + _existingDataTrackEntity);
        }
        // Every column here is notNull=true, mirroring the all-NOT-NULL CREATE statement for
        // file_upload_history.
        final HashMap<String, TableInfo.Column> _columnsFileUploadHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsFileUploadHistory.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsFileUploadHistory.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsFileUploadHistory.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsFileUploadHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileUploadHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileUploadHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileUploadHistory = new TableInfo("file_upload_history", _columnsFileUploadHistory, _foreignKeysFileUploadHistory, _indicesFileUploadHistory);
        final TableInfo _existingFileUploadHistory = TableInfo.read(_db, "file_upload_history");
        if (! _infoFileUploadHistory.equals(_existingFileUploadHistory)) {
          throw new IllegalStateException("Migration didn't properly handle file_upload_history(com.cyvetec.storage.db.orm.FileUploadHistory).\n"
                  + " Expected:\n" + _infoFileUploadHistory + "\n"
                  + " Found:\n" + _existingFileUploadHistory);
        }
      }
    }, "5ecb6b9d4c62b4e8d3483fa2f4bb6d75", "5ffaa0b4893befc9e170b346445088cb");
    // Builds the open-helper configuration from Room's own: the context and database name come
    // from the builder, and the RoomOpenHelper is the callback that drives create, upgrade and
    // open. A null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so the same callback works with whichever
    // SupportSQLiteOpenHelper implementation it produces.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes notify observing queries. The names must match createAllTables;
   * a table missing here would not trigger a refresh of queries that read from it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "small_icon","home_top_banner","left_top_icon","ab_test","live_record","label_table","danmu_bubble","vip_remind_table","pay_comic_gift_table","data_track_entity","file_upload_history");
  }

  /**
   * Deletes all rows but keeps the tables and room_master_table, so the schema and the identity
   * hash stay valid afterwards.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // getWritableDatabase opens the file if needed, which runs the create or migration callbacks
    // above before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction. Either every table is emptied, or, if one DELETE
      // throws, nothing is committed and the exception propagates after the finally block.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `small_icon`");
      _db.execSQL("DELETE FROM `home_top_banner`");
      _db.execSQL("DELETE FROM `left_top_icon`");
      _db.execSQL("DELETE FROM `ab_test`");
      _db.execSQL("DELETE FROM `live_record`");
      _db.execSQL("DELETE FROM `label_table`");
      _db.execSQL("DELETE FROM `danmu_bubble`");
      _db.execSQL("DELETE FROM `vip_remind_table`");
      _db.execSQL("DELETE FROM `pay_comic_gift_table`");
      _db.execSQL("DELETE FROM `data_track_entity`");
      _db.execSQL("DELETE FROM `file_upload_history`");
      // Without this mark, endTransaction rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back, and the clean-up below runs in both cases.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deleted pages reach the main file before VACUUM. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If this call was nested inside an outer transaction, endTransaction did not finish it, and
      // VACUUM cannot run inside a transaction, so it is skipped and the freed space is not
      // reclaimed by this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: once the field is set, the volatile read avoids locking. On a
   * miss, locking on this database makes concurrent first callers agree on one instance, whose
   * constructor receives this database.
   */
  @Override
  protected AbTestSchemeDao getAbTestSchemeDao() {
    if (_abTestSchemeDao != null) {
      return _abTestSchemeDao;
    } else {
      synchronized(this) {
        // Second check under the lock, because another thread may have created the DAO while this
        // one was waiting.
        if(_abTestSchemeDao == null) {
          _abTestSchemeDao = new AbTestSchemeDao_Impl(this);
        }
        // Returning inside the synchronized block hands back the instance this thread saw under
        // the lock.
        return _abTestSchemeDao;
      }
    }
  }

  @Override
  protected DataTrackDao getDataTrackDao() {
    if (_dataTrackDao != null) {
      return _dataTrackDao;
    } else {
      synchronized(this) {
        if(_dataTrackDao == null) {
          _dataTrackDao = new DataTrackDao_Impl(this);
        }
        return _dataTrackDao;
      }
    }
  }

  @Override
  protected VipRemindDao getVipRemindDao() {
    if (_vipRemindDao != null) {
      return _vipRemindDao;
    } else {
      synchronized(this) {
        if(_vipRemindDao == null) {
          _vipRemindDao = new VipRemindDao_Impl(this);
        }
        return _vipRemindDao;
      }
    }
  }

  @Override
  protected ComicGiftDao getComicGiftDao() {
    if (_comicGiftDao != null) {
      return _comicGiftDao;
    } else {
      synchronized(this) {
        if(_comicGiftDao == null) {
          _comicGiftDao = new ComicGiftDao_Impl(this);
        }
        return _comicGiftDao;
      }
    }
  }

  @Override
  protected OperateEntranceDao getOperateEntranceDao() {
    if (_operateEntranceDao != null) {
      return _operateEntranceDao;
    } else {
      synchronized(this) {
        if(_operateEntranceDao == null) {
          _operateEntranceDao = new OperateEntranceDao_Impl(this);
        }
        return _operateEntranceDao;
      }
    }
  }

  @Override
  protected LiveDao getLiveDao() {
    if (_liveDao != null) {
      return _liveDao;
    } else {
      synchronized(this) {
        if(_liveDao == null) {
          _liveDao = new LiveDao_Impl(this);
        }
        return _liveDao;
      }
    }
  }

  @Override
  protected RecentLabelDao getRecentLabelDao() {
    if (_recentLabelDao != null) {
      return _recentLabelDao;
    } else {
      synchronized(this) {
        if(_recentLabelDao == null) {
          _recentLabelDao = new RecentLabelDao_Impl(this);
        }
        return _recentLabelDao;
      }
    }
  }

  @Override
  protected DanmuBubbleDao getDanmuBubbleDao() {
    if (_danmuBubbleDao != null) {
      return _danmuBubbleDao;
    } else {
      synchronized(this) {
        if(_danmuBubbleDao == null) {
          _danmuBubbleDao = new DanmuBubbleDao_Impl(this);
        }
        return _danmuBubbleDao;
      }
    }
  }

  /**
   * Same lazy pattern as the getters above. FileUploadHistoryDao_Impl is in this package, and its
   * instance is cached in _fileUploadHistoryDao.
   */
  @Override
  protected FileUploadHistoryDao getFileUploadHistoryDao() {
    if (_fileUploadHistoryDao != null) {
      return _fileUploadHistoryDao;
    } else {
      synchronized(this) {
        if(_fileUploadHistoryDao == null) {
          _fileUploadHistoryDao = new FileUploadHistoryDao_Impl(this);
        }
        return _fileUploadHistoryDao;
      }
    }
  }
}
