/*
 * Mutable holder for one cache entry's fields: type and status codes, start and end times, size,
 * offset and length, name, path, URL, MD5 digest, extra text and version. Every accessor reads or
 * writes its field directly with no checks, so any value, including null strings or negative
 * numbers, is kept as given.
 */
package com.cyvetec.storage.db.sqlite.model;

public class CacheModel {
    /**
     * cacheType and status are raw int codes; nothing here limits them to a set of values.
     */
    private int cacheType;
    private int status;
    private long startTime;
    private long endTime;
    /**
     * size, offset and length are independent longs. No relation between them is enforced, and
     * each starts at 0.
     */
    private long size;
    private long offset;
    private long length;
    /**
     * All string fields start as null until set.
     */
    private String name;
    private String path;
    private String url;
    private String md5;
    private String extra;
    private String version;

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
