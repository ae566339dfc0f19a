/*
 * Hands out key-value operations as a singleton entry point. A blank file name is redirected to
 * the default file, and every other name is passed through. In both cases a fresh wrapper is
 * built, and that wrapper chooses its backing store.
 */
package com.cyvetec.library.keyValueStorage.sp

import android.text.TextUtils
import com.cyvetec.library.base.Global
import com.cyvetec.library.kv.api.IKvOperation
import com.cyvetec.library.kv.api.KvMode
import java.util.concurrent.ConcurrentHashMap

object KvManager : IKeyValueManager {
    /**
     * The name is derived from the application package on first use, so "com.example.app" becomes
     * "com.example.app_preferences"; deferring it means the global context is only read when
     * needed.
     */
    private val defaultFilenameLazy = lazy {
        "${Global.getContext().packageName}_preferences"
    }
    private val defaultMode = KvMode.SINGLE_PROCESS_MODE
    private var lock: Any = Any()
    private val wrappers = ConcurrentHashMap<String, KvOperationWrapper>()

    override fun getKeyValueOperation(
        filename: String?,
        mode: KvMode
    ): IKvOperation {
        // A null or empty name also discards the caller's mode, because the default operation
        // always uses single-process mode.
        if (TextUtils.isEmpty(filename)) {
            return getDefaultOperation()
        }
        return createWrapper(filename, mode)
    }

    fun getDefaultOperation() =
        createWrapper(defaultFilename, defaultMode)

    /** The operation on the default preferences file. */
    val keyValueOperation: IKvOperation
        get() = getDefaultOperation()

    private fun createWrapper(
        filename: String?,
        mode: KvMode
    ): IKvOperation {
        // No caching happens here: each call constructs a new wrapper, and so repeats the backend
        // selection.
        return KvOperationWrapper(filename, mode)
    }

    private val defaultFilename get() = defaultFilenameLazy.value
}
