package com.cyvetec.library.account.api;

/**
 * Work that waits for a login: run through IKKAccountOperation.executeTask, which calls
 * afterLoginSucceed once the user is logged in.
 */
public interface Task {

    default void afterLoginSucceed() {
    }
}
