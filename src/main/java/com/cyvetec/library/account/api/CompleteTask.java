/*
 * Marker subtype of Task that adds no members, so it keeps the default no-op afterLoginSucceed.
 */
package com.cyvetec.library.account.api;

public interface CompleteTask extends Task{
}
