/*
 * A callback taking a permission list; each call makes PermissionTracker record the grant state of
 * RECORD_AUDIO through trackPermissionGrant.
 */
package com.cyvetec.library.comment.ui

import android.Manifest
import com.cyvetec.library.permission.PermissionTracker

internal object RecordAudioPermissionTracker : (List<String>)->Unit{
    override fun invoke(p1: List<String>) {
        trackPermissionGrant(p1)
    }

    fun trackPermissionGrant(it: List<String>) {
        PermissionTracker.trackGrantState(Manifest.permission.RECORD_AUDIO)
    }
}
