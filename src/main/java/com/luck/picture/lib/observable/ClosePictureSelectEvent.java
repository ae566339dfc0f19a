package com.luck.picture.lib.observable;

/**
 * Posted to close the picker screen.
 */
public class ClosePictureSelectEvent {
}
