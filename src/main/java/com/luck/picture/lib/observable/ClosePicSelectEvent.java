package com.luck.picture.lib.observable;

/**
 * Posted when a picture or video selection finishes or is left, so the picker screens close.
 */
public class ClosePicSelectEvent {
}
