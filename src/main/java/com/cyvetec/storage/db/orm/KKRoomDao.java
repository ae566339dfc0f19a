/*
 * Defines the app's Room database file and its schema upgrade path from version 1 to 14.
 * buildDatabase registers one Migration per version step, and Room chains them to bring an older
 * file up to date; for example, a version 11 file runs the 11-12, 12-13 and 13-14 steps in turn.
 * Room's generated subclass implements each abstract getter, which returns the DAO for one group
 * of tables. DaoManager builds the single instance in use.
 */
package com.cyvetec.storage.db.orm;

import android.app.Application;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftDao;
import com.cyvetec.storage.db.orm.dao.AbTestSchemeDao;
import com.cyvetec.storage.db.orm.dao.DanmuBubbleDao;
import com.cyvetec.storage.db.orm.dao.DataTrackDao;
import com.cyvetec.storage.db.orm.dao.LiveDao;
import com.cyvetec.storage.db.orm.dao.OperateEntranceDao;
import com.cyvetec.storage.db.orm.dao.RecentLabelDao;
import com.cyvetec.storage.db.orm.dao.VipRemindDao;

public abstract class KKRoomDao extends RoomDatabase implements IKeepClass {

  private final static String TAG = "KKDao";

  private static final String DATABASE_NAME = "kkmh-room.db";
  /**
   * The current schema version; adding a step means raising this number and registering a new
   * Migration that starts from the previous one.
   */
  public static final int VERSION = 14;

  /**
   * Room chooses which migrations to run by their start and end versions, not by the order they
   * are added. If no registered path leads from a file's version to the current one, Room fails
   * when the database is opened, because this builder does not ask for destructive fallback.
   */
  public static KKRoomDao buildDatabase(Application context) {
    return Room.databaseBuilder(context, KKRoomDao.class, DATABASE_NAME)
        .addMigrations(MIGRATION_1_2)
        .addMigrations(MIGRATION_2_3)
        .addMigrations(MIGRATION_3_4)
        .addMigrations(MIGRATION_4_5)
        .addMigrations(MIGRATION_5_6)
        .addMigrations(MIGRATION_6_7)
        .addMigrations(MIGRATION_7_8)
        .addMigrations(MIGRATION_8_9)
        .addMigrations(MIGRATION_9_10)
        .addMigrations(MIGRATION_10_11)
        .addMigrations(MIGRATION_11_12)
        .addMigrations(MIGRATION_12_13)
        .addMigrations(MIGRATION_13_14)
        .build();
  }

  //region ------------Dao------------
  protected abstract AbTestSchemeDao getAbTestSchemeDao();

  protected abstract DataTrackDao getDataTrackDao();

  protected abstract VipRemindDao getVipRemindDao();

  protected abstract ComicGiftDao getComicGiftDao();

  protected abstract OperateEntranceDao getOperateEntranceDao();

  protected abstract LiveDao getLiveDao();

  protected abstract RecentLabelDao getRecentLabelDao();

  protected abstract DanmuBubbleDao getDanmuBubbleDao();

  protected abstract FileUploadHistoryDao getFileUploadHistoryDao();

  //endregion

  //region  ------------Migration------------

  private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 1-2 begin");
      // IF NOT EXISTS lets this step run even on a file that already has the danmu_bubble table.
      database.execSQL("CREATE TABLE IF NOT EXISTS `danmu_bubble` ("
              + "`_ID` INTEGER NOT NULL, `title` TEXT, `image_url` TEXT, "
              + "`bubble_type` INTEGER NOT NULL, "
              + "`bubble_order` INTEGER NOT NULL, "
              + "`bubble_status` INTEGER NOT NULL, "
              + "`bubble_privilege` INTEGER NOT NULL, "
              + "`font_color` TEXT, `invalid_text` TEXT, PRIMARY KEY(`_ID`))");
      Log.i(TAG, "<---- migrate 1-2 end");
    }
  };

  private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 2-3 begin");
      // Existing rows are deleted before the new columns are added, so every row after this step
      // is written with the new fields. SQLite requires the DEFAULT 0 when it adds a NOT NULL
      // column.
      database.execSQL("DELETE FROM `danmu_bubble`");
      database.execSQL("ALTER TABLE `danmu_bubble` ADD `stretch_position` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `danmu_bubble` ADD `image_width` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `danmu_bubble` ADD `image_height` INTEGER NOT NULL DEFAULT 0");
      Log.i(TAG, "<---- migrate 2-3 end");
    }
  };

  private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 3-4 begin");
      // The ALTER statements require ad_data_upload to exist at version 3; if they throw, the
      // migration stops and the database does not open. Rows that existed before get 0 for type
      // and NULL for the two text columns.
      database.execSQL("ALTER TABLE `ad_data_upload` ADD `type` INTEGER NOT NULL DEFAULT 0");
      database.execSQL("ALTER TABLE `ad_data_upload` ADD `pk` TEXT ");
      database.execSQL("ALTER TABLE `ad_data_upload` ADD `ad_model` TEXT ");
      Log.i(TAG, "<---- migrate 3-4 end");
    }
  };

  private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 4-5 begin");
      // AUTOINCREMENT stops _id values from being reused after rows are deleted.
      database.execSQL("CREATE TABLE IF NOT EXISTS `vip_remind_table` ("
              + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
              + "`banner_level` INTEGER NOT NULL, "
              + "`topic_id` INTEGER NOT NULL, "
              + "`text_type` INTEGER NOT NULL, "
              + "`show_times` INTEGER NOT NULL, "
              + "`last_update_time` INTEGER NOT NULL, "
              + "`title` TEXT)");
      Log.i(TAG, "<---- migrate 4-5 end");
    }
  };

  private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 5-6 begin");
      // Creates the label table, keyed by label name, and then drops recent_tag; no rows are
      // copied from the old table into the new one.
      database.execSQL("CREATE TABLE IF NOT EXISTS `label_table` ("
              + "`label_name` TEXT NOT NULL, "
              + "`search_time` INTEGER NOT NULL, "
              + "`label_id` INTEGER NOT NULL, "
              + "PRIMARY KEY(`label_name`))");

      database.execSQL("DROP TABLE recent_tag");
      Log.i(TAG, "<---- migrate 5-6 end");
    }
  };

  private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 6-7 begin");
      // Rows that existed before this step get 0 for no_privilege_type and NULL for
      // right_top_image.
      database.execSQL("ALTER TABLE `danmu_bubble` ADD `no_privilege_type` INTEGER NOT NULL DEFAULT 0 ");
      database.execSQL("ALTER TABLE `danmu_bubble` ADD `right_top_image` TEXT ");
      Log.i(TAG, "<---- migrate 6-7 end");
    }
  };

  private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 7-8 begin");
      // activity_id is the primary key, so the table holds at most one row per activity.
      database.execSQL("CREATE TABLE IF NOT EXISTS `pay_comic_gift_table` ("
              + "`activity_id` TEXT NOT NULL, "
              + "`first_show_time` INTEGER NOT NULL, "
              + "`isFirstShow` INTEGER NOT NULL, "
              + "`clickBigGiftTime` INTEGER NOT NULL, "
              + "`clickSmallGiftTime` INTEGER NOT NULL, "
              + "PRIMARY KEY(`activity_id`))");
      Log.i(TAG, "<---- migrate 7-8 end");
    }
  };

  private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 8-9 begin");
      // Rows already in ad_history get 0 in both new columns.
      database.execSQL("ALTER TABLE `ad_history` ADD COLUMN `insert_index` INTEGER NOT NULL DEFAULT 0 ");
      database.execSQL("ALTER TABLE `ad_history` ADD COLUMN `is_show` INTEGER NOT NULL DEFAULT 0 ");
      Log.i(TAG, "<---- migrate 8-9 end");
    }
  };

  private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 9-10 begin");
      // The _ID is assigned by AUTOINCREMENT; uploadTime is required, while the content and event
      // id can be NULL.
      database.execSQL("CREATE TABLE IF NOT EXISTS `data_track_entity` ("
              + "`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
              + "`uploadTime` INTEGER NOT NULL, "
              + "`dataContent` TEXT, "
              + "`eventId` TEXT)");
      Log.i(TAG, "<---- migrate 9-10 end");
    }
  };

  private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 10-11 begin");
      // Every column is NOT NULL, and the text primary key allows one row per local_key.
      database.execSQL("CREATE TABLE IF NOT EXISTS `file_upload_history` ("
              + "`local_key` TEXT PRIMARY KEY NOT NULL, "
              + "`remote_key` TEXT NOT NULL, "
              + "`url` TEXT NOT NULL, "
              + "`timestamp` INTEGER NOT NULL)");
    }
  };

  private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 11-12 begin");
      // Each record is keyed by its integer id, and every column is required.
      database.execSQL("CREATE TABLE IF NOT EXISTS `kk_live_record` ("
              + "`id` INTEGER PRIMARY KEY NOT NULL, "
              + "`uid` INTEGER NOT NULL, "
              + "`flower_count` INTEGER NOT NULL, "
              + "`sharedCount` INTEGER NOT NULL, "
              + "`got_pre_order_award` INTEGER NOT NULL)");
    }
  };

  //增加点击时间字段
  private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
      Log.i(TAG, "----> migrate 12-13 begin");
      // Unlike the earlier ADD statements, click_time can be NULL but has a default of 0, so rows
      // written before this step read back as 0.
      database.execSQL("ALTER TABLE vip_remind_table ADD COLUMN click_time INTEGER DEFAULT 0");
      Log.i(TAG, "<---- migrate 12-13 end");
    }
  };

    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            Log.i(TAG, "----> migrate 13-14 begin");
            // IF EXISTS lets this step succeed whether or not these tables were ever created; any
            // data in them is discarded.
            database.execSQL("DROP TABLE IF EXISTS `ad_history`");
            database.execSQL("DROP TABLE IF EXISTS `ad_data_upload`");
        }
    };

  //endregion
}
