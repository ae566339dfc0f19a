/*
 * Implements CommonService with an init that does nothing with the given context.
 */
package com.cyvetec.provider

import android.content.Context
import com.cyvetec.library.common.CommonService

class CommonServiceImpl : CommonService {
    override fun init(context: Context) {

    }
}
