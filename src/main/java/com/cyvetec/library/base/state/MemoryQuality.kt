/*
 * Rates the device by how much of this process's heap can still be allocated. create reads the
 * Runtime heap figures, works out the share of the maximum heap still available, and rounds that
 * share up to one of five fixed ratios. It also keeps the available amount in whole MiB as
 * freeSize.
 */
package com.cyvetec.library.base.state

/**
 * @实现功能 利用内存情况判断这台设备的质量状况
 */
class MemoryQuality(val ratio: Float, private val freeSize: Int) {
    companion object {
        fun create(): MemoryQuality {
            val availableMemory = getAvailableMemory().toFloat()
            val memoryQuality: Float = availableMemory / getMaxMemory().toFloat()
            // Each ratio is the upper bound of its bucket. For example, with a 256 MiB max heap
            // and 100 MiB available, the share is about 0.39, so the result is ratio 0.5 with
            // freeSize 100.
            return when {
                memoryQuality < 0.125f -> MemoryQuality(0.125f, (availableMemory / 1024 / 1024).toInt())
                memoryQuality < 0.25f -> MemoryQuality(0.25f, (availableMemory / 1024 / 1024).toInt())
                memoryQuality < 0.5f -> MemoryQuality(0.5f, (availableMemory / 1024 / 1024).toInt())
                memoryQuality < 0.75f -> MemoryQuality(0.75f, (availableMemory / 1024 / 1024).toInt())
                else -> MemoryQuality(1.0f, (getAvailableMemory() / 1024 / 1024).toInt())
            }
        }


        /**
         * 获取可用内存
         */
        private fun getAvailableMemory(): Long {
            // Available heap is the room left before the heap reaches maxMemory (max minus total)
            // plus the free space inside the heap already reserved.
            return (getMaxMemory() - getTotalMemory() + Runtime.getRuntime().freeMemory())
        }

        /**
         * 获取最大内存
         */
        private fun getMaxMemory(): Long {
            return Runtime.getRuntime().maxMemory()
        }

        /**
         * 获取总共内存
         */
        private fun getTotalMemory(): Long {
            return Runtime.getRuntime().totalMemory()
        }
    }

    override fun toString(): String {
        return "MemoryQuality(ratio=$ratio, freeSize=$freeSize)"
    }
}
