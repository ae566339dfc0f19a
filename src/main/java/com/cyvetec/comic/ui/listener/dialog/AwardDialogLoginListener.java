/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.cyvetec.comic.ui.listener.dialog;

public interface AwardDialogLoginListener {
}
