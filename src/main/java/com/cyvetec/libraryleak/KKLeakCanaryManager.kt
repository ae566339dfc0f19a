/*
 * Debug-only leak monitor held in a singleton. init installs activity and fragment watchers that
 * feed one shared reference watcher. Its leak callback records each leaked reference by name, then
 * notifies the listener on the main thread and shows a long-lived toast offering a heap dump. A
 * dump writes a timestamped hprof file on a background thread and forgets the recorded references.
 * When logging is off at class load, init installs nothing.
 */
package com.cyvetec.libraryleak

import android.app.Application
import android.os.Debug
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.libraryleak.watcher.KKActivityRefWatcher
import com.cyvetec.libraryleak.watcher.KKFragmentRefWatcher
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

object KKLeakCanaryManager {

    public fun interface OnMemoryLeak {

        fun onMemoryLeak(name: String)

    }


    /**
     * Keyed by display name, so a later leak with the same name replaces the earlier entry.
     */
    private val keyedReferences = HashMap<String, KKKeyedWeakReference>()

    /**
     * Read once when the object initializes. The toast method rereads LogUtils.enabled itself.
     */
    private val debugEnabled = LogUtils.enabled

    private var dumpEnabled = true

    /**
     * Held weakly so a toast tied to a finished activity can be collected. It is used only to
     * cancel the previous toast before a new one is shown.
     */
    private var dumpToastRef: WeakReference<KKToast>? = null

    private var hprofSuffix: String = ".hprof"

    private var leakListener: OnMemoryLeak? = null

    private var refWatcher = KKRefWatcher(KKGcTrigger.DEFAULT, object : KKRefWatcher.WathcherCallBack {
        override fun onLeaked(reference: KKKeyedWeakReference?) {
            if (reference != null) {
                val displayName = reference.name
                keyedReferences[displayName] = reference

                if (debugEnabled) {
                    // Toast creation needs the main thread, and the listener is called there as
                    // well.
                    ThreadPoolUtils.runOnMainThread {
                        leakListener?.onMemoryLeak(displayName)
                        showDumpToast(displayName)
                    }
                }
            }
        }
    })

    fun setDumpEnabled(enabled: Boolean) {
        dumpEnabled = enabled
    }

    fun isDumpEnabled(): Boolean {
        return dumpEnabled
    }

    fun getHprofSuffix(): String {
        return hprofSuffix
    }

    fun init(app: Application) {
        if (debugEnabled) {
            KKActivityRefWatcher.install(app, refWatcher)
            KKFragmentRefWatcher.Helper.install(app, refWatcher)
        }
    }

    /**
     * Returns the map's live key view, not a copy, so its contents change as leaks are recorded or
     * cleared.
     */
    fun getWatchedKeys(): Set<String> = keyedReferences.keys

    fun getLeakListener() : OnMemoryLeak? = leakListener


    private fun showDumpToast(path: String) {
        if(!LogUtils.enabled){
            return
        }
        if (!dumpEnabled) {
            return
        }

        // Cancelling first keeps at most one leak toast on screen.
        dumpToastRef?.get()?.cancel()


        val activity = ActivityRecordMgr.getInstance().getTopActivity()
        if (activity != null) {
            if (ActivityUtils.isActivityInvalid(activity)) {
                return
            }
            // Int.MAX_VALUE keeps the toast up until it is closed or replaced. The text shown is
            // the leaked reference's display name, passed in as path.
            val toast = KKToast.makeActivityTextWithDuration(activity, path, Int.MAX_VALUE)
                .setShowCloseButton(true)
                .setLayoutStyle(1)
                .setActionListener("导出泄漏") {
                    ToastManager.show("hprof 文件导出中 可能造成短暂手机卡顿")
                    dumpHeap()
                }

            dumpToastRef = WeakReference(toast)
            toast.show()
        }
    }

    fun dumpHeap() {
        ThreadPoolUtils.execute {
            val baseDir = FileUtils.getRootDir()
                ?.absolutePath + "/hprof"
            FileUtils.mkdirs(baseDir)

            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateStr = format.format(Date())
            // Colons become dashes, so a time of 12:30:05 appears as 12-30-05 in the file name.
            val file =
                baseDir + "/" + dateStr.replace(":", "-") + getHprofSuffix()
            if (FileUtils.createFile(file)) {
                // dumpHprofData blocks while writing the heap, hence the background executor and
                // the warning shown before dumping.
                Debug.dumpHprofData(file)
            }
        }
        // This runs on the calling thread right after the task is queued, so the map is usually
        // cleared before the dump is written.
        clearWatchedReferences()
    }


    private fun clearWatchedReferences() {
        keyedReferences.clear()
    }
}
