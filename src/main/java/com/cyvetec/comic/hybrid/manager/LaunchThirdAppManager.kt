package com.cyvetec.comic.hybrid.manager

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import com.cyvetec.library.base.Global

/**
 * Opens third-party apps from deep links and tells registered callbacks how each attempt ended.
 */
object LaunchThirdAppManager {

    /**
     * STATUS_NOT_INSTALLED still carries the built intent; STATUS_BAD_URL carries none.
     */
    const val STATUS_OK = 1
    const val STATUS_BAD_URL = 2
    const val STATUS_NOT_INSTALLED = 3

    @JvmField
    val instance: LaunchThirdAppManager = this

    interface ResultCallback {
        fun onResult(launchResult: LaunchAppResult)
    }

    /**
     * [status] is one of the STATUS_ constants; [intent] is set when it is [STATUS_OK].
     */
    class ResolveResult(val status: Int, val intent: Intent?) {
        val isSuccessful: Boolean
            get() = status == STATUS_OK && intent != null
    }

    /**
     * Guarded by its own lock; launchIntent copies it before calling out, so a callback may remove
     * itself while being told.
     */
    private val callbacks = mutableListOf<ResultCallback>()

    fun addResultCallback(callback: ResultCallback) {
        synchronized(callbacks) {
            // A callback added twice is held once.
            if (!callbacks.contains(callback)) callbacks.add(callback)
        }
    }

    fun removeResultCallback(callback: ResultCallback) {
        synchronized(callbacks) {
            callbacks.remove(callback)
        }
    }

    /**
     * The VIEW intent for [url], limited to [pkgName] when given, if an installed app handles it.
     */
    fun resolveIntent(url: String?, pkgName: String? = null): ResolveResult {
        // An empty url and a url without a scheme, e.g. "foo/bar", both count as bad.
        val uri = if (TextUtils.isEmpty(url)) null else Uri.parse(url)
        if (uri == null || TextUtils.isEmpty(uri.scheme)) {
            return ResolveResult(STATUS_BAD_URL, null)
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (!TextUtils.isEmpty(pkgName)) {
            intent.setPackage(pkgName)
        }
        // MATCH_DEFAULT_ONLY keeps only activities taking the DEFAULT category, which
        // startActivity needs for an implicit intent.
        val activities = Global.getContext().packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (activities.isEmpty()) {
            return ResolveResult(STATUS_NOT_INSTALLED, intent)
        }
        return ResolveResult(STATUS_OK, intent)
    }

    /**
     * Starts [intent]; false when there is none or no app could take it.
     */
    fun launchIntent(intent: Intent?): Boolean {
        intent ?: return false
        val schema = intent.dataString
        val result = try {
            // Added again because callers may pass an intent not built by resolveIntent.
            Global.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            LaunchAppResult(schema, true)
        } catch (e: Exception) {
            LaunchAppResult(schema, false, e.message)
        }
        val listeners = synchronized(callbacks) { callbacks.toList() }
        listeners.forEach { it.onResult(result) }
        return result.launchResult
    }
}
