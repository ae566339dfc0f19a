package com.cyvetec.storage.cache;

/**
 * One image of a comic queued for offline caching: the cover or a page, with the cache key its
 * page image is stored under (null for the cover).
 */
public class CacheImageInfo {

    /**
     * Lower-case constants, so name() and valueOf use these exact strings.
     */
    public enum ImageType {
        cover,
        comic
    }

    /**
     * Fixed at construction; only coverLoadType can change afterwards.
     */
    private final ImageType imageType;
    private final long comicId;
    private final String url;
    private final String cacheKey;
    /**
     * Null until setCoverLoadType is called.
     */
    private ComicInfo.CoverLoadType coverLoadType;

    public CacheImageInfo(ImageType imageType, long comicId, String url, String cacheKey) {
        this.imageType = imageType;
        this.comicId = comicId;
        this.url = url;
        this.cacheKey = cacheKey;
    }

    public ImageType getImageType() {
        return imageType;
    }

    public long getComicId() {
        return comicId;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public ComicInfo.CoverLoadType getCoverLoadType() {
        return coverLoadType;
    }

    public void setCoverLoadType(ComicInfo.CoverLoadType coverLoadType) {
        this.coverLoadType = coverLoadType;
    }
}
