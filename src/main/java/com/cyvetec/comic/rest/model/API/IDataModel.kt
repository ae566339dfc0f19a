/*
 * Contract for an item that supplies an image URL, a name, a new flag and a navigation action.
 */
package com.cyvetec.comic.rest.model.API

import com.cyvetec.navigation.model.AbstractNavActionModel

interface IDataModel {
    fun imgUrl(): String?
    fun actionName(): String?
    fun isNew(): Boolean
    fun action(): AbstractNavActionModel?
}
