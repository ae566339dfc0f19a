/*
 * Empty concrete subclass of AbstractNavActionModel, used as BannerInfo's action type.
 */
package com.cyvetec.comic.rest.model.API

import com.cyvetec.navigation.model.AbstractNavActionModel

class BannerActionModel : AbstractNavActionModel() {

}
