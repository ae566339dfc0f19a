/*
 * Kills leftover instances of the current process from an earlier run, using marker files named
 * "<process name>_<pid>" in the app's "pid" directory. clearOldProcesses moves the work to a pool
 * thread. There, doClearOldProcesses kills each other pid whose /proc entry still exists, deletes
 * the matched markers and then writes the marker for the current pid. Each kill schedules
 * checkProcessAlive 50 ms later on the main looper, and that check reports through
 * OldProcessCleanListener.
 */
package com.cyvetec.comic.util.process

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.cyvetec.comic.util.process.track.MultiProcessTrackModel
import com.cyvetec.library.base.utils.FileUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.utils.FileUtil
import java.io.File

/**
 * 用于检查是否启动过旧的进程，并清理它们
 */
class ProcessClearManager internal constructor() {
    /**
     * 清理旧的进程
     * @param callBack 是否找到了旧的进程
     */
    fun clearOldProcesses(context: Context, callBack: OldProcessCleanListener) {
        // Runs off the caller's thread, so listener calls may arrive on the pool thread or on the
        // main thread.
        ThreadPoolUtils.execute {
            doClearOldProcesses(context, callBack)
        }
    }

    companion object {
        /**
         * Synchronized lazy init makes getInstance return one shared instance even under
         * concurrent first calls.
         */
        private val instanceHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ProcessClearManager()
        }

        fun getInstance() = instanceHolder

        /**
         * 清理旧的进程，并删除对应的进程文件
         */
        private fun doClearOldProcesses(context: Context, callBack: OldProcessCleanListener) {
            var isFindMainProcess = false
            try {
                val oldTime = System.currentTimeMillis()
                var file = File(FileUtil.getDirPath(context, "pid"))
                FileUtils.createDir(file)
                val listFiles: Array<File>? = file.listFiles()
                listFiles?.let {
                    // Keeps only markers of this process name whose suffix is a non-empty run of
                    // digits, excluding the current pid's own marker. For name "app" and pid 200,
                    // "app_123" passes, while "app_x1", "app_" and "app_200" are skipped.
                    it.filter { it.name.startsWith("${Utility.getProcessName()}_") && it.name.removePrefix("${Utility.getProcessName()}_").let { p -> p.isNotEmpty() && p.all { c -> c.isDigit() } } && it.name != "${Utility.getProcessName()}_${android.os.Process.myPid()}" }
                        .map {
                            val pid = it.name.substring(it.name.indexOf("_") + 1)
                            // A pid counts as running while /proc/<pid>/cmdline exists.
                            val isRunning = FileUtils.isFileExists(File("/proc/$pid/cmdline"))
                            if (isRunning) {
                                MultiProcessTrackModel().apply { setResult("old process ${it.name}  current process ${Utility.getProcessName()}_${android.os.Process.myPid()}") }.trackEvent()
                                isFindMainProcess = true
                                android.os.Process.killProcess(pid.toInt())
                                //延迟50毫秒检测进程是否还存活
                                Handler(Looper.getMainLooper()).postDelayed({ checkProcessAlive(pid, callBack) }, 50)
                            }
                            // Each matched marker is deleted whether or not its pid was running.
                            it.delete()
                        }
                }
                if (!isFindMainProcess) {
                    // When a process was killed, the delayed check reports instead; if nothing was
                    // killed, this call comes from the pool thread.
                    callBack.onProcessNotFound()
                }
                // Written after the scan, so the next start finds this pid among the old
                // processes.
                file = File("$file/${Utility.getProcessName()}_${android.os.Process.myPid()}")
                FileUtils.createFile(file)
                Log.d("checkHasOldMainProcess", "time--->${System.currentTimeMillis() - oldTime}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 检测进程是否还活着
         * @param pid 进程id
         * @param callBack 检测结果回调
         */
        private fun checkProcessAlive(pid: String, callBack: OldProcessCleanListener) {
            val isRunning = FileUtils.isFileExists(File("/proc/$pid/cmdline"))
            if (isRunning) {
                callBack.onProcessStillAlive()
            } else {
                callBack.onProcessNotFound()
            }
        }
    }

    /**
     * 旧进程清理回调
     * [onProcessStillAlive] 进程未被杀死，仍旧存在
     * [onProcessNotFound] 旧进程已经被杀（或者就不存在）
     */
    interface OldProcessCleanListener {
        fun onProcessStillAlive()
        fun onProcessNotFound()
    }
}
