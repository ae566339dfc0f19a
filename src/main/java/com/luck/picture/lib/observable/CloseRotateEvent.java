package com.luck.picture.lib.observable;

/**
 * Posted when the picker is left, so the screen that opened it can rotate back.
 */
public class CloseRotateEvent {
}
