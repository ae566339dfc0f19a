/*
 * Empty bus event; posting it makes controllers that have a view reload their catalog.
 */
package com.cyvetec.comic.briefcatalog

import com.cyvetec.library.businessbase.event.BaseEvent

class BriefCatalogRefreshEvent : BaseEvent()
