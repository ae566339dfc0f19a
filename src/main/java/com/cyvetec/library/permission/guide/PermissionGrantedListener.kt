/*
 * Pairs a grant callback with the tag used to find it again.
 */
package com.cyvetec.library.permission.guide

class PermissionGrantedListener(var granted: OnPermissionGranted?, val key: String?)
