package com.cyvetec.library.account.api;

/**
 * Marker interface with no members.
 */
public interface Task {
}
