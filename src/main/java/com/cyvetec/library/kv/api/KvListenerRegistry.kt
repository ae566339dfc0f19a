/*
 * Shared set of listeners for storage logs and events, each kept once.
 */
package com.cyvetec.library.kv.api

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Kv事件以及log日志监听
 *
 */
object KvListenerRegistry {
    val listeners: CopyOnWriteArraySet<IKvListener> = CopyOnWriteArraySet()
}
