/*
 * Navigation action model whose getImageUrl override returns the imageUrl property inherited from
 * its parent.
 */
package com.cyvetec.community.bean.remote

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.navigation.model.AbstractNavActionModel

class ImageActionModel : AbstractNavActionModel(), IKeepWholeClass {

    override fun getImageUrl(): String? {
        return imageUrl
    }

}
