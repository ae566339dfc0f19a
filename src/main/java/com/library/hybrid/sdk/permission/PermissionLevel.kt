package com.library.hybrid.sdk.permission

/**
 * Security level a hybrid protocol asks for: OPEN protocols run on any page, SECURITY ones only
 * where the permission config grants them.
 */
enum class PermissionLevel {
    /**
     * OPEN is declared first, so its ordinal is lower than SECURITY's.
     */
    OPEN,
    SECURITY
}
