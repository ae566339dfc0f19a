package com.cyvetec.library.db;

/**
 * A page that can tell whether it is finishing, so results for it can be dropped.
 */
public interface OnFinish {
    /**
     * Returning true makes pending NoLeakDaoCallback results for this page be dropped.
     */
    boolean isFinishing();
}
