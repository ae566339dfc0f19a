/*
 * Keeps up to maxSize values keyed by PreLoadModel in least-recently-used order. A HashMap finds
 * entries, and a doubly linked list orders them from least recent (head) to most recent (tail). A
 * hit in get or put is unlinked and appended at the tail. Adding past maxSize evicts the head
 * entry and tears down its player through autoResetPlayer. Replacing a player with a different one
 * resets the old player, and putPlayer also resets players as they enter. Public methods other
 * than size and snapshotKeys take lock, and resetMode 1 or 2 picks whether a player is resumed or
 * paused before its reset.
 */
package com.cyvetec.video.player.lru

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.core.KKAsyncVideoPlayer
import com.cyvetec.video.player.monitor.model.PlayFlowModel
import com.cyvetec.video.player.prefetch.PreLoadModel

/**
 * maxSize is the entry count kept after each insert; resetMode only matters as 1 or 2, and any
 * other value skips the resume/pause and listener/render steps in the reset helpers.
 */
class KKVideoLruCache<T>(private val maxSize: Int, private val resetMode: Int) {

    companion object {}

    // 双向链表的头结点
    private var head: Entry<T>? = null

    // 双向链表的尾结点
    private var tail: Entry<T>? = null

    /**
     * Guards head, tail and cache; releaseAll holds it while releaseEntry takes it again, which
     * works because synchronized is reentrant.
     */
    private val lock: Any = Any()

    // 缓存的数据
    private val cache: HashMap<PreLoadModel, Entry<T>> = HashMap()

    private val tag: String = "KKVideoLruCache"

    fun size() = cache.size

    /**
     * Walks head to tail, so the list starts with the least recently used key.
     */
    fun snapshotKeys(): List<PreLoadModel> {
        val keys = arrayListOf<PreLoadModel>()
        var entry = head
        while (entry != null) {
            keys.add(entry.key)
            entry = entry.next
        }
        return keys
    }

    /**
     * The entry is unlinked first so that both branches append it at the tail. The same value just
     * moves it to the end, while a different value tears down the old player before a new entry is
     * stored.
     */
    fun put(key: PreLoadModel, value: T) {
        synchronized(lock) {
            val entry = removeEntry(key)
            if (entry != null) {
                // Comparison uses equals, so an equal but distinct instance counts as the same
                // value and is not reset.
                if (value == entry.value) {
                    addEntry(key, entry)
                } else {
                    val oldValue = entry.value
                    // Values that are not players are simply replaced without any teardown.
                    if (oldValue is KKAsyncVideoPlayer) {
                        oldValue.getPresent()?.playStatePresent?.action = 5
                        oldValue.getPresent()?.playStatePresent?.requestStateChange(0, 1)
                        oldValue.getPresent()?.reset()
                        manualResetPlayer(oldValue, resetMode)
                    }
                    add(key, value)
                }
            } else {
                // 如果当前模型的播放器为空，直接放进去
                add(key, value)
            }
        }
    }

    /**
     * Used only on eviction. Mode 1 detaches the listener, and mode 2 pauses, drops the render
     * view and resets. Every mode then rolls back state, releases and calls releaseWithReport,
     * which the manual path does not call.
     */
    private fun autoResetPlayer(oldPlayer: KKAsyncVideoPlayer, autoResetMode: Int) {
        LogUtils.error("$tag autoResetAsyncVodPlayer")
        when (autoResetMode) {
            1 -> {
                oldPlayer.setPlayerListener(null)
            }
            2 -> {
                // 暂停播放
                oldPlayer.pause()
                oldPlayer.getPlayerWrapper()?.setRenderView(null)
                oldPlayer.reset()
            }
        }
        oldPlayer.rollbackState()
        oldPlayer.release()
        oldPlayer.getPresent()?.releaseWithReport()
    }

    /**
     * Used for replaced or incoming players. Mode 1 resumes and mode 2 pauses, then every mode
     * rolls back, resets, clears the render view and releases.
     */
    private fun manualResetPlayer(oldPlayer: KKAsyncVideoPlayer, autoResetMode: Int) {
        LogUtils.error("$tag manualResetAsyncVodPlayer")
        when (autoResetMode) {
            1 -> {
                // 继续播放
                oldPlayer.resume()
            }
            2 -> {
                // 暂停播放
                oldPlayer.pause()
            }
        }
        oldPlayer.rollbackState()
        oldPlayer.reset()
        oldPlayer.getPlayerWrapper()?.setRenderView(null)
        oldPlayer.release()
    }

    // 通过key获取对应的值
    operator fun get(key: PreLoadModel): T? {
        synchronized(lock) {
            // Unlinking and re-adding makes a hit the most recent entry; a miss returns null and
            // leaves the order untouched.
            val entry = removeEntry(key)
            if (entry != null) {
                addEntry(key, entry)
                return entry.value
            }
        }
        return null
    }

    /**
     * When old and new are equal the cached player is reset, otherwise only the incoming player is
     * reset and the old one is left alone.
     */
    private fun resetOnReplace(oldData: T, new: KKAsyncVideoPlayer) {
        if (new == oldData) {
            // 新老相同，只复位
            manualResetPlayer(oldData as KKAsyncVideoPlayer, resetMode)
        } else {
            // 新老不相同，复位新播放器
            manualResetPlayer(new, resetMode)
        }
    }

    /**
     * Same sequence as manualResetPlayer but reads the resetMode field directly.
     */
    private fun forceResetPlayer(new: KKAsyncVideoPlayer) {
        LogUtils.error("$tag forceEnterLruAndErase")
        when (resetMode) {
            1 -> {
                // 继续播放
                new.resume()
            }
            2 -> {
                // 暂停播放
                new.pause()
            }
        }
        new.rollbackState()
        new.reset()
        new.getPlayerWrapper()?.setRenderView(null)
        new.release()
    }

    // 将entry从缓存中移除
    // 如果entry不为null，就从缓存移除并返回; 否则(即缓存中没有对应的entry), 就返回null
    private fun removeEntry(model: PreLoadModel): Entry<T>? {
        // Neighbours are linked to each other first, then head and tail are moved if this node was
        // an end, and its own links are cleared.
        val entry = cache.remove(model)
        if (entry != null) {
            entry.next?.prev = entry.prev
            entry.prev?.next = entry.next
            // Keys are unique in the map, so a key match means this entry is the head.
            if (head?.key == entry.key) {
                head = head!!.next
                head?.prev = null
            }
            if (tail?.key == entry.key) {
                tail = entry.prev
                tail?.next = null
            }
            entry.next = null
            entry.prev = null
            return entry
        }
        return null
    }

    // 将key-value作为一个整体(put)到缓存中
    private fun add(key: PreLoadModel, cacheValue: T) {
        val entry = Entry(key, cacheValue)
        addEntry(key, entry)
    }

    // 将entry作为一个整体(put)到缓存中
    private fun addEntry(key: PreLoadModel, entry: Entry<T>) {
        // Callers remove any existing entry for key first; otherwise the old node would stay
        // linked in the list.
        cache[key] = entry
        entry.prev = tail
        if (head == null) {
            head = entry
        }
        tail?.next = entry
        tail = entry
        // 如果缓存的大小超过"最大缓存上限"时,
        // 则删除"头结点"以及"头结点对应的哈希表节点".
        if (cache.size > maxSize) {
            val mKey = head?.key ?: null
            val oldData = head?.value ?: null
            if (mKey != null && oldData != null) {
                removeEntry(mKey)
                LogUtils.error("$tag size > autoResetVodPlayer mKey = ${mKey}size = ${cache.size}")
                if (oldData is KKAsyncVideoPlayer) {
                    autoResetPlayer(oldData, resetMode)
                }
            }
        }
    }

    /**
     * 预加载播放器缓存
     * 需要完成:
     *
     * 1、播放器放入Lru
     * 2、播放器复位
     */
    fun putPlayer(key: PreLoadModel, value: KKAsyncVideoPlayer?) {
        synchronized(lock) {
            val entry = removeEntry(key)
            if (entry == null && value != null) {
                // 首次加入
                add(key, value as T)
                forceResetPlayer(value)
            } else {
                // 缓存命中的情况
                val oldData: T? = entry?.value
                if (oldData != null && value != null) {
                    resetOnReplace(oldData, value)
                }
            }
        }
    }

    /**
     * Non-player values are only unlinked. Players are stopped, get a "destroy" flow record when
     * monitoring is on, have their state request and present reset, and are then released.
     */
    private fun releaseEntry(model: PreLoadModel) {
        synchronized(lock) {
            val entry = removeEntry(model)
            if (entry != null) {
                val value = entry.value
                if (value is KKAsyncVideoPlayer) {
                    value.stop()
                    if (value.getPresent()?.isMonitorEnabled() == true) {
                        val playModel = PlayFlowModel().apply {
                            action = "destroy"
                            actionTs = System.currentTimeMillis()
                            // A missing present records progress 0.
                            currentProgress = value.getPresent()?.currentProgress ?: 0
                        }
                        value.getPresent()?.monitorPresent?.flowModels?.add(playModel)
                    }

                    value.getPresent()?.playStatePresent?.action = 5
                    value.getPresent()?.playStatePresent?.requestStateChange(0, 1)

                    value.getPresent()?.reset()
                    value.release()
                }
            }
        }
    }

    fun releaseAll() {
        synchronized(lock) {
            // Keys are copied first because releaseEntry unlinks nodes, which would break a live
            // walk of the list.
            snapshotKeys().forEach {
                releaseEntry(it)
            }
        }
    }

    /**
     * [key] 缓存数据索引
     * [value] 缓存数据
     */
    private data class Entry<T>(val key: PreLoadModel, val value: T) {
        // 前继指针
        var prev: Entry<T>? = null

        // 后继指针
        var next: Entry<T>? = null
    }
}
