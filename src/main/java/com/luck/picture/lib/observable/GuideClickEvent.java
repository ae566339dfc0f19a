package com.luck.picture.lib.observable;

/**
 * Posted right after the picker shows its first-use guide.
 */
public class GuideClickEvent {
}
