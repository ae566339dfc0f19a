/*
 * Contract for checking whether one permission is held, given an optional context.
 */
package com.cyvetec.library.permission.checker

import android.content.Context
import androidx.annotation.NonNull
import androidx.annotation.Nullable

interface IPermissionChecker {

    fun hasPermission(@Nullable context: Context?, @NonNull permission: String): Boolean
}
