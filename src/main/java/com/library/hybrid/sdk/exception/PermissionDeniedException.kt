/*
 * Exception with no message or fields, so its class alone signals a denied permission.
 */
package com.library.hybrid.sdk.exception

class PermissionDeniedException : Exception()
