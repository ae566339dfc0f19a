package com.cyvetec.library.db;

/**
 * Marks a Room Dao that AbsDaoManager hands out behind a DaoProxy.
 */
public interface BaseDao {
}
