/*
 * Keeps pools of views built ahead of time, held per context and then per template key, so callers
 * can take a ready view instead of building one. obtain waits briefly on the matching queue and
 * then tops the pool back up to poolSize through schedule, which builds views in a ThreadPoolUtils
 * task. Each task stops early once the context is finishing or the queue is full. Contexts are
 * held weakly, and an activity's entry is dropped when it is destroyed.
 */
package com.cyvetec.library.base.view

import android.app.Activity
import android.content.Context
import android.view.View
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.abs.AbsActivityLifeCycleCallback
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue
import java.util.concurrent.TimeUnit

/**
 * 一般View的预创建
 */
object GeneralViewPreCreator {
    private val pool: MutableMap<Context, MutableMap<String, BlockingQueue<View>>> by lazy {
        Collections.synchronizedMap(WeakHashMap<Context, MutableMap<String, BlockingQueue<View>>>())
    }

    init {
        Global.getApplication()
            .registerActivityLifecycleCallbacks(object : AbsActivityLifeCycleCallback() {
                override fun onActivityDestroyed(activity: Activity) {
                    super.onActivityDestroyed(activity)
                    // Drops every queue for this activity so its views are released with it,
                    // without waiting for the weak key to clear.
                    pool.remove(activity)
                }
            })
    }

    /**
     * 获取预创建的View
     */
    fun <T : View?> obtain(
        context: Context,
        template: PreCreateTemplate
    ): T? {
        return poll(context, template) as? T
    }

    private fun poll(context: Context, template: PreCreateTemplate): View? {
        // If no queue exists yet for this context and key, the safe calls give null at once with
        // no wait; otherwise this blocks up to 500 ms for a view.
        val view = pool[context]?.get(template.key)?.poll(500, TimeUnit.MILLISECONDS)
        // Runs even when nothing was taken, which is how the first call for a context seeds its
        // pool.
        prefill(context, template)
        return view
    }

    private fun prefill(context: Context, template: PreCreateTemplate) {
        //缓存中数量
        val holds = pool[context]?.get(template.key)?.size ?: 0
        val reserve = template.poolSize
        // Example: poolSize 3 with 1 view held schedules 2 creations; a full or overfull queue
        // schedules none.
        if (holds >= 0 && reserve > holds) {
            schedule(context, template, reserve - holds)
        }
    }

    /**
     * 执行填充任务的调度工作
     */
    fun schedule(context: Context?, template: PreCreateTemplate, count: Int) {
        if (ActivityUtils.isFinishing(context)) {
            return
        }
        ThreadPoolUtils.execute(Runnable {
            for (i in 0 until count) {
                // Checked again before every creation because other tasks may be filling the same
                // queue at the same time, so the loop can end before count.
                if (context == null || ActivityUtils.isFinishing(context) || isFull(context, template)) {
                    return@Runnable
                }
                // The factory runs inside the executed task, with the context captured when
                // schedule was called.
                val view = template.create.invoke(context)
                if (!commitResult(context, template, view)) {
                    return@Runnable
                }
            }
        })
    }

    private fun isFull(context: Context, template: PreCreateTemplate): Boolean {
        val queue = pool[context]?.get(template.key)
        return queue != null && queue.size >= template.poolSize
    }

    /**
     * Locks the object so that two tasks cannot each create and store a separate map or queue for
     * the same context and key.
     */
    @Synchronized
    private fun commitResult(
        context: Context,
        template: PreCreateTemplate,
        view: View
    ): Boolean {
        return if (ActivityUtils.isFinishing(context)) {
            false
        } else {
            var map = pool[context]
            if (map == null) {
                map = HashMap()
                pool[context] = map
            }
            var blockingQueue = map[template.key]
            if (blockingQueue == null) {
                // Capacity is poolSize + 5, which gives slack when several tasks pass isFull
                // together; if the queue is still full, offer drops the view and this method still
                // returns true.
                blockingQueue = ArrayBlockingQueue(template.poolSize + 5)
                map[template.key] = blockingQueue
            }
            blockingQueue.offer(view)
            true
        }
    }

    /**
     * 预创建模板
     */
    class PreCreateTemplate(
        val key: String,
        val poolSize: Int,
        val create: (Context) -> View
    ) {
        /**
         * Two templates are equal when their keys match; poolSize and the factory are not
         * compared.
         */
        override fun equals(other: Any?): Boolean {
            return key == (other as? PreCreateTemplate)?.key
        }

        override fun hashCode(): Int {
            return key.hashCode()
        }

    }
}
