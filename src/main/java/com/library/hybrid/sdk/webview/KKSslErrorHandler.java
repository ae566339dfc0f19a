/*
 * Interface that declares no methods; implementations are known by type only.
 */
package com.library.hybrid.sdk.webview;

public interface KKSslErrorHandler {
}
