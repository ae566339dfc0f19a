/*
 * Identifies a comic to cache by its id, along with its cover URL and how the cover should load.
 * Equality and hash both come from the id alone, so two infos with the same id count as one even
 * when their cover data differs. Only the load type can change after construction.
 */
package com.cyvetec.storage.cache;

import com.cyvetec.util.FindBugsUtilsKt;

public class ComicInfo {

    private long id;
    private String coverUrl;
    private CoverLoadType coverLoadType;

    public ComicInfo(long id, String coverUrl, CoverLoadType coverLoadType) {
        this.id = id;
        this.coverUrl = coverUrl;
        this.coverLoadType = coverLoadType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComicInfo && this.getId() == ((ComicInfo) o).getId();
    }

    @Override
    public int hashCode() {
        return FindBugsUtilsKt.hashCodeOf(id);
    }

    public long getId() {
        return id;
    }

    public CoverLoadType getCoverLoadType() {
        return coverLoadType;
    }

    public void setCoverLoadType(CoverLoadType coverLoadType) {
        this.coverLoadType = coverLoadType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Package-private, so only code in this package can name these values.
     */
    enum CoverLoadType {
        fresco,
        picasso,
        all
    }
}
