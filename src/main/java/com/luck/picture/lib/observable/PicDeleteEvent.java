/*
 * Event holding the path and list position of a picture to delete.
 */
package com.luck.picture.lib.observable;

public class PicDeleteEvent {
    public String path;
    public int position;

    public PicDeleteEvent(String path, int position) {
        this.path = path;
        this.position = position;
    }
}
