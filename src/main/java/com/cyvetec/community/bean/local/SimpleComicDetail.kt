/*
 * Minimal comic reference holding an id, which defaults to 0, and an optional name.
 */
package com.cyvetec.community.bean.local

import com.cyvetec.library.net.model.BaseModel

data class SimpleComicDetail(
        var id: Long = 0L,
        var name: String? = null
) : BaseModel()
