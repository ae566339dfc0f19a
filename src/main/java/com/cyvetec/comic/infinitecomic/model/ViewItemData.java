package com.cyvetec.comic.infinitecomic.model;

import com.cyvetec.comic.rest.model.ComicDetailImageInfo;

/**
 * One cell of the infinite comic list. itemId is the comic the cell belongs to, index the cell
 * type and viewType the comic type. Two cells are equal when they belong to the same comic; a
 * probe with matchIndexOnly set also needs the same cell type.
 */
public class ViewItemData<T> {

    private long itemId;
    private int index;
    private int viewType;
    private T data;
    private boolean selected;
    private boolean loaded;
    private boolean matchIndexOnly;
    private ComicDetailImageInfo imageInfo;

    public ViewItemData(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setMatchIndexOnly(boolean matchIndexOnly) {
        this.matchIndexOnly = matchIndexOnly;
    }

    public ComicDetailImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ComicDetailImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof ignores T, so cells holding different data types but the same itemId are
        // equal.
        if (!(o instanceof ViewItemData)) {
            return false;
        }
        ViewItemData<?> other = (ViewItemData<?>) o;
        if (itemId != other.itemId) {
            return false;
        }
        // The receiver's matchIndexOnly decides, so a.equals(b) can differ from b.equals(a);
        // list.indexOf(probe) calls probe.equals on each cell.
        return !matchIndexOnly || index == other.index;
    }

    @Override
    public int hashCode() {
        // Hashes itemId alone, as Long.hashCode does, so cells equal under either rule share a
        // hash.
        return (int) (itemId ^ (itemId >>> 32));
    }
}
