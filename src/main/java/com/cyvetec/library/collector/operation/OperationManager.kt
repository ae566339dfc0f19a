/*
 * For each entry of the input's dataMap, tries the operations from buildOperations in order and
 * stops at the first non-null result. That result is recorded as a collect source named after the
 * operation's simple class name and added to the output under the entry's key. Entries for which
 * every operation returns null are left out of the output.
 */
package com.cyvetec.library.collector.operation

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectOutput

/**
 * @Description Operation管理者
 */
object OperationManager {

    /**
     * 收集数据
     */
    fun collectData(input: CollectInput): CollectOutput {
        // The list is rebuilt on every call, with fresh instances of the class-based operations
        // and the shared object singletons.
        val operations = buildOperations(input)
        val output = CollectOutput(input)
        input.dataMap.entries.forEach { itemEntry ->
            operations.any { operation ->
                operation.collect(itemEntry.value, input)?.let {
                    input.addCollectSource(itemEntry.value.uploadKey, it, operation.javaClass.simpleName)
                    LogUtils.trace(TAG, "collect data ${itemEntry.key}, value is $it, form operation ${operation.javaClass.name}")
                    output.addData(itemEntry.key, it)
                    return@any true
                }
                return@any false
            }
        }
        return output
    }

    /**
     * 构建数据收集列表
     */
    private fun buildOperations(input: CollectInput): MutableList<Operation> {
        // Order sets priority. For example, a key found in both contentParams and the TrackContext
        // takes the contentParams value. The caller's operations run before defaults, which only
        // fill the remaining gaps.
        val operations = mutableListOf<Operation>()

        // 先使用从热修获取到的数据
        operations.add(HotFixOperation)
        //ContentParams 获取公参
        operations.add(ContentParamOperation())
        // 本地数据
        operations.add(LocalDataOperation)
        // addToTrackContext放入的数据
        operations.add(TrackContextOperation())
        // 外部数据
        // 添加其他数据
        operations.addAll(input.operations)
        // 最后添加默认数据
        operations.add(DefaultValueOperation())
        return operations
    }

    private const val TAG = "OperationManager"
}
