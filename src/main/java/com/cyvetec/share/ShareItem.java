/*
 * Holds the fields of one share entry, plus two static registries, one keyed by numeric id and one
 * by string key. Lookups return copies rather than the stored instances.
 */
package com.cyvetec.share;

import java.util.HashMap;
import java.util.Map;

public class ShareItem {
    private static Map<Integer, ShareItem> itemsById = new HashMap<>();
    private static Map<String, ShareItem> itemsByKey = new HashMap<>();

    public static boolean containsId(int id) {
        return itemsById.containsKey(id);
    }

    /**
     * Returns a fresh copy, so callers can change the title or flags without touching the registry
     * entry; returns null when the key is absent.
     */
    public static ShareItem findByKey(String key) {
        ShareItem item = itemsByKey.get(key);
        if (item != null) {
            return new ShareItem(item);
        }
        return null;
    }

    public static ShareItem getPosterItem() {
        return ShareItem.findByKey("poster");
    }

    public static ShareItem findById(int id) {
        if (containsId(id)) {
            return new ShareItem(itemsById.get(id));
        }
        return null;
    }

    /**
     * Copies the four public fields; the string references are shared, which is harmless because
     * String is immutable.
     */
    public ShareItem(ShareItem obj) {
        title = obj.title;
        iconRes = obj.iconRes;
        trackKey = obj.trackKey;
        showGuide = obj.showGuide;
    }

    public ShareItem() {
    }

    public String trackKey;
    public String title;
    public int iconRes;
    public boolean showGuide;

    /**
     * Every item reports -1 here.
     */
    public int getSortOrder() {
        return -1;
    }
}
