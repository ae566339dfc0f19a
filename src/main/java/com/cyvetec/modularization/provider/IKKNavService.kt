/*
 * Declares the navigation contract that other modules obtain as an IProvider, so they can open
 * pages without depending on the activities behind them. It covers URLs and web pages, parcelable
 * items, topics and comic chapters, search, posts, users, settings, login, and the main and home
 * screens. It also has helpers that build an Intent or a LaunchTopicList. Almost every method
 * takes a nullable Context, so the implementation decides what happens when none is given.
 */
package com.cyvetec.modularization.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.cyvetec.android.arouter.facade.template.IProvider
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.launch.LaunchTopicDetail
import com.cyvetec.comic.launch.LaunchTopicList
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.track.entity.ReadComicModel
import org.json.JSONObject

interface IKKNavService: IProvider {
    fun startActivityWithIntent(activity: Activity?, intent: Intent?)

    fun openUrl(context: Context?, url: String)

    fun openParcelable(context: Context?, item: Parcelable)

    fun openParcelableWithUri(context: Context?, item: Parcelable?, referUri: Uri?)

    fun openLogin(context: Context?)

    fun setActiveTopic(topic: Long)

    fun clearTopic(topic: Long)

    fun reportReadComic(model: ReadComicModel, listener: JSONObject)

    fun openTopicById(context: Context?, id: Long)

    fun openTopicDetail(context: Context?, intent: LaunchTopicDetail?)

    /**
     * Here sequence is an Int, but openComicWithSource takes it as a Long, so callers converting
     * between the two must keep values within Int range.
     */
    fun openTopicFromSource(context: Context?, source: String?, id: Long, sequence: Int, sourceData: SourceData?, params: Map<String, String>?)

    fun openSearch(context: Context?, keyword: String?)

    fun openSearchWithKeyword(context: Context?, keyword: String?, tab: String?)

    fun openTopicList(context: Context?, intent: LaunchTopicList?)

    fun openTopicCommunity(context: Context?, topic: Long)

    fun openComicWithSource(context: Context?, source: String?, sourceData: SourceData?, id: Long, sequence: Long)

    fun openTopicWithPage(context: Context?, id: Long, sequence: Int, bar: Int)

    fun openUserList(activity: Context?, userList: List<CMUser>?, pos: Int)

    /**
     * Unlike every other open method here, this takes no Context, so any page it starts has to use
     * a Context that the implementation obtains itself.
     */
    fun openPost(id: Long)

    fun openSettings(context: Context?)

    fun openSettingsPage(context: Context?, settingPage:String)

    fun openWebPage(context: Context?, wrapping: String, type: String)

    fun openWebPageWithId(context: Context?, url: String?, title: String?, webViewId: Long?)

    fun openPostWithTitle(context: Context?, title: String?)

    fun openPostWithParams(context: Context?, r: String?, s: String)

    fun openMain(context: Context?)

    fun openTopicAt(context: Context?, topic: Topic, pos: Int)

    fun openHome(context: Context?)

    fun openFeedback(context: Context?)

    fun openPersonalPage(context: Context?, param: LaunchPersonalParam?)

    /**
     * Returns a non-null Intent even for a null URL, so the result can go straight to
     * startActivityWithIntent.
     */
    fun buildIntent(öpenUrl: String?):Intent

    /**
     * Assembles a LaunchTopicList from paging, source, event-source and search details; the result
     * is the type that openTopicList accepts.
     */
    fun buildLaunchTopicList(
        mPayItemUrl: String?, sequence: Long, isContinueLoadMore: Int, sourceData: SourceData?,
        eventSources: Map<String,String>,
        searchExtraKeyword: String?
    ): LaunchTopicList



    fun openParcelableAlt(context: Context?, item: Parcelable)

    /**
     * Opens the category tab of the main page on the tag given by tagId / targetString (the
     * default tag when both are empty), reporting triggerPage as its source.
     */
    fun navigateWithTriggerPage(context: Context?, triggerPage: String, targetString: String?, tagId: Int?)

    /**
     * Opens the dress-up center on its skin tab.
     */
    fun navToSkin(context: Context?, skinId: Long)
}
