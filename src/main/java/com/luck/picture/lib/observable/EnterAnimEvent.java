package com.luck.picture.lib.observable;

/**
 * Posted when the transparent picker's enter animation has ended.
 */
public class EnterAnimEvent {
}
