/*
 * Receives a single result of type T from a DAO operation.
 */
package com.cyvetec.library.db;

/**
 * 描述：Dao回调
 */

public interface DaoCallback<T> {
    void onCallback(T result);
}
