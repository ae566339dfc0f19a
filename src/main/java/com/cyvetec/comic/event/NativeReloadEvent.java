package com.cyvetec.comic.event;

/**
 * Asks the open web page to reload once the user's vip state next changes.
 */
public class NativeReloadEvent {
    /**
     * Whether to reload. It is fixed at construction and read through getNeedReload.
     */
    private final boolean needReload;

    public NativeReloadEvent(boolean needReload) {
        this.needReload = needReload;
    }

    public boolean getNeedReload() {
        return needReload;
    }
}
