package com.cyvetec.library.net.client.ok

import com.cyvetec.library.net.codeprocessor.NetCodeHandler

/**
 * Code处理器优先级数据
 *
 */

class PriorityCodeHandlerData(val priority: Int, val codeHandler: NetCodeHandler)
