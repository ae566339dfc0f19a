/*
 * Callback run once a requested permission is found to be granted.
 */
package com.cyvetec.library.permission.guide

interface OnPermissionGranted {
    fun onPermissionGranted()
}
