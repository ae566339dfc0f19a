/*
 * Describes one entry of the share panel, either a channel or an extra action, with an icon,
 * title, key and optional share parameters. Two static tables built at class load hold template
 * entries: channels by numeric id and extra actions by string key. The lookup and factory methods
 * hand out copies, so callers can change a title or params without altering the templates.
 */
package com.cyvetec.library.share.biz;

import com.cyvetec.library.base.inteceptor.Interceptor;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.social.api.share.ShareParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareItem {
    public int itemId = 0;
    public String title;
    public int iconRes;
    public ShareParams params;
    /**
     * Every item, including each copy, starts with its own empty list, because the copy
     * constructor does not carry interceptors over.
     */
    public List<Interceptor<ShareParams>> interceptors = new ArrayList<>();
    public String key;
    public boolean showGuide;

    /**
     * Holds only channel templates, whose ids match the types in ShareConstant. isValidId checks
     * this map alone, so ids of keyed actions, such as 6 for copyUrl, are not valid here.
     */
    private static Map<Integer, ShareItem> itemsById = new HashMap<>();
    private static Map<String, ShareItem> itemsByKey = new HashMap<>();

    static {
        // 分享渠道与附加操作的配置表
        itemsById.put(8, new ShareItem(R.drawable.ic_share_world, R.string.share_2_world, 8, "World", false));
        itemsById.put(1, new ShareItem(R.drawable.ic_share_wechat, R.string.share_2_wechat, 1, "WeChat", false));
        itemsById.put(3, new ShareItem(R.drawable.ic_share_qq, R.string.share_2_qq, 3, "QQ", false));
        itemsById.put(4, new ShareItem(R.drawable.ic_share_qzone, R.string.share_2_qzone, 4, "QZone", false));
        itemsById.put(2, new ShareItem(R.drawable.ic_share_moments, R.string.share_2_friend_circle, 2, "Moments", false));
        itemsById.put(5, new ShareItem(R.drawable.ic_share_weibo, R.string.share_2_weibo, 5, "Weibo", false));
        // Keyed actions carry their own item ids, and only poster sets showGuide, which the
        // adapter uses for its first-use guide badge.
        itemsByKey.put("copyUrl", new ShareItem(R.drawable.ic_share_copy_link, R.string.share_2_copy, 6, "copyUrl", false));
        itemsByKey.put("report", new ShareItem(R.drawable.ic_share_report, R.string.share_2_item_report, 0, "report", false));
        itemsByKey.put("shortcut", new ShareItem(R.drawable.ic_share_shortcut, R.string.share_2_short_cut, 7, "shortcut", false));
        itemsByKey.put("poster", new ShareItem(R.drawable.ic_share_poster, R.string.share_2_poster, 10, "poster", true));
    }

    public static boolean isValidId(int id) {
        return itemsById.containsKey(id);
    }

    /**
     * Returns null for an unknown key.
     */
    public static ShareItem ofKey(String key) {
        ShareItem item = itemsByKey.get(key);
        if (item != null) {
            return new ShareItem(item);
        }
        return null;
    }

    public static ShareItem copyById(int id) {
        if (isValidId(id)) {
            return new ShareItem(itemsById.get(id));
        }
        return null;
    }

    /**
     * Replaces the template title on the fresh copy with the given one.
     */
    public static ShareItem createReport(String title) {
        ShareItem report = ofKey("report");
        report.title = title;
        return report;
    }

    public static ShareItem createShortcut() {
        return ofKey("shortcut");
    }

    public static ShareItem createPoster() {
        return ofKey("poster");
    }

    public ShareItem(int iconRes, String title, String key) {
        this.title = title;
        this.iconRes = iconRes;
        this.key = key;
    }

    /**
     * Shallow copy: params refers to the same object as the source.
     */
    public ShareItem(ShareItem that) {
        this.itemId = that.itemId;
        this.title = that.title;
        this.iconRes = that.iconRes;
        this.key = that.key;
        this.params = that.params;
        this.showGuide = that.showGuide;
    }

    public ShareItem() {
    }

    /**
     * Resolves the title resource at construction time, which for the static tables happens when
     * the class is first loaded.
     */
    public ShareItem(int iconRes, int titleRes, String key) {
        this(iconRes, ResourcesUtils.getString(titleRes), key);
    }

    public ShareItem(int iconRes, int titleRes, int itemId, String key, boolean showGuide) {
        this(iconRes, titleRes, key);
        this.itemId = itemId;
        this.key = key;
        this.showGuide = showGuide;
    }

    public int getItemId() {
        return itemId;
    }
}
