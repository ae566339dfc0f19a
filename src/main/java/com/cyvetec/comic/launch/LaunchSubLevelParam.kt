package com.cyvetec.comic.launch

import android.content.Context
import android.os.Bundle
import com.cyvetec.comic.comicdetails.model.SourceData
import java.util.HashMap

/**
 * Launch parameters of a sub-level list page: the page's fragment id, tracking fields and its
 * arguments, all kept in one Bundle. The page itself is not part of this program, so launch opens
 * nothing yet.
 */
class LaunchSubLevelParam {

    /**
     * All setters write here; fixed keys like "fragment_id" share it with putX keys, so a put
     * under the same key overwrites them.
     */
    val arguments = Bundle()

    fun setFragmentId(fragmentId: String?) = arguments.putString("fragment_id", fragmentId)

    fun setTriggerPage(triggerPage: String?) = arguments.putString("trigger_page", triggerPage)

    fun setClickItemType(clickItemType: String?) = arguments.putString("click_item_type", clickItemType)

    fun setClickItemName(clickItemName: String?) = arguments.putString("click_item_name", clickItemName)

    fun putInt(key: String, value: Int) = arguments.putInt(key, value)

    fun putLong(key: String, value: Long) = arguments.putLong(key, value)

    fun putString(key: String, value: String?) = arguments.putString(key, value)

    /**
     * Takes a HashMap because Bundle stores it as Serializable.
     */
    fun putMap(key: String, value: HashMap<String, String>) = arguments.putSerializable(key, value)

    fun putSourceData(key: String, value: SourceData) = arguments.putParcelable(key, value)

    @Suppress("UNUSED_PARAMETER")
    fun launch(context: Context) {
    }
}
