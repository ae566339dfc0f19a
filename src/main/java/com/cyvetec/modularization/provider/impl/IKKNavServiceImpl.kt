/*
 * Implements the navigation service by sending each call either to a shared helper (NavUtils,
 * TopicDetailManager, LunchPersonManager, ExternalJumpManager, KKBizManager) or to an Intent it
 * builds and starts itself. The topic-detail and infinite-reader entry points first finish
 * instances of those screens that are already open, so reopening one does not stack a second copy.
 * Read-tracking calls (active topic, clear, post, read report) go straight to EndReadComicManager
 * and open no screen. Methods that start an activity themselves do nothing when the context is
 * null. Several overrides have empty bodies and do nothing when called.
 */
package com.cyvetec.modularization.provider.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.cyvetec.comic.comicdetails.model.SourceData
import com.cyvetec.comic.infinitecomic.ComicUtil
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity
import com.cyvetec.comic.launch.LaunchTopicDetail
import com.cyvetec.comic.launch.LaunchTopicList
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.comic.ui.AutoPayManagerActivity
import com.cyvetec.comic.ui.PaidTopicsActivity
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.base.Global
import com.cyvetec.library.account.launch.LaunchLogin
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.libtopicdetail.TopicDetailManager
import com.cyvetec.library.libtopicdetail.ui.TopicDetailActivity
import com.cyvetec.main.LaunchActivity
import com.cyvetec.main.MainActivity
import com.cyvetec.main.settings.SettingsActivity
import com.cyvetec.modularization.utils.KKBizManager
import com.cyvetec.modularization.LunchPersonManager
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.navigation.ExternalJumpManager
import com.cyvetec.navigation.LaunchPersonalParam
import com.cyvetec.navigation.NavUtils
import com.cyvetec.pay.member.personaldressup.PersonalDressUpActivity
import com.cyvetec.track.entity.ReadComicModel
import dordero.asia.fareast.tracker.common.manager.EndReadComicManager
import org.json.JSONObject

class IKKNavServiceImpl : IKKNavService {
    override fun init(context: Context?) {

    }

    /**
     * Builds an intent for LaunchActivity that carries the shortcut type under
     * "INTENT_SHORTCUT_TYPE", so the entry activity can tell which shortcut started the app.
     */
    override fun buildIntent(shortcutType: String?): Intent {
        // The application context is used, so the intent can be built without any activity at
        // hand.
        val intent = Intent(Intent.ACTION_MAIN, null, Global.getApplication() as Context, LaunchActivity::class.java)
        intent.putExtra("INTENT_SHORTCUT_TYPE", shortcutType)
        // Assigning flags replaces whatever was set before; CLEAR_TOP is then added, so the intent
        // ends with exactly these two flags. NEW_TASK is needed because the target is resolved
        // against the application context, not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    override fun openMain(context: Context?) {

    }

    override fun openTopicById(context: Context?, topicId: Long) {
        NavUtils.openTopicDetail(context, topicId)
    }

    /**
     * 关闭启动过的漫画详情页面
     */
    private fun finishTopicDetailActivities() {
        // Takes the TopicDetailActivity instances recorded by ActivityRecordMgr and calls finish
        // only on those the Utility check does not report as gone.
        val list = ActivityRecordMgr.getInstance().findActivities(TopicDetailActivity::class.java)
        if (!list.isEmpty()) {
            for (activity in list) {
                if (!Utility.isActivityGone(activity)) {
                    activity.finish()
                }
            }
        }
    }

    /**
     * The open detail pages are finished before the null check, so even a null launch parameter or
     * a null context still closes them.
     */
    override fun openTopicDetail(context: Context?, launchTopicDetail: LaunchTopicDetail?) {
        finishTopicDetailActivities()
        launchTopicDetail ?: return
        // toInt keeps only the low 32 bits of the Long, so a topicId of 4294967297 reaches the
        // manager as 1.
        context?.let { TopicDetailManager.openTopicDetail(it, launchTopicDetail.topicId.toInt()) }
    }

    override fun openTopicAt(context: Context?, topic: Topic, position: Int) {
        NavUtils.openTopicDetail(context, topic, position)
    }

    override fun openTopicList(context: Context?, launchTopicList: LaunchTopicList?) {
    }

    override fun buildLaunchTopicList(
        webPage: String?,
        topicId: Long,
        position: Int,
        sourceData: SourceData?,
        hitParam: Map<String, String>,
        triggerPage: String?
    ): LaunchTopicList {
        TODO("Not yet implemented")
    }

    fun openSign(context: Context?) {
    }

    override fun openSearchWithKeyword(context: Context?, keyword: String?, resultPromotionSysId: String?) {
    }

    override fun openSearch(context: Context?, keyword: String?) {
    }

    fun openPage(context: Context?, value: String) {
        TODO("Not yet implemented")
    }

    override fun openSettings(context: Context?) {
        // The member center's "Track record" button calls this: it opens the member trading records.
        NavUtils.openVipTradingRecord(context)
    }

    /**
     * The url is handed unchanged to NavUtils.openPrivacyPolicy.
     */
    override fun openUrl(context: Context?, url: String) {
        NavUtils.openPrivacyPolicy(context, url)
    }

    fun openConvertPage(context: Context?) {
        NavUtils.openConvertPage(context)
    }

    fun openPaidTopics(context: Context?, triggerPageWallet: String) {
        PaidTopicsActivity.start(context, triggerPageWallet)
    }

    fun openAutoPayManager(context: Context?) {
        AutoPayManagerActivity.start(context)
    }

    fun openPageWithTitle(context: Context?, title: String, page: String) {
        NavUtils.openHybrid(context, page, title)
    }

    override fun openWebPage(context: Context?, url: String, triggerPage: String) {
    }

    override fun openWebPageWithId(context: Context?, url: String?, actionTitle: String?, id: Long?) {
    }

    /**
     * Opens the infinite comic reader with the given parcelable and Uri after finishing every
     * reader screen ComicUtil knows about.
     */
    override fun openParcelableWithUri(
        context: Context?,
        parcelableExtra: Parcelable?,
        data: Uri?
    ) {
        ComicUtil.finishAllInfiniteActivities()
        val comicInfiniteActivity = Intent(context, ComicInfiniteActivity::class.java)
        // NEW_TASK lets a non-activity context start the reader.
        comicInfiniteActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        comicInfiniteActivity.putExtra("_intent_extra_param_", parcelableExtra)
        //是否为重新打开漫画
        comicInfiniteActivity.putExtra(
            "key_track_reopen_comic",
            ComicUtil.isInfiniteActivity(context)
        )
        // If context is null, the earlier readers are still finished and the intent is built, but
        // no activity is started.
        comicInfiniteActivity.data = data
        context?.startActivity(comicInfiniteActivity)
    }

    override fun openParcelable(context: Context?, parcelableExtra: Parcelable) {
    }

    override fun openParcelableAlt(context: Context?, launchSubLevelParam: Parcelable) {
    }

    override fun openUserList(context: Context?, mentionCMUsers: List<CMUser>?, currentIndex: Int) {
    }

    override fun openPersonalPage(context: Context?, param: LaunchPersonalParam?) {
        LunchPersonManager.openPersonalPage(context, param)
    }

    override fun openComicWithSource(
        context: Context?,
        webPage: String?,
        sourceData: SourceData?,
        topicId: Long,
        sourceLimitId: Long
    ) {
        NavUtils.openComicDetail(context, webPage, sourceData, topicId, sourceLimitId)
    }

    override fun openTopicFromSource(
        context: Context?,
        webPage: String?,
        topicId: Long,
        position: Int,
        sourceData: SourceData?,
        hitParam: Map<String, String>?
    ) {
    }

    override fun openTopicCommunity(context: Context?, topicId: Long) {
    }

    override fun openTopicWithPage(context: Context?, topicId: Long, page: Int, todoPosition: Int) {
        NavUtils.openTopicDetail(context, topicId, page, todoPosition)
    }

    /**
     * External intents go to ExternalJumpManager, which decides where the intent leads.
     */
    override fun startActivityWithIntent(activity: Activity?, intent: Intent?) {
        ExternalJumpManager.handleExternalIntent(activity, intent)
    }

    /**
     * The four tracking methods below pass their arguments unchanged to EndReadComicManager.
     */
    override fun setActiveTopic(topicId: Long) {
        EndReadComicManager.setActiveTopic(topicId)
    }

    override fun clearTopic(topicId: Long) {
        EndReadComicManager.clearTopic(topicId)
    }

    override fun openPost(topicId: Long) {
        EndReadComicManager.openPost(topicId)
    }

    override fun reportReadComic(readComicModel: ReadComicModel, pageInfo: JSONObject) {
        EndReadComicManager.reportReadComic(readComicModel, pageInfo)
    }

    override fun openFeedback(context: Context?) {
        NavUtils.openFeedback(context)
    }

    override fun openHome(context: Context?) {
        NavUtils.openMainActivity(context)
    }

    /**
     * Login goes through KKBizManager with a LaunchLogin created with false.
     */
    override fun openLogin(context: Context?) {
        KKBizManager.login(context, LaunchLogin.create(false))
    }

    override fun openSettingsPage(context: Context?, settingPage: String) {
        context?.startActivity(Intent(context, SettingsActivity::class.java))
    }

    override fun openPostWithTitle(context: Context?, title: String?) {
    }

    override fun openPostWithParams(context: Context?, r: String?, s: String) {
    }

    /**
     * Returns at once on a null context; otherwise it opens MainActivity with banner-switch extras
     * that tell it which fragment and category to show.
     */
    override fun navigateWithTriggerPage(context: Context?, triggerPage: String, targetString: String?, tagId: Int?) {
        context ?: return
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("key_banner_switch_fragment", 1)
            putExtra("key_banner_switch_top_fragment", 1)
            // The tag id is added only when non-null, so the receiver finds no extra instead of a
            // null; targetString is put even when null.
            tagId?.let { putExtra("key_banner_switch_category_tag_id", it) }
            putExtra("key_banner_switch_category_target_string", targetString)
            putExtra("key_banner_switch_category_trigger_page", triggerPage)
        }
        context.startActivity(intent)
    }

    /**
     * Opens the dress-up screen on its skin tab; a null context returns at once.
     */
    override fun navToSkin(context: Context?, skinId: Long) {
        context ?: return
        val intent = Intent(context, PersonalDressUpActivity::class.java)
        // Only a non-activity context needs NEW_TASK, since an Activity can start another activity
        // into its own task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // PersonalDressUpProvider opens the tab this extra names; 1 is the skin tab.
        intent.putExtra("intent_tab", 1)
        context.startActivity(intent)
    }
}
