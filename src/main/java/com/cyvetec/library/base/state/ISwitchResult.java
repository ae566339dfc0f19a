package com.cyvetec.library.base.state;

/**
 * Told by an IStateSwitcher whether a switch went through.
 */
public interface ISwitchResult {
    void onSwitched(int oldValue, int newValue);

    void onCancelled();

    /**
     * These defaults forward to onSwitched or onCancelled, so implementers need only those two.
     */
    default void onSuccess(int oldValue, int newValue) {
        onSwitched(oldValue, newValue);
    }

    default void complete(int oldValue, int newValue) {
        onSwitched(oldValue, newValue);
    }

    default void onFail() {
        onCancelled();
    }

    default void fail() {
        onCancelled();
    }
}
