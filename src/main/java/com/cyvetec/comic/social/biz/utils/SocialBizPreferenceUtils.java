/*
 * Keeps the social feature's settings in one key-value store. Server configs are turned into JSON
 * with GsonUtil and saved as strings. Danmu display options, the shield size, the newest message
 * since value and saved reply data are stored as primitives or raw strings. Each getter passes its
 * own default for an absent key, so the defaults live in this class and not in the store. The
 * public key constants let callers read values through the generic getString and getInt.
 */
package com.cyvetec.comic.social.biz.utils;

import android.content.Context;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.community.bean.remote.InsertFeedConfig;
import com.cyvetec.community.bean.remote.UgcPostConfig;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

/**
 * Function:社交业务部分的SharedPreferences操作
 */
public class SocialBizPreferenceUtils {
    /**
     * One store, opened in single-process mode when the class is first loaded, backs every key in
     * this class and is reused by all reads and writes.
     */
    private static IKvOperation prefs = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_android",
            KvMode.SINGLE_PROCESS_MODE);

    /**
     * 插入 Feed 的配置
     */
    private static final String KEY_INSERT_FEED_CONFIG                  = "key_insert_feed_config";
    /**
     * Holds the JSON form of UgcPostConfig written by saveUgcPostConfig.
     */
    private static final String KEY_UGC_POST_CONFIG                     = "key_ugc_post_config";
    private static final String KEY_VIDEO_MAX_SIZE_CONFIG               = "key_video_max_size_config";

    /**
     * Public so that callers can read the value saved by saveShieldSize through getInt with their
     * own default.
     */
    public static final String  KEY_SHIELD_SIZE                         = "key_shield_size";// int
    // key 是否随机漫画详情弹幕的位置
    public static final String  KEY_COMIC_DETAIL_DANMU_POS_RANDOM       = "key_comic_detail_danmu_pos_random";
    // key 漫画详情弹幕的气泡样式号
    public static final String  KEY_COMIC_DETAIL_DANMU_BUBBLE_ID        = "key_comic_detail_danmu_bubble_id";
    // key 漫画详情弹幕的开关
    public static final String  KEY_COMIC_DETAIL_DANMU_SWITCH           = "key_comic_detail_danmu_switch";

    // key 是否开启弹幕防挡人
    public static final String  KEY_DANMU_ANTI_BLOCKING                 = "key_danmu_anti_blocking";
    // key 漫画详情弹幕是否自动播放
    public static final String KEY_COMIC_DETAIL_DANMU_AUTO_PLAY         = "key_comic_detail_danmu_auto_play";
    // key 帖子详情弹幕是否自动播放
    public static final String KEY_POST_DETAIL_DANMU_AUTO_PLAY          = "key_post_detail_danmu_auto_play";
    //key 漫画详情弹幕是否不允许使用Emoji
    private static final String KEY_COMIC_DETAIL_DANMU_NO_EMOJI         = "key_comic_detail_danmu_no_emoji";
    // key 漫画详情弹幕播放速度
    public static final String  KEY_COMIC_DETAIL_DANMU_PLAY_SPEED       = "key_comic_detail_danmu_play_speed";
    // key 漫画详情弹幕透明度
    private static final String KEY_COMIC_DETAIL_DANMU_COLOR_ALPHA      = "key_comic_detail_danmu_color_alpha";
    // key 是否使用全部弹幕气泡
    public static final String  KEY_USE_ALL_DANMU_BUBBLE                = "key_use_all_danmu_bubble";

    /**
     * Written with putLong and read with getLong under this key. A missing entry reads as 0.
     */
    public static final String KEY_MSG_NOTI_MAX_SINCE = "key_msg_noti_max_since";

    /**
     * Holds a caller-supplied JSON string as is. This class never parses it.
     */
    public static final String KEY_SAVE_POST_REPLY_DATA                 = "key_save_post_reply_data";

    /**
     * Serializes the whole config with GsonUtil and overwrites any earlier JSON under the same
     * key. getInsertFeedConfig reverses this.
     */
    public static void saveInsertFeedConfig(InsertFeedConfig insertFeedConfig) {
        String insertFeedJson = GsonUtil.toJson(insertFeedConfig);
        prefs.putString(KEY_INSERT_FEED_CONFIG, insertFeedJson).apply();
    }

    public static InsertFeedConfig getInsertFeedConfig() {
        // The null default tells "never saved" apart from a stored value, so a missing entry
        // returns null instead of being parsed.
        String insertFeedJson = getString(KEY_INSERT_FEED_CONFIG, null);
        if (insertFeedJson != null) {
            return GsonUtil.fromJson(insertFeedJson, InsertFeedConfig.class);
        }
        return null;
    }

    /**
     * Generic read, used by getInsertFeedConfig and by callers holding one of the public keys.
     */
    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void saveUgcPostConfig(UgcPostConfig config) {
        String json = GsonUtil.toJson(config);
        prefs.putString(KEY_UGC_POST_CONFIG, json).apply();
    }

    /**
     * 保存视频上传大小配置
     */
    public static void saveVideoMaxSizeConfig(int maxSize) {
        prefs.putInt(KEY_VIDEO_MAX_SIZE_CONFIG, maxSize).apply();
    }

    /**
     * Generic int read for callers holding a public key such as KEY_SHIELD_SIZE. The caller picks
     * the default.
     */
    public static int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public static void saveShieldSize(int shieldSize) {
        prefs.putInt(KEY_SHIELD_SIZE, shieldSize).apply();
    }

    /**
     * Returns false until setComicDetailDanmuPosRandom has stored a value.
     */
    public static boolean isComicDetailDanmuPosRandom() {
        return prefs.getBoolean(KEY_COMIC_DETAIL_DANMU_POS_RANDOM, false);
    }

    /**
     * This setter and setComicDetailDanmuBubbleId finish with apply. Most danmu setters below use
     * commit instead.
     */
    public static void setComicDetailDanmuPosRandom(boolean pos) {
        prefs.putBoolean(KEY_COMIC_DETAIL_DANMU_POS_RANDOM, pos).apply();
    }

    public static void setComicDetailDanmuBubbleId(int id) {
        prefs.putInt(KEY_COMIC_DETAIL_DANMU_BUBBLE_ID, id).apply();
    }

    /**
     * Returns 0 when no bubble id has been stored.
     */
    public static int getComicDetailDanmuBubbleId() {
        return prefs.getInt(KEY_COMIC_DETAIL_DANMU_BUBBLE_ID, 0);
    }

    public static void setComicDetailDanmuSwitch(boolean danmuSwitch) {
        // Danmu display switches use commit rather than apply, unlike the config writes above.
        prefs.putBoolean(KEY_COMIC_DETAIL_DANMU_SWITCH, danmuSwitch).commit();
    }

    /**
     * Defaults to true, so danmu counts as switched on until a false value is stored.
     */
    public static boolean isComicDetailDanmuSwitch() {
        return prefs.getBoolean(KEY_COMIC_DETAIL_DANMU_SWITCH, true);
    }

    public static void setDanmuAntiBlocking(boolean enable) {
        prefs.putBoolean(KEY_DANMU_ANTI_BLOCKING, enable).commit();
    }

    public static boolean isDanmuAntiBlocking() {
        return prefs.getBoolean(KEY_DANMU_ANTI_BLOCKING, false);
    }

    public static void setComicDetailDanmuAutoPlay(boolean danmuAutoPlay) {
        prefs.putBoolean(KEY_COMIC_DETAIL_DANMU_AUTO_PLAY, danmuAutoPlay).commit();
    }

    public static boolean isComicDetailDanmuAutoPlay() {
        // AB 实验组为 "b" 时默认开启，其他情况下默认关闭
        IAbTestService abTestService = ARouter.getInstance().navigation(IAbTestService.class);
        // ARouter may return null when no AB test service is available. In that case the default
        // is false.
        if (abTestService == null) {
            return prefs.getBoolean(KEY_COMIC_DETAIL_DANMU_AUTO_PLAY, false);
        }

        // The experiment group only chooses the default. Once setComicDetailDanmuAutoPlay has
        // stored a value, every branch returns that stored value.
        String value = abTestService.getValue("s_C_B_set");
        switch (value) {
            case "b":
                return prefs.getBoolean(KEY_COMIC_DETAIL_DANMU_AUTO_PLAY, true);
            default:
                return prefs.getBoolean(KEY_COMIC_DETAIL_DANMU_AUTO_PLAY, false);
        }
    }

    public static void setPostDetailDanmuAutoPlay(boolean danmuAutoPlay) {
        prefs.putBoolean(KEY_POST_DETAIL_DANMU_AUTO_PLAY, danmuAutoPlay).commit();
    }

    /**
     * Defaults to true, unlike the comic detail flag, whose default depends on the AB test group.
     */
    public static boolean isPostDetailDanmuAutoPlay() {
        return prefs.getBoolean(KEY_POST_DETAIL_DANMU_AUTO_PLAY, true);
    }

    public static void setComicDetailDanmuNoEmoji(boolean danmuEnjoyEmoji) {
        prefs.putBoolean(KEY_COMIC_DETAIL_DANMU_NO_EMOJI, danmuEnjoyEmoji).commit();
    }

    public static boolean isComicDetailDanmuNoEmoji() {
        return prefs.getBoolean(KEY_COMIC_DETAIL_DANMU_NO_EMOJI, false);
    }

    public static void setComicDetailDanmuPlaySpeed(int danmuPlaySpeed) {
        prefs.putInt(KEY_COMIC_DETAIL_DANMU_PLAY_SPEED, danmuPlaySpeed).commit();
    }

    public static void setComicDetailDanmuColorAlpha(int danmuColorAlpha) {
        prefs.putInt(KEY_COMIC_DETAIL_DANMU_COLOR_ALPHA, danmuColorAlpha).commit();
    }

    public static void setUseAllDanmuBubble(boolean useAllBubble) {
        prefs.putBoolean(KEY_USE_ALL_DANMU_BUBBLE, useAllBubble).commit();
    }

    /**
     * Defaults to true when never set.
     */
    public static boolean isUseAllDanmuBubble() {
        return prefs.getBoolean(KEY_USE_ALL_DANMU_BUBBLE, true);
    }

    // 存储本地最新一条消息的since
    public static void saveMsgNotiMaxSince(Context context,long since) {
        // The context is only checked for null and not otherwise used. A null context skips the
        // write and leaves the previous value in place.
        if (context == null) {
            return;
        }
        // Written as two steps: putLong stages the value, then apply on the store persists it. The
        // other setters chain apply or commit onto the put instead.
        prefs.putLong(KEY_MSG_NOTI_MAX_SINCE, since);
        prefs.apply();
    }

    //获取本地最新一条消息的since
    public static long getMsgNotiMaxSince(Context context) {
        // A null context yields 0, the same value returned when nothing is stored.
        if (context == null) {
            return 0;
        }
        return prefs.getLong(KEY_MSG_NOTI_MAX_SINCE, 0);
    }


    public static void setSavePostReplyData(String jsonData){
        prefs.putString(KEY_SAVE_POST_REPLY_DATA, jsonData).apply();
    }

    /**
     * Returns an empty string rather than null when nothing was saved.
     */
    public static String getSavePostReplyData(){
        return prefs.getString(KEY_SAVE_POST_REPLY_DATA, "");
    }
}
