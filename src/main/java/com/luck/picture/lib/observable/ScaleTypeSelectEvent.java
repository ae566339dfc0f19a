package com.luck.picture.lib.observable;

/**
 * The scale type chosen for an image: applyMode 1 applies it to that image, 2 to all of them.
 * scaleType 0 is full screen, 1 back fill, 2 original picture.
 */
public class ScaleTypeSelectEvent {
    public int scaleIndex;
    public int applyMode;
    public int scaleType;
    public int selectPos;

    /**
     * Values are stored as given; applyMode and scaleType are not checked against the ranges
     * above.
     */
    public ScaleTypeSelectEvent(int scaleIndex, int applyMode, int scaleType, int selectPos) {
        this.scaleIndex = scaleIndex;
        this.applyMode = applyMode;
        this.scaleType = scaleType;
        this.selectPos = selectPos;
    }
}
