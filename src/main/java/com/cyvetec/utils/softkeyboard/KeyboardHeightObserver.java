package com.cyvetec.utils.softkeyboard;

/**
 * Told by KeyboardHeightProvider when the soft keyboard's height changes (0 when it is hidden).
 */
public interface KeyboardHeightObserver {
    /**
     * A height of 0 means the keyboard is hidden, so offsets should reset.
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
