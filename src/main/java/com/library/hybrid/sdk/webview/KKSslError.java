/*
 * Read-only view of an SSL error as a numeric code and a message.
 */
package com.library.hybrid.sdk.webview;

public interface KKSslError {

    int getErrorCode();

    String getErrorMessage();
}
