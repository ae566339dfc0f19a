/*
 * Holds the dress-up screen state: the selected decoration id, the starting tab read from the
 * launching intent, and the owned and default nameplate lists that findNameplateData searches by
 * id.
 */
package com.cyvetec.pay.member.personaldressup

import android.view.View
import com.cyvetec.library.arch.base.BaseDataProvider
import com.cyvetec.pay.member.personaldressup.data.NamePlate
import com.cyvetec.pay.member.personaldressup.data.NameplateData

class PersonalDressUpProvider: BaseDataProvider() {

    /*
    当前选中的装扮ID
     */
    var selectedId: Long = 0

    /*
    初始展示Tab
     */
    var tabIndex: Int = 1
        /**
         * Only onInit changes it. It stays 1 when there is no activity, no intent or no
         * "intent_tab" extra.
         */
        private set
    val ownedNamePlates: MutableList<NamePlate> = mutableListOf()
    val defaultNamePlates: MutableList<NamePlate> = mutableListOf()

    override fun onInit(view: View) {
        super.onInit(view)
        archView?.uiContext()?.activity()?.intent?.let {
            tabIndex = it.getIntExtra("intent_tab", 1)
        }
    }

    /**
     * Owned plates are searched first, so if id 5 sits in both lists, the owned entry's image is
     * returned.
     */
    fun findNameplateData(id: Long): NameplateData? {
        return findInList(ownedNamePlates, id) ?: findInList(defaultNamePlates, id)
    }

    private fun findInList(list: List<NamePlate>, id: Long): NameplateData? {
        val plate: NamePlate? = list.find { it.id == id }
        // Returns null when no plate matches or the match lacks an id or image, so a NameplateData
        // is built only with both present.
        return if (null != plate?.id && null != plate.image) NameplateData(plate.id ?: 0L, plate.image) else null
    }
}
