package com.cyvetec.comic.category.listenter;

/**
 * Told when the "favourites only" filter of a category list is switched.
 */
public interface FilterFavouriteChangeCallback {
    void onFilterChanged(boolean selected);
}
