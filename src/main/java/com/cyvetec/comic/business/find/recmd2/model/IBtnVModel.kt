/*
 * Read-only contract for button models: type, text, tracking params and action.
 */
package com.cyvetec.comic.business.find.recmd2.model

interface IBtnVModel {
    val type: Int?
    val text: String?
    val trackParams: HashMap<String, String>?
    val action: ActionViewModel?

    companion object {}
}
