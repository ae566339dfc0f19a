/*
 * Static accessors over one key-value store opened in single-process mode. They cover reader,
 * danmu, auto-read, guide and profile settings. Most writes use apply and a few use commit. Id
 * lists are stored as JSON arrays, and reward clicks as a comma-separated string. Several methods
 * take a Context only to null-check it, returning a fixed value or skipping the write when it is
 * null.
 */
package com.cyvetec.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;

import java.util.ArrayList;
import java.util.List;

public class BizPreferenceUtils {

    /**
     * Single store instance that every accessor in this class reads and writes.
     */
    private static IKvOperation kvOperation = KvManager.INSTANCE.getKeyValueOperation("com_cyvetec_comic_android", KvMode.SINGLE_PROCESS_MODE);

    public static int getInt(String key, int defaultValue) {
        return kvOperation.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        // apply queues the write rather than waiting for it.
        kvOperation.putInt(key, value).apply();
    }

    public static boolean isDanmuAntiBlocking() {
        return kvOperation.getBoolean("key_danmu_anti_blocking", false);
    }

    public static void clearDanmuAntiBlocking() {
        // commit removes the key synchronously; a later read returns the false default.
        kvOperation.remove("key_danmu_anti_blocking")
                .commit();
    }

    /**
     * A stored value always wins. Only the default changes: true when the A/B test value is "b",
     * otherwise false, and false when the test service is not available.
     */
    public static boolean isDanmuAutoPlay() {
        IAbTestService abTestService = ARouter.getInstance().navigation(IAbTestService.class);
        if (abTestService == null)
            return kvOperation.getBoolean("key_comic_detail_danmu_auto_play", false);
        switch (abTestService.getValue("s_C_B_set")) {
            case "b":
                return kvOperation.getBoolean("key_comic_detail_danmu_auto_play", true);
            default:
                return kvOperation.getBoolean("key_comic_detail_danmu_auto_play", false);
        }
    }

    public static boolean isPostDetailDanmuAutoPlay() {
        return kvOperation.getBoolean("key_post_detail_danmu_auto_play", true);
    }

    public static boolean isComicFlipSwitchOpen() {
        return kvOperation.getBoolean("is_comic_flip_switch_open", true);
    }

    public static void setComicFlipSwitchOpen(boolean open) {
        kvOperation.putBoolean("is_comic_flip_switch_open", open)
                .apply();
    }

    public static boolean isAutoReadGuideShown() {
        // Goes through getBoolean, so it shares the same store and apply-based writes.
        return getBoolean("key_show_auto_read_guide_toast", false);
    }

    public static void setAutoReadGuideShown(boolean shown) {
        putBoolean("key_show_auto_read_guide_toast", shown);
    }

    public static boolean isOpenAutoRead(boolean isDefaultOpen) {
        return getBoolean("key_open_auto_read", isDefaultOpen);
    }

    public static void setOpenAutoRead(boolean isOpen) {
        putBoolean("key_open_auto_read", isOpen);
    }

    public static int getAutoReadSpeed() {
        return getInt("key_auto_read_speed", 2);
    }

    public static void setAutoReadSpeed(int autoReadSpeed) {
        putInt("key_auto_read_speed", autoReadSpeed);
    }

    public static boolean isAutoReadDebug() {
        return getBoolean("key_auto_read_debug", false);
    }

    public static void setAutoReadDebug(boolean autoReadDebug) {
        putBoolean("key_auto_read_debug", autoReadDebug);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return kvOperation.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        kvOperation.putBoolean(key, value).apply();
    }

    public static PageScrollMode getComicPageMode() {
        // The string key takes priority. When it is absent, or PageScrollMode.of cannot map it and
        // gives null, the mode falls back to the integer key read by getDefaultComicPageMode.
        String pageScrollMode = kvOperation.getString("key_comic_page_mode_type", null);
        PageScrollMode mode = pageScrollMode == null ? null : PageScrollMode.of(pageScrollMode);
        return mode == null ? getDefaultComicPageMode() : mode;
    }

    public static PageScrollMode getDefaultComicPageMode() {
        // Stored as the mode's order; when nothing is stored, PageScrollMode.None's order is used.
        return PageScrollMode.of(kvOperation.getInt("key_comic_page_mode", PageScrollMode.None.order));
    }

    public static void setComicPageMode(PageScrollMode pageMode) {
        kvOperation.putInt("key_comic_page_mode", pageMode.order).apply();
    }

    public static void setComicPageModeType(PageScrollMode pageScrollMode) {
        // Saved with toString and read back through PageScrollMode.of(String), so the two must
        // round-trip.
        kvOperation.putString("key_comic_page_mode_type", pageScrollMode.toString()).apply();
    }

    public static boolean isCatalogRedPointShowed() {
        return kvOperation.getBoolean("key_catalog_red_point_showed", false);
    }

    public static void setCatalogRedPointShowed(boolean isCatalogRedPointShowed) {
        kvOperation.putBoolean("key_catalog_red_point_showed", isCatalogRedPointShowed).apply();
    }

    /**
     * 设置话题入口是否展示
     */
    public static void setTopicShortcutShown(Context context, boolean isShown) {
        // The context is only null-checked; a null context skips the write.
        if (context == null) {
            return;
        }
        kvOperation.putBoolean("is_show_topic_shortcut", isShown);
        kvOperation.apply();
    }

    /**
     * 添加点击过打赏图标的漫画id记录
     *
     * @param comicId 漫画id
     */
    public static void addRewardClickedComic(long comicId) {
        String rewardClickedComic = kvOperation.getString("key_comic_detail_reward_clicked", "");
        // Appends the id and a trailing comma. Adding 12 and then 34 gives "12,34,"; adding the
        // same id again repeats it.
        kvOperation.putString("key_comic_detail_reward_clicked", rewardClickedComic + comicId + ",").apply();
    }

    /**
     * 点击过打赏图标的漫画id记录
     *
     * @return 说明该漫画点击过打赏
     */
    public static boolean isRewardClicked(String comicId) {
        // Example: "12,34," becomes ",12,34,", which contains ",34," but not ",3,", so id 3 does
        // not match.
        String rewardClickedComic = kvOperation.getString("key_comic_detail_reward_clicked", "");
        // Matches whole comma-separated entries only.
        return ("," + rewardClickedComic).contains("," + comicId + ",");
    }

    public static boolean isSlideUpGuideShown() {
        return getBoolean("key_slide_up_guide", false);
    }

    public static void markSlideUpGuideShown() {
        putBoolean("key_slide_up_guide", true);
    }

    public static boolean isAiGuideAnimShown() {
        return kvOperation.getBoolean("key_show_ai_guide_anim", true);
    }

    public static void setAiGuideAnimShown(boolean isAiGuideAnimShown) {
        kvOperation.putBoolean("key_show_ai_guide_anim", isAiGuideAnimShown).apply();
    }

    public static void addAiAccessToastId(long ticketId) {
        // Ids of zero or below are ignored. Otherwise the stored list is read, appended to and
        // written back as JSON; duplicates are kept.
        if (ticketId <= 0) {
            return;
        }
        List<Long> ids = getAiAccessToastIds();
        ids.add(ticketId);
        kvOperation.putString("key_show_ai_access_toast", GsonUtil.toPrettyJsonLegacy(ids))
                .apply();
    }

    public static List<Long> getAiAccessToastIds() {
        // When nothing is stored or the parsed list is null or empty, a new ArrayList is returned,
        // so callers such as addAiAccessToastId can always add to it.
        List<Long> ids = GsonUtil.fromJsonLegacy(kvOperation.getString("key_show_ai_access_toast", ""), new TypeToken<List<Long>>() {
        }.getType());
        return Utility.isEmpty(ids) ? new ArrayList<>() : ids;
    }

    public static boolean isAppUpdatedInstall(Context context) {
        if (context == null) {
            return false;
        }
        return kvOperation.getBoolean("key_is_app_updated_install", false);
    }

    public static boolean isOpenTimeGuide(Context context) {
        if (context == null) {
            return false;
        }
        // True while the counter is 0 or 1, e.g. a value of 2 gives false.
        return kvOperation.getInt("open_time_guide", 0) <= 1;
    }

    public static boolean isTopicPageTicketGuideShown(Context context) {
        // A null context returns true, the same answer as when the guide has been marked shown.
        if (context == null) {
            return true;
        }
        return kvOperation.getBoolean("key_topic_page_ticket_guide", false);
    }

    public static void markTopicPageTicketGuideShown(Context context) {
        if (context == null) {
            return;
        }
        kvOperation.putBoolean("key_topic_page_ticket_guide", true);
        // commit persists the mark synchronously.
        kvOperation.commit();
    }

    public static void incrementAppStoreCommentDialogCount(Context context) {
        if (context == null) {
            return;
        }
        // Read-modify-write of the counter, e.g. 3 becomes 4, after a null check on the context.
        int currentCount = kvOperation.getInt("app_store_comment_dialog_show", 0);
        kvOperation.putInt("app_store_comment_dialog_show", currentCount + 1);
        kvOperation.apply();
    }

    public static boolean isNewComicLinkPostGuideShown() {
        return getBoolean("key_new_comic_link_post_guide", false);
    }

    public static void markNewComicLinkPostGuideShown() {
        putBoolean("key_new_comic_link_post_guide", true);
    }

    public static boolean isSyncReadComic(Context context) {
        if (context == null) {
            // A null context returns true, the same answer as after markSyncReadComic.
            return true;
        }
        return kvOperation.getBoolean("key_sync_read_comic", false);
    }

    public static void markSyncReadComic(Context context) {
        if (context == null) {
            return;
        }
        kvOperation.putBoolean("key_sync_read_comic", true);
        kvOperation.commit();
    }

    public static boolean isDanmuNoEmoji() {
        return kvOperation.getBoolean("key_comic_detail_danmu_no_emoji", false);
    }

    public static int getDanmuPlaySpeed() {
        // Defaults to 5 when no speed is stored.
        return kvOperation.getInt("key_comic_detail_danmu_play_speed", 5);
    }

    public static int getDanmuColorAlpha() {
        // Defaults to 50 when no alpha is stored.
        return kvOperation.getInt("key_comic_detail_danmu_color_alpha", 50);
    }

    public static boolean isMixHomeOpen(Context context) {
        return kvOperation.getBoolean("key_mix_home_open", false);
    }

    public static boolean isMixHomeClosedByUser(Context context) {
        return kvOperation.getBoolean("key_mix_home_closed_by_user", false);
    }

    /** Whether tapping the edge areas of the comic reader scrolls a page; on unless turned off. */
    public static boolean isTapToScrollEnabled() {
        return kvOperation.getBoolean("key_tap_to_scroll_enabled", true);
    }

    public static int getDataLocalCategory(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 when the context is null or nothing is stored.
        return kvOperation.getInt("key_data_local_category", 0);
    }

    public static void saveMainProfileShowId(int profileId) {
        // Same pattern as addAiAccessToastId: non-positive ids are ignored, and the list is read,
        // appended to and saved as JSON.
        if (profileId <= 0) {
            return;
        }
        List<Integer> ids = getMainProfileShowIds();
        ids.add(profileId);
        kvOperation.putString("key_mainprofile_show_ids", GsonUtil.toPrettyJsonLegacy(ids))
                .apply();
    }

    public static List<Integer> getMainProfileShowIds() {
        List<Integer> ids = GsonUtil.fromJsonLegacy(kvOperation.getString("key_mainprofile_show_ids", ""), new TypeToken<List<Integer>>() {
        }.getType());
        // Returns a fresh mutable list when nothing usable is stored.
        return Utility.isEmpty(ids) ? new ArrayList<>() : ids;
    }

    public static void saveMainProfileLabelShowId(int profileId) {
        // Same read-append-write as saveMainProfileShowId, under a separate key.
        if (profileId <= 0) {
            return;
        }
        List<Integer> ids = getMainProfileLabelShowIds();
        ids.add(profileId);
        kvOperation.putString("key_mainprofile_label_show_ids", GsonUtil.toPrettyJsonLegacy(ids))
                .apply();
    }

    public static List<Integer> getMainProfileLabelShowIds() {
        List<Integer> ids = GsonUtil.fromJsonLegacy(kvOperation.getString("key_mainprofile_label_show_ids", ""), new TypeToken<List<Integer>>() {
        }.getType());
        // Returns a fresh mutable list when nothing usable is stored.
        return Utility.isEmpty(ids) ? new ArrayList<>() : ids;
    }
}
