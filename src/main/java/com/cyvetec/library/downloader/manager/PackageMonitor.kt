package com.cyvetec.library.downloader.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * 监听应用的安装、更新与卸载广播，按包名回调
 */
open class PackageMonitor : BroadcastReceiver() {

    /**
     * Non-null once registered. It keeps a second register call from adding the receiver twice.
     */
    private var registeredContext: Context? = null

    /**
     * @param externalStorage 同时监听外部存储上应用的可用/不可用
     */
    fun register(context: Context, externalStorage: Boolean) {
        // A repeated call returns here, so its externalStorage argument is ignored.
        if (registeredContext != null) {
            return
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            // Package broadcasts carry the name as a "package:" data URI; without this scheme the
            // filter matches none of them.
            addDataScheme("package")
        }
        // The application context lets the registration outlive an Activity passed in. The
        // fallback covers a null applicationContext.
        val appContext = context.applicationContext ?: context
        appContext.registerReceiver(this, filter)
        if (externalStorage) {
            // The external-storage broadcasts have no data URI, so they need their own filter
            // without a data scheme.
            val sdFilter = IntentFilter().apply {
                addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)
                addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)
            }
            appContext.registerReceiver(this, sdFilter)
        }
        registeredContext = appContext
    }

    override fun onReceive(context: Context, intent: Intent) {
        // This is -1 when the broadcast carries no uid; the external-storage branches pass that
        // same value for every package.
        val uid = intent.getIntExtra(Intent.EXTRA_UID, -1)
        val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
        when (intent.action) {
            Intent.ACTION_PACKAGE_ADDED -> {
                val packageName = intent.data?.schemeSpecificPart ?: return
                // An update sends REMOVED and ADDED with EXTRA_REPLACING, then REPLACED.
                if (!replacing) onPackageAdded(packageName, uid)
            }
            Intent.ACTION_PACKAGE_REPLACED -> {
                val packageName = intent.data?.schemeSpecificPart ?: return
                onPackageUpdateFinished(packageName, uid)
            }
            Intent.ACTION_PACKAGE_REMOVED -> {
                val packageName = intent.data?.schemeSpecificPart ?: return
                if (!replacing) onPackageRemoved(packageName, uid)
            }
            Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE -> {
                // A missing package list reports nothing.
                intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST)?.forEach {
                    onPackageAdded(it, uid)
                }
            }
            Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE -> {
                intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST)?.forEach {
                    onPackageRemoved(it, uid)
                }
            }
        }
    }

    open fun onPackageAdded(packageName: String, uid: Int) {
    }

    open fun onPackageUpdateFinished(packageName: String, uid: Int) {
    }

    open fun onPackageRemoved(packageName: String, uid: Int) {
    }
}
