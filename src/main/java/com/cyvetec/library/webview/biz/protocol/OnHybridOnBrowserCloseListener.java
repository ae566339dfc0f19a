/*
 * Single-method callback for closing the browser that gives a boolean back to its caller.
 */
package com.cyvetec.library.webview.biz.protocol;

public interface OnHybridOnBrowserCloseListener {
    boolean onBrowserClose();
}
