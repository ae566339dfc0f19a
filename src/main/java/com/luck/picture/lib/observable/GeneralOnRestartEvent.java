package com.luck.picture.lib.observable;

/**
 * Posted when a picker screen restarts, so its pages reload the local media.
 */
public class GeneralOnRestartEvent {
}
