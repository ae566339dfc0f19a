/*
 * Empty type passed to the JavaScript dialog callbacks as their result handle.
 */
package com.library.hybrid.sdk.webview

interface KKJsResult {
}
