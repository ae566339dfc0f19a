/*
 * Event holding whether the pictures are filled.
 */
package com.luck.picture.lib.observable;

public class PicFilledEvent {
    public boolean filled=false;

    public PicFilledEvent(boolean filled){
        this.filled=filled;
    }
}
