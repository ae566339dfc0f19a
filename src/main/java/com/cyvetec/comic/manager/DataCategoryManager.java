/*
 * Process-wide singleton that reads the reader's data category from BizPreferenceUtils and maps it
 * to localized edition, English and type names. It also keeps a weakly referenced listener list
 * that notifyCategoryChanged walks to pass on a new category id. Notifying writes nothing: every
 * getter reads the stored value afresh through getCategory, so the stored preference decides what
 * the name getters return.
 */
package com.cyvetec.comic.manager;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.utils.BizPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataCategoryManager {
    private static DataCategoryManager instance = null;
    /**
     * Weak references let a listener be collected without calling removeListener; cleared entries
     * stay in the list and every loop skips them. All access locks on this list.
     */
    private final List<WeakReference<DataCategoryChangeListener>> listeners = new ArrayList();

    public interface DataCategoryChangeListener {
        void onCategoryChanged(int i);
    }

    private DataCategoryManager() {
    }

    /**
     * The null check and creation both run under the class lock, so only one instance is ever
     * built.
     */
    public static DataCategoryManager getInstance() {
        DataCategoryManager dataCategoryManager;
        synchronized (DataCategoryManager.class) {
            if (instance == null) {
                synchronized (DataCategoryManager.class) {
                    instance = new DataCategoryManager();
                }
            }
            dataCategoryManager = instance;
        }
        return dataCategoryManager;
    }

    /**
     * Compares by identity, not equals, so two equal but distinct listeners are both kept.
     */
    private boolean containsListener(DataCategoryChangeListener listener) {
        synchronized (this.listeners) {
            for (WeakReference<DataCategoryChangeListener> weakListener : this.listeners) {
                if (weakListener != null && weakListener.get() != null && weakListener.get() == listener) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A listener already present is not added twice; the nested lock on the same list is
     * reentrant.
     */
    public void addListener(DataCategoryChangeListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                if (containsListener(listener)) {
                    return;
                }
                this.listeners.add(new WeakReference(listener));
            }
        }
    }

    /**
     * Removes only the first matching entry and reports whether one was found; removeListener
     * ignores that result.
     */
    private boolean removeExistingListener(DataCategoryChangeListener listener) {
        synchronized (this.listeners) {
            Iterator<WeakReference<DataCategoryChangeListener>> iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<DataCategoryChangeListener> weakListener = iterator.next();
                if (weakListener != null && weakListener.get() != null && weakListener.get() == listener) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    public void removeListener(DataCategoryChangeListener listener) {
        if (listener != null) {
            synchronized (this.listeners) {
                removeExistingListener(listener);
            }
        }
    }

    /**
     * Callbacks run on the caller's thread while the list lock is held, so a callback must not add
     * or remove listeners, as that would change the list during the for-each.
     */
    public void notifyCategoryChanged(int newCategoryId) {
        synchronized (this.listeners) {
            for (WeakReference<DataCategoryChangeListener> weakListener : this.listeners) {
                if (!(weakListener == null || weakListener.get() == null)) {
                    weakListener.get().onCategoryChanged(newCategoryId);
                }
            }
        }
    }

    public int getCategory() {
        // Example: a stored 2 is read back as 0, so it gets the female names.
        int categoryId = BizPreferenceUtils.getDataLocalCategory(Global.getContext());
        // Values above 1 fall back to 0
        return categoryId > 1 ? 0 : categoryId;
    }

    /**
     * Any category other than 1 gives the female English name.
     */
    public String getCategoryEnglishName() {
        return getCategory() == 1 ? UIUtil.getStringById(R.string.data_category_male_en) : UIUtil.getStringById(R.string.data_category_female_en);
    }

    public static String getDefaultEditionName() {
        return getInstance().getCurrentEditionName();
    }

    public String getCurrentEditionName() {
        return getEditionName(getCategory());
    }

    /**
     * Takes any int rather than the clamped getCategory value, so 2 here gives the comprehensive
     * edition name.
     */
    public String getEditionName(int category) {
        switch (category) {
            case 0:
                return UIUtil.getStringById(R.string.female_edition);
            case 1:
                return UIUtil.getStringById(R.string.male_edition);
            default:
                return UIUtil.getStringById(R.string.comprehensive_edition);
        }
    }

    public String getCategoryFullEnglishName() {
        switch (getCategory()) {
            case 0:
                return UIUtil.getStringById(R.string.data_category_female_en);
            case 1:
                return UIUtil.getStringById(R.string.data_category_male_en);
            case 3:
                return UIUtil.getStringById(R.string.data_category_neutral_en);
            default:
                return UIUtil.getStringById(R.string.data_category_comprehensive_en);
        }
    }

    /**
     * Every value other than 1 gives the female type name.
     */
    public String getCategoryTypeName() {
        switch (getCategory()) {
            case 0:
                return UIUtil.getStringById(R.string.data_category_female_type);
            case 1:
                return UIUtil.getStringById(R.string.data_category_man_type);
            default:
                return UIUtil.getStringById(R.string.data_category_female_type);
        }
    }

    public boolean isMale() {
        return getCategory() == 1;
    }
}
