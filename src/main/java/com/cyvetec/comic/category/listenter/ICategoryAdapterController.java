/*
 * Supplies the host activity and page metadata that the category list's view holders receive.
 */
package com.cyvetec.comic.category.listenter;

import android.app.Activity;

public interface ICategoryAdapterController {
    Activity getActivity();

    String getPageTitle();

    String getPageId();

    int getGenderType();

    int getCategoryType();


}
