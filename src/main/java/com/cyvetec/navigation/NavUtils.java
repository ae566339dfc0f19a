/*
 * Static entry points that start screens: topic and comic detail pages through the Launch
 * builders, web pages through KKWebAgentManager with LaunchHybrid settings, and plain activities
 * through Intents. Many methods return early on a null or invalid context. The topic detail
 * overloads fill in defaults and funnel into a few full versions. The comic detail methods first
 * record the trigger page and source on ReadComicModel, then launch. The history-aware variant
 * looks up the last-read comic on the database executor and posts the launch back to the UI
 * thread.
 */
package com.cyvetec.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.launch.LaunchHybrid;
import com.cyvetec.comic.launch.LaunchSearch;
import com.cyvetec.comic.launch.LaunchTopicDetail;
import com.cyvetec.comic.library.history.db.HistoryCache;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.manager.KKWebUrlConfigManager;
import com.cyvetec.comic.rest.APIRestClient;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.base.utils.UriUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.main.LaunchActivity;
import com.cyvetec.main.MainActivity;
import com.cyvetec.pay.member.ui.activity.MemberRecordActivity;
import com.cyvetec.pay.ext.WebUrlConfigManager;
import com.cyvetec.storage.db.sqlite.KKMHDBManager;
import com.cyvetec.track.entity.LabelLandingPagePVModel;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.utils.FeatureHelper;

/**
 * Navigation utility class.
 */
public final class NavUtils {

    /**
     * Tracks the landing page of a topic list related to the specified label.
     *
     * @param context       View context
     * @param labelName     Label name
     * @param triggerPage   Trigger page
     * @param clkItemType   Click item type
     */
    public static void openTopicListOfLabel(Context context, String labelName, String triggerPage
            , String clkItemType) {
        // Only formats a title from the label and records a landing page view; no screen is
        // started here.
        String title = UIUtil.getFormattedString(R.string.topic_list_title_of_label, labelName);
        trackLabelLandingPage(context, labelName, title, triggerPage, clkItemType);
    }

    public static void trackLabelLandingPage(Context context, String labelName, String title, String triggerPage
            , String clkItemType) {
        // The current edition name is sent as the gender type, and labelName becomes the content
        // name.
        String categoryName = DataCategoryManager.getInstance().getCurrentEditionName();
        LabelLandingPagePVModel pvModel = LabelLandingPagePVModel.create()
                .triggerPage(triggerPage)
                .clkItemType(clkItemType)
                .contentName(labelName)
                .genderType(categoryName);
        pvModel.track();
    }

    /**
     * 打开专题详情
     */
    public static void openTopicDetail(Context context, long topicId, int pageIndex, Uri uri, SourceData sourceData) {
        if (context == null) {
            return;
        }
        // Carries the optional target uri and source data, which are both null when called from
        // the shorter overload below.
        LaunchTopicDetail.create()
                .setTopicId(topicId)
                .setPageIndex(pageIndex)
                .setTargetUri(uri)
                .setSourceData(sourceData)
                .launch(context);
    }

    /**
     * 打开专题详情
     */
    public static void openTopicDetail(Context context, long topicId, int pageIndex) {
        openTopicDetail(context, topicId, pageIndex, null, null);
    }

    /**
     * 打开专题详情
     */
    public static void openTopicDetail(Context context, long topicId) {
        if (context == null) {
            return;
        }
        // Opens with auto-play on and a fixed page index of 15.
        LaunchTopicDetail.create()
                .setTopicId(topicId)
                .setAutoPlay(true)
                .setPageIndex(15)
                .launch(context);
    }


    /**
     * 跳转专题详情页
     */
    public static void openTopicDetail(Context context, Parcelable topicOrMix, int pageIndex) {
        if (context == null || topicOrMix == null) {
            return;
        }
        // Starts from a parcelable topic or mix object instead of an id; nothing happens if either
        // argument is null.
        LaunchTopicDetail.create()
                .setTopicOrMix(topicOrMix)
                .setPageIndex(pageIndex)
                .launch(context);
    }

    /**
     * 打开会员交易记录页
     */
    public static void openVipTradingRecord(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MemberRecordActivity.class);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openTopicDetail(Context context, long topicId, int sortType, int pageIndex) {
        // Uses defaults of no star-or-date flag, no tag and no mix header, and resolves through
        // the seven-argument overload to the full one.
        openTopicDetail(context, topicId, sortType, false, null, false, pageIndex);
    }

    /**
     * 跳转到专题详情页
     *
     * @param context     上下文
     * @param topicId     专题ID
     */
    public static void openTopicDetail(Context context, long topicId, boolean showComment, int pageIndex, SourceData sourceData
            , boolean canRecommend, boolean isShowLoading) {
        // Passes sortType -1, an empty tag and no mix header. showComment goes into the
        // isStarOrDate position, and sourceData is forwarded.
        openTopicDetail(context, topicId, -1, showComment, "", false, pageIndex, sourceData, canRecommend, isShowLoading);
    }

    /**
     * 没有来源信息，不配置合辑
     *
     * @param topicId  作品id
     * @param sortType 漫画排序方式
     * @param tag      其他
     */
    public static void openTopicDetail(Context context, long topicId, int sortType, boolean isStarOrDate, String tag, int pageIndex) {
        openTopicDetail(context, topicId, sortType, isStarOrDate, tag, false, pageIndex);
    }


    public static void openTopicDetail(Context context, long topicId, int sortType, boolean isStarOrDate, String tag, boolean addMixTop, int pageIndex) {
        openTopicDetail(context, topicId, sortType, isStarOrDate, tag, addMixTop, pageIndex, null, false, false);
    }

    /**
     * 跳转到专题详情页，并带有sortType条件
     *
     * @param context       上下文
     * @param topicId       专题ID
     * @param sortType      排序方式
     * @param sourceData    来源信息
     */
    public static void openTopicDetail(Context context, long topicId, int sortType, boolean isStarOrDate,
                                       String tag, boolean addMixTop, int pageIndex, SourceData sourceData,
                                       boolean isRecommend, boolean isShowLoading) {
        if (context == null) {
            return;
        }
        // topicId, pageIndex and sortType go to the builder directly. addMixTop sets the header
        // flag, isRecommend sets the comments flag and isShowLoading sets the likes flag.
        LaunchTopicDetail.create()
            .setTopicId(topicId)
            .setPageIndex(pageIndex)
            .setSortType(sortType)
            .setShowHeader(addMixTop)
            .setShowComments(isRecommend)
            .setShowLikes(isShowLoading)
            .launch(context);
    }

    /**
     * 打开服务协议
     */
    public static void openServiceAgreement(Context context) {
        if (context == null) {
            return;
        }
        // The agreement page uses the configured protocol URL, a localized title, and sharing
        // turned on.
        KKWebAgentManager.INSTANCE
                .launch(context, LaunchHybrid.create(KKWebUrlConfigManager.INSTANCE.getProtocolUrl())
                        .setTitle(context.getString(R.string.service_agreement))
                        .setNeedShare(true));
    }


    /**
     * 打开隐私政策
     */
    public static void openPrivacyPolicy(Context context, String statistic_page_type) {
        if (Utility.isActivityInvalid(context)) {
            return;
        }
        String url = KKWebUrlConfigManager.INSTANCE.getPrivacyPolicyUrl();
        // The caller's page type is added as the pageType query parameter, and the page then opens
        // through openHybrid, where the same validity guard runs again.
        url = UriUtils.appendQueryParam(url, "pageType", (Object) statistic_page_type);
        NavUtils.openHybrid(context, url, context.getString(R.string.more_privacy_policy));
    }

    public static void openGovPic(Context context) {
        // The URL comes from the config key basic_govpic_597000 and opens full screen with the
        // status bar flag set and sharing off.
        KKWebAgentManager.INSTANCE
                .launch(context, LaunchHybrid.create(WebUrlConfigManager.INSTANCE.getUrl("basic_govpic_597000"))
                        .setFullScreen(1)
                        .setStatusBar(1)
                        .setTitle(ResourcesUtils.getString(R.string.Cyvetec_common_res_id_27_1641867744))
                        .setNeedShare(false));

    }

    /**
     * Opens a hybrid activity with the specified parameters.
     *
     * @param context     View context
     * @param requestURL  Request url
     * @param title       Title
     */
    public static void openHybrid(Context context, String requestURL, String title) {
        if (Utility.isActivityInvalid(context)) {
            return;
        }
        // Shared by openPrivacyPolicy. Unlike the plain null checks elsewhere, this guard also
        // rejects contexts that Utility.isActivityInvalid reports as unusable.
        KKWebAgentManager.INSTANCE
                .launch(context, LaunchHybrid.create(requestURL)
                        .setTitle(title)
                        .setNeedShare(true));
    }

    /**
     * Open a hybrid activity with the specified parameters.
     *
     * @param context   View context
     * @param title     Title
     * @param suffixUrl Supplemental url
     */
    @Deprecated
    public static void openHybridWithBaseUrl(Context context, String title, String suffixUrl) {
        if (context == null) {
            return;
        }
        // The suffix is joined to cyvetecUrl by plain string concatenation, so it must be relative
        // to whatever the base string ends with, as in openConvertPage.
        KKWebAgentManager.INSTANCE
                .launch(context, LaunchHybrid.create(APIRestClient.getInstance().cyvetecUrl + suffixUrl)
                        .setTitle(title)
                        .setNeedShare(true));
    }

    /**
     * 跳转至搜索页
     *
     * @param context   View context
     * @param keyword   Keyword
     * @param sourceTag Source tag
     */
    public static void openSearch(Context context, String keyword, String sourceTag) {
        if (context == null) {
            return;
        }
        LaunchSearch.create()
            .setKeyword(keyword)
            .setSourceTag(sourceTag)
            .launch(context);
    }

    /**
     * 跳转至主界面
     *
     * @param context View context
     */
    public static void openMainActivity(Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // setFlags replaces any existing flags with NEW_TASK alone, which lets this start from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转至APP冷启动页
     * @param context View context
     */
    public static void openLaunchActivity(Context context, String startFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The start source travels under the extra key _intent_start_app_from_.
        intent.putExtra("_intent_start_app_from_", startFrom);
        context.startActivity(intent);
    }

    /**
     * Open FAQ
     */
    public static void openFaq(Context context) {
        if (context == null) {
            return;
        }
        // A current-time timestamp query parameter gives each open a distinct URL, alongside
        // setUseCache(false). The parameter is joined with '?', so the configured URL should carry
        // no query of its own.
        KKWebAgentManager.INSTANCE
                .launch(context, LaunchHybrid.create(WebUrlConfigManager.INSTANCE.getMineHelpCenterUrl() + "?timestamp=" + System.currentTimeMillis())
                    .setTitle(UIUtil.getStringById(R.string.more_faq))
                    .setUseCache(false));
    }

    /**
     * Open feedback web view
     */
    public static void openFeedback(Context context) {
        if (context == null) {
            return;
        }
        // The URL is the host, then the feature path, then the same timestamp parameter. The page
        // name and the hybrid_source extra both mark the page as Feedback.
        KKWebAgentManager.INSTANCE.launch(context,
            LaunchHybrid.create(WebUrlConfigManager.INSTANCE.getNormalHost() + FeatureHelper.getFeedbackPath() + "?timestamp=" + System.currentTimeMillis())
            .setTitle(UIUtil.getStringById(R.string.title_activity_feedback))
            .setPageName("Feedback")
            .putExtra("hybrid_source", "Feedback")
            .setUseCache(false));
    }

    public static void openConvertPage(Context context) {
        // A fixed pay path under cyvetecUrl, opened with default hybrid settings.
        String convertPage = APIRestClient.getInstance().cyvetecUrl + "webapp/pay/kk_convert.html";
        KKWebAgentManager.INSTANCE.launch(context, LaunchHybrid.create(convertPage));
    }

    /**
     * Opens native web activity
     *
     * @param context Context
     * @param url url
     * @param title Title
     */
    public static void openWebUrl(Context context, String url, String title) {
        // The url goes through WebUtils.addHttpScheme before launch, and no share flag is set.
        KKWebAgentManager.INSTANCE
                .launch(context, LaunchHybrid.create(WebUtils.addHttpScheme(url))
                        .setTitle(title));
    }

    public static void openComicDetail(Context context, String triggerPage, SourceData sourceData, long topicId, long comicId) {
        // Short form that passes no ad, position 0, an empty page name and no top bar.
        openComicDetail(context, triggerPage, sourceData, topicId, comicId, null, 0, "", false);
    }

    /**
     * Open specific comic detail.
     *
     * @param context Context
     * @param triggerPage  TriggerPage
     * @param sourceData Source data
     * @param topicId Topic ID
     * @param comicId Comic ID
     * @param adModel Ad model
     * @param position Position
     */
    public static void openComicDetail(Context context, String triggerPage, SourceData sourceData, long topicId
            , long comicId, AdModel adModel, int position, String pageName, boolean isShowTopBar) {
        ReadComicModel readComicModel = ReadComicModel.create();
        // Trigger page and source are written only when the tracking model has none yet or holds
        // the placeholder "无", so a value set earlier along the way is kept.
        if (TextUtils.isEmpty(readComicModel.getTriggerPage()) || readComicModel.getTriggerPage().equals("无")) {
            readComicModel.triggerPage(triggerPage);
            // Source module and tab module type are set through static setters on ReadComicModel,
            // not on the instance.
            if (sourceData != null) {
                ReadComicModel.sourceModule(sourceData.sourceModule());
                ReadComicModel.tabModuleType(sourceData.sourceTabModuleType());
            }
        }

        // The target URL is explicitly null, so the comic is chosen by comicId alone.
        LaunchComicDetail.forComicId(comicId)
            .setTargetUrl((String) null)
            .setTopicId(topicId)
            .setAdModel(adModel)
            .setPosition(position)
            .setSourceData(sourceData)
            .setPageName(pageName)
            .setShowTopBar(isShowTopBar)
            .launch(context);

        ComicUtil.finishActivityDelayed(context);
    }

    /**
     * 用于历史记录,关注,漫画发现,评论页跳转漫画详情页
     */
    public static void openComicDetailWithHistory(final Context context, final String triggerPage, final SourceData sourceData, final long defaultTopicId,
                                                  final long defaultComicId, final AdModel adModel, final int position, final String pageName, final boolean isShowTopBar) {
        ReadComicModel readComicModel = ReadComicModel.create();
        if (TextUtils.isEmpty(readComicModel.getTriggerPage()) || readComicModel.getTriggerPage().equals("无")) {
            readComicModel.triggerPage(triggerPage);
            if (sourceData != null) {
                ReadComicModel.sourceModule(sourceData.sourceModule());
                ReadComicModel.tabModuleType(sourceData.sourceTabModuleType());
            }
        }
        // The history lookup runs inside KKMHDBManager.execute. Its results sit in fields of this
        // Runnable because the inner UI Runnable can read fields but cannot reassign captured
        // locals.
        KKMHDBManager.getInstance().execute(new Runnable() {
            long topicId = -1;
            long continueComicId = -1;
            String comicTitle = null;

            @Override
            public void run() {
                // Get last read comic id first
                TopicHistoryInfoModel info = HistoryCache.Companion.getCurrentTopicHistory(defaultTopicId);
                // History wins only when both its topic id and its continue-read comic id are
                // above -1. Otherwise the caller's ids are used and comicTitle stays null.
                if (info != null && info.getTopicId() > -1 && info.getContinueReadComicId() > -1) {
                    topicId = info.getTopicId();
                    continueComicId = info.getContinueReadComicId();
                    comicTitle = info.getComicTitle();
                } else {
                    topicId = defaultTopicId;
                    continueComicId = defaultComicId;
                }

                // ThreadPoolUtils.runOnUiThread posts the launch back so the activity start
                // happens on the main thread.
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setTargetUrl receives the comic title taken from history.
                        LaunchComicDetail.forComicId(continueComicId)
                                .setTargetUrl(comicTitle)
                                .setTopicId(topicId)
                                .setAdModel(adModel)
                                .setPosition(position)
                                .setSourceData(sourceData)
                                .setPageName(pageName)
                                .setShowTopBar(isShowTopBar)
                                .launch(context);
                    }
                });
                // This runs in the execute Runnable right after posting, so it does not wait for
                // the posted launch to run.
                ComicUtil.finishActivityDelayed(context);
            }
        });
    }

    public static void prepare(Context context) {
    }


}
