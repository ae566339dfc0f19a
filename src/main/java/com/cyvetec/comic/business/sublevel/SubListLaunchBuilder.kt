/*
 * Collects the launch parameters for a sub-list screen through a fluent chain and then starts it.
 * createForRequestType puts the fragment id "SubListFragment" and the request type into the
 * builder's LaunchSubLevelParam. Each setter writes one value into that same object and returns
 * the builder. launch passes the collected object to LaunchSubLevelParam.launch with the caller's
 * Context. In the shown code, only createForRequestType sets the fragment id and request type, so
 * a builder made with the bare constructor lacks both.
 */
package com.cyvetec.comic.business.sublevel

import android.content.Context
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.launch.LaunchSubLevelParam
import java.util.HashMap

class SubListLaunchBuilder {
    /**
     * Every setter writes into this object, and launch never clears it, so a second launch from
     * the same builder carries all earlier values.
     */
    private val launchParam = LaunchSubLevelParam()

    companion object {
        fun createForRequestType(requestType: Int): SubListLaunchBuilder {
            val launchBuilder = SubListLaunchBuilder()
            launchBuilder.launchParam.setFragmentId("SubListFragment")
            launchBuilder.launchParam.putInt("request_type", requestType)
            return launchBuilder
        }
    }

    fun setTriggerPage(triggerPage: String): SubListLaunchBuilder {
        launchParam.setTriggerPage(triggerPage)
        return this
    }

    fun setTargetId(targetId: Long): SubListLaunchBuilder {
        launchParam.putLong("target_id", targetId)
        return this
    }

    fun setTargetTitle(targetTitle: String?): SubListLaunchBuilder {
        launchParam.putString("target_title", targetTitle)
        return this
    }

    fun setRequestParams(requestParam: HashMap<String, String>?): SubListLaunchBuilder {
        // A null map stores nothing, so a map stored by an earlier call is kept rather than
        // replaced with null.
        requestParam?.let {
            launchParam.putMap("request_params", requestParam)
        }
        return this
    }

    fun setSourceData(sourceData: SourceData?): SubListLaunchBuilder {
        sourceData?.let {
            launchParam.putSourceData("source_data", sourceData)
        }
        return this
    }

    fun setSourceTag(sourceTag: String?): SubListLaunchBuilder {
        // The tag goes into the click item type field rather than a keyed entry, and unlike the
        // map and source data setters, a null value is passed on unchecked.
        launchParam.setClickItemType(sourceTag)
        return this
    }

    fun setSourcePage(sourcePage: String?): SubListLaunchBuilder {
        launchParam.setClickItemName(sourcePage)
        return this
    }

    fun setKeyWord(keyWord: String): SubListLaunchBuilder {
        launchParam.putString("key_word", keyWord)
        return this
    }

    fun setSubListUrl(subListUrl: String): SubListLaunchBuilder {
        launchParam.putString("sub_list_url", subListUrl)
        return this
    }

    fun launch(context: Context) {
        launchParam.launch(context)
    }
}
