package com.cyvetec.library.collector.listener

import com.cyvetec.library.collector.model.CollectInput

import java.io.IOException

/**
 * Declares a hook that receives a CollectInput and may throw IOException. It returns nothing, so
 * any result comes through side effects.
 */
interface CollectInputProcessor {
    /**
     * 进行信息转换输出，如果遇到IO 操作会抛出{@link IOException}进行异常捕获
     *
     * @param input   输入
     */
    @Throws(IOException ::class)
    fun transform(input: CollectInput)
}
