/*
 * Applies each processor attached to a CollectInput, in list order, passing the same input object
 * to every one. Collector calls it first for each request, and any exception propagates to that
 * caller.
 */
package com.cyvetec.library.collector.config

import com.cyvetec.library.collector.listener.CollectInputProcessor
import com.cyvetec.library.collector.model.CollectInput
import java.io.IOException

internal object InputProcessorManager {

    @Throws(IOException::class)
    fun proceedInput(input: CollectInput) {
        val inputProcessors = buildInputProcessors(input)
        for (processor in inputProcessors) {
            processor.transform(input)
        }
    }

    /**
     * Copies the list, so changes to input.collectInputProcessor during the loop don't change
     * which processors run.
     */
    private fun buildInputProcessors(input: CollectInput): List<CollectInputProcessor> {
        val list: MutableList<CollectInputProcessor> = ArrayList()
        list.addAll(input.collectInputProcessor)
        return list
    }

}
