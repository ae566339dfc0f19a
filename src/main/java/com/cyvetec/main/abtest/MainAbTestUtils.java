/*
 * Maps bottom tab ids to their icon drawables and sets the visible order of tabs. getTabIds lays
 * out ids 0, 2 and 3 at positions 0 to 2. getTabIcon and the drawable helpers choose the pressed
 * or normal resource from two switch tables, and both tables answer 0 for id 1 and for unknown
 * ids. normalizeTab folds id 1 onto 0, getDefaultTab always answers 0, and hasUnread reads the
 * subscribe unread count.
 */
package com.cyvetec.main.abtest;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public final class MainAbTestUtils {
    public static void prepare(){

    }

    /**
     * Returns true only for a strictly positive count, so a count of zero or less gives false.
     */
    public static boolean hasUnread() {
        return UnReadManager.getInstance().getSubscribeUnread() > 0;
    }

    /**
     * The resource id comes from getPressedTabIcon, so id 1 and unknown ids pass 0 to
     * getDrawableById.
     */
    public static Drawable getPressedTabDrawable(int tabId) {
        return UIUtil.getDrawableById(getPressedTabIcon(tabId));
    }

    public static Drawable getNormalTabDrawable(int tabId) {
        return UIUtil.getDrawableById(getNormalTabIcon(tabId));
    }

    public static int getDefaultTab(){
        return 0;
    }

    /**
     * For example, 1 becomes 0 and 2 stays 2. Every other value, negatives included, is returned
     * unchanged.
     */
    public static int normalizeTab(int tabId) {
        if (tabId == 1) {
            return 0;
        }
        return tabId;
    }

    public static int getTabIcon(int tabId, boolean selected) {
        if (selected) {
            return getPressedTabIcon(tabId);
        } else {
            return getNormalTabIcon(tabId);
        }
    }

    /**
     * The key is the display position and the value is the tab id, giving 0→0, 1→2 and 2→3. Tab id
     * 1 never appears, so callers that look up by position get only these three ids.
     */
    public static SparseArray<Integer> getTabIds() {
        SparseArray<Integer> tabs = new SparseArray<>();
        List<Integer> ids = new ArrayList<>();
        ids.add(0);
        ids.add(2);
        ids.add(3);
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            // Keys are positions taken from the list index, so they are always consecutive from 0.
            tabs.put(i, ids.get(i));
        }
        return tabs;
    }

    public static void clearSavedFragmentId(int id) {
        DefaultSharePrefUtil.putInt("key_saved_fragment_id", -1);
    }

    /**
     * Returns 0 instead of a drawable resource id for tab 1 and for any id outside 0 to 3.
     * getNormalTabIcon below follows the same table shape.
     */
    public static int getPressedTabIcon(int tabId) {
        switch (tabId) {
            case 0:
                return R.drawable.ic_tabbar_home_pressed;
            case 1:
                return 0;
            case 2:
                return R.drawable.ic_tabbar_bookshelf_pressed;
            case 3:
                return R.drawable.ic_tabbar_me_pressed;
            default:
                return 0;
        }
    }

    public static int getNormalTabIcon(int tabId) {
        switch (tabId) {
            case 0:
                return R.drawable.ic_tabbar_home_normal;
            case 1:
                return 0;
            case 2:
                return R.drawable.ic_tabbar_bookshelf_normal;
            case 3:
                return R.drawable.ic_tabbar_me_normal;
            default:
                return 0;
        }
    }

}
