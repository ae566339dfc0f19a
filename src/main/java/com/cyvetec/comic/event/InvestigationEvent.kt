/*
 * Event pairing a type with a payload. isPageTarget is true only for an InvestigationItem payload,
 * type 1 and showPage 3.
 */
package com.cyvetec.comic.event

import com.cyvetec.comic.rest.model.InvestigationItem

class InvestigationEvent(private val type: Int, private val data: Any?) {

    fun isPageTarget(): Boolean {
        if (data !is InvestigationItem) {
            return false
        }
        val investigation: InvestigationItem = data
        return type == 1 && investigation.showPage == 3
    }
}
