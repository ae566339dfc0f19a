/*
 * Gathers the attributes of one ad slot on a page, such as page, unit, position, label, size and
 * lifecycle owner, through setters into private fields.
 */
package com.cyvetec.library.ad.model

import android.content.Context

import androidx.lifecycle.LifecycleOwner

class AdLiveModel(
        context: Context
) {
    /**
     * Strings start empty and numbers start at zero, while extra, lifecycleOwner and adModel start
     * null; every setter accepts null and overwrites the field, so passing null replaces those
     * defaults.
     */
    private var context: Context = context
    private var pageId: String? = ""
    private var unitId: String? = ""
    private var position: Int? = 0
    private var label: String? = ""
    private var size: Int? = 0
    private var description: String? = ""
    private var extra: Any? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var tag: String? = ""
    private var adModel: AdModel? = null


    fun setPageId(pageId: String?) {
        this.pageId = pageId
    }

    fun setUnitId(unitId: String?) {
        this.unitId = unitId
    }

    fun setPosition(position: Int?) {
        this.position = position
    }

    fun setExtra(extra: Any?) {
        this.extra = extra
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun setAdModel(adModel: AdModel?) {
        this.adModel = adModel
    }

    fun setLabel(label: String?) {
        this.label = label
    }

    fun setSize(size: Int?) {
        this.size = size
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }
}
