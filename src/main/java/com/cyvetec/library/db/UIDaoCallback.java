package com.cyvetec.library.db;

/**
 * A DaoCallback that is called on the main thread (see DatabaseController.doCallback).
 */
public interface UIDaoCallback<T> extends DaoCallback<T> {
}
