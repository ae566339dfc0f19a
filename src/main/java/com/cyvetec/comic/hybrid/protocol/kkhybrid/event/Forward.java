/*
 * Handles a hybrid page's request to open another page. It reads the target page and target type,
 * launches a web container for the hybrid, h5 and mall types, and maps native page keys to
 * activities or to MainActivity with a page-key extra. Before dispatching, it registers a callback
 * with the shared HybridCallbackManager. The page gets its answer when that manager reports an
 * enter or finish action, and the callback is unregistered on finish or on any error reply.
 * routeMainIntent reads the same extra key that openMainPage writes and hands it to routeMainTab,
 * which picks a tab and may open a further screen.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.business.tracker.VisitClickPageTracker;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.comic.event.HybridForwardEvent;
import com.cyvetec.comic.hybrid.manager.HybridCallbackManager;
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.launch.LaunchHybrid;
import com.cyvetec.comic.library.history.util.HistoryConstants;
import com.cyvetec.comic.ui.AutoPayManagerActivity;
import com.cyvetec.comic.ui.PaidTopicsActivity;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.MainNavAbTestUtils;
import com.cyvetec.main.mine.MainTabProfileFragment;
import com.cyvetec.navigation.NavUtils;
import com.cyvetec.pay.kkb.recharge.activity.RechargeCenterActivity;
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam;
import com.cyvetec.pay.kkb.wallet.WalletActivity;
import com.cyvetec.pay.kkb.wallet.record.TradingRecordActivity;
import com.cyvetec.pay.tripartie.param.PaySource;
import com.cyvetec.user.MoreTabActivity;
import com.library.hybrid.sdk.permission.PermissionLevel;

import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hybrid事件：切换页面
 *
 */
public final class Forward extends Event {

    private static final String forwardMessage = ResourcesUtils.getFormattedString(R.string.Forward_res_id_82_1641867744, new Object[0]);

    /**
     * Set on each handleEvent call and read later by the shared callback and by helpers such as
     * openTopicList. A second request on the same instance replaces it, so later forward actions
     * answer the newest caller.
     */
    private String callbackName;
    /**
     * One instance per Forward, so register and unregister target the same object. Each forward
     * action becomes a success reply, but the callback unregisters itself only on finishAc. After
     * an enterAc reply it keeps listening for the finish; any other action sends a null payload.
     */
    private HybridCallbackManager.HybridCallback hybridCallback = new HybridCallbackManager.HybridCallback() {
        @Override
        public void onForwardAction(final HybridCallbackManager.HybridForwardAction action) {
            sendResult(callbackName, successResponse(buildActionResult(action)), HybridCallbackManager.HybridForwardAction.finishAc.equals(action));
        }
    };

    /**
     * Passes PermissionLevel.OPEN to the base Event, unlike the one-argument constructor the game
     * events use.
     */
    public Forward(EventProcessor eventProcessor) {
        super(eventProcessor, PermissionLevel.OPEN);
    }

    /**
     * A successful navigation sends no reply here; the reply comes later through hybridCallback.
     * Only errors answer at once, and each of them also unregisters the callback.
     */
    @Override
    void handleEvent(String callbackName, JSONObject data) {
        // Stored before registering, so a forward action reported by the manager is answered under
        // this request's callback name.
        this.callbackName = callbackName;

        // Registered before the try block, so even a parse failure reaches the catch, whose
        // sendResult call unregisters it again.
        HybridCallbackManager.getInstance().registerCallback(hybridCallback);

        try {
            // getString throws JSONException when topage or totype is missing, and the catch below
            // turns that into an error reply.
            String topage = data.getString("topage");
            String totype = data.getString("totype");

            // optJSONObject gives null when todata is absent; the next line then throws, and the
            // catch answers with the exception text.
            JSONObject todata = data.optJSONObject("todata");

            // Only the value 1 turns a flag on; a missing key or any other number, e.g. 2, gives
            // false.
            boolean showProgrgressBar = todata.optInt("progress_bar") == 1;

            boolean needShare = todata.optInt("needShare") == 1;

            // The share and title fields default to empty strings, so the builder below never
            // receives null from them.
            String shareTitle = todata.optString("shareTitle", "");

            String shareDesc = todata.optString("shareDesc", "");

            String shareImgUrl = todata.optString("shareImgUrl", "");
            String shareLink = todata.optString("shareLink", "");

            String topBarTitle = todata.optString("topBarTitle", "");

            // hybrid and h5 share one launch with the full title, progress and share settings, and
            // request code -1.
            if ("hybrid".equals(totype) || "h5".equals(totype)) {
                KKWebAgentManager.INSTANCE.launch(processor.getContext(),
                        LaunchHybrid.create(topage)
                                .title(topBarTitle)
                                .showProgress(showProgrgressBar)
                                .needShare(needShare)
                                .shareTitle(shareTitle)
                                .shareDesc(shareDesc)
                                .shareImage(shareImgUrl)
                                .shareLink(shareLink)
                                .requestCode(-1));
            } else if ("mall".equals(totype)) {
                // mall passes only the URL and the progress flag; title and share settings are
                // dropped.
                KKWebAgentManager.INSTANCE.launch(processor.getContext(),
                        LaunchHybrid.create(topage)
                                .showProgress(showProgrgressBar));
            } else if ("native".equals(totype)) {
                // The pattern matches exactly loadtopic/0, loadtopic/1 or loadtopic/2, and the
                // last character is passed on: "loadtopic/2" gives "2".
                if (Utility.find(topage, "^loadtopic/[012]$")) {//专题
                    openSourceModule(todata, topage.substring(topage.length() - 1));
                } else if ("loadcomicdetail".equals(topage)) {//漫画页面
                    openComicDetail(todata);
                } else if ("loadauthor".equals(topage)) {//用户个人中心
                    openAuthor(todata);
                } else if ("livechat/now".equals(topage)) {//聊一聊
                    openLiveChat(todata);
                } else if ("livechat/reply".equals(topage)) {//回复聊一聊
                    openLiveReply(todata);
                } else if ("load_group_detail".equals(topage)) {//圈子/部落详情
                    openGroupDetail(callbackName, todata);
                } else if ("load_person_center".equals(topage)) {//圈子/部落个人中心
                    openPersonCenter(todata);
                } else if ("load_live_edit".equals(topage)) {//直播间布局编辑页面
                    openLiveEdit(todata);
                } else if ("load_post_detail".equals(topage)) {//帖子详情
                    openPostDetail(todata);
                } else if ("load_tag_detail".equals(topage)) {//标签详情
                    openTagDetail(todata);
                } else if ("mine/wallet/kkbcoupon".equals(topage)) {
                    openKkbCoupon();
                } else if ("mine/wallet".equals(topage)) {//钱包页
                    openWallet();
                } else if ("load_member_center".equals(topage)) {//会员中心
                    openMemberCenter(todata, callbackName);
                } else if ("load_open_member".equals(topage)) {//开通会员页
                    openMemberPage(todata, callbackName);
                } else if ("mine/wallet/rechargecenter".equals(topage)) {
                    openRechargeCenter(todata);
                } else if ("load_video_dub".equals(topage)) {
                    openVideoDub(todata);
                } else if ("mine/wallet/boughtcomic".equals(topage) || "mine/wallet/boughtcomic/default".equals(topage)) {
                    openPaidTopics();
                } else if ("mine/wallet/boughtcomic/threeday".equals(topage)) {
                    openThreeDayPaidTopics();
                } else if ("load_material_detail".equals(topage)) {
                    openMaterialDetail(todata);
                } else if ("load_avatar_pendant".equals(topage)) {
                    openAvatarPendant();
                } else if ("find/basictopiclist".equals(topage)) {
                    openBasicTopicList(processor.getContext(), todata);
                } else {
                    // A null or empty topage with totype native answers with an error and
                    // unregisters the callback.
                    if (TextUtils.isEmpty(topage)) {
                        sendResult(callbackName, errorResponse("the topage is empty of the totype " + totype), true);
                    } else {
                        // Keys sent to openMainPage are interpreted later by routeMainTab. Keys
                        // with no case there, such as find or community, start MainActivity
                        // without any tab change.
                        switch (topage) {
                            case "main/hot":
                            case "main":
                                openMainPage(topage);
                                break;
                            case "main/follow":
                                openMainPage(topage);
                                break;

                            case "community/square/hot":
                                openMainPage(topage);
                                break;
                            case "community/square/new":
                                openMainPage(topage);
                                break;
                            case "find":
                            case "community":
                            case "community/follow":
                            case "mine":
                            case "find/category":
                            case "find/recommend":
                            case "find/search":
                            case "mine/historys":
                            case "mine/favorites":
                            case "mine/follow/author":
                            case "mine/follow/production":
                            case "mine/follow":
                            case "mine/wallet/readcoupon":
                            case "mine/wallet/autobuymanage"://自动购买管理
                                openMainPage(topage);
                                break;
                            case "mine/wallet/transactiondetails"://交易记录主页
                                openMainPage(topage);
                                break;
                            case "mine/vip/transaction_details":
                                // The VIP trading record opens directly instead of going through
                                // MainActivity.
                                NavUtils.openVipTradingRecord(processor.getContext());
                                break;
                            case "mine/wallet/transactiondetails/consume":
                            case "mine/wallet/transactiondetails/default":
                            case "mine/wallet/boughtcomic":
                            case "mine/wallet/boughtcomic/default":
                            case "mine/wallet/boughtcomic/threeday":
                            case "mine/setting":
                            case "mine/message":
                            case "mine/message/notify":
                            case "mine/message/comment":
                                openMainPage(topage);
                                break;
                            case "mine/checkin/servantclub":
                            case "mine/checkin/cardpackage":
                                // MainActivity already open: let it handle the page through the event
                                if (ActivityRecordMgr.getInstance().hasActivity(MainActivity.class)) {
                                    // A sticky post keeps the last HybridForwardEvent in EventBus,
                                    // so a subscriber that registers after this call still
                                    // receives it.
                                    EventBus.getDefault().postSticky(new HybridForwardEvent(topage));
                                } else {
                                    openMainPage(topage);
                                }
                                break;
                            case "account_appeal":  //解冻申诉页
                                openAccountAppeal(processor.getContext(), todata);
                                break;
                            case "verify_phone": //修改绑定手机
                                openVerifyPhone(processor.getContext(), todata);
                                break;
                            case "find/topiclist": //专题列表
                                openTopicList(todata);
                                break;
                            default:
                                // An unknown native page key answers with an error naming both
                                // topage and totype.
                                sendResult(callbackName, errorResponse("can not recognise the topage " + topage + " of the totype " + totype), true);
                                break;
                        }
                    }
                }
            } else {
                // Any totype other than hybrid, h5, mall or native ends here.
                sendResult(callbackName, errorResponse("can not recognise the totype"), true);
            }
        } catch (Exception e) {
            // Catches missing keys, a missing todata, and exceptions thrown by the open helpers
            // such as openComicDetail, replying with the exception text and unregistering the
            // callback.
            sendResult(callbackName, errorResponse(e.toString()), true);
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires title, module_id and module_type. -291 marks a missing integer, so a real value of
     * -291 is also treated as missing and answered with an error.
     */
    private void openTopicList(JSONObject todata) {
        String source = todata.optString("title", null);
        int module_id = todata.optInt("module_id", -291);
        int module_type = todata.optInt("module_type", -291);
        if (source == null || module_id == -291 || module_type == -291) {
            sendResult(callbackName, Event.errorResponse("找不到指定的页面"), true);
            return;
        }
        JSONObject hit_param = todata.optJSONObject("hit_param");
        // If hit_param is absent this throws, and the exception propagates to the catch in
        // handleEvent. Otherwise every key is copied into a string map.
        Iterator<String> keys = hit_param.keys();
        HashMap<String, String> param = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            param.put(key, hit_param.optString(key));
        }
        SourceData.create().sourceModule(source);
    }

    /**
     * Unregisters before responding, so no forward action reported after this reply is answered
     * under the same callback.
     */
    private void sendResult(String callbackName, String result, boolean unregisterCallback) {
        if (unregisterCallback) {
            HybridCallbackManager.getInstance().unregisterCallback(hybridCallback);
        }

        sendResponse(callbackName, result);
    }

    /**
     * enterAc maps to status 1 and finishAc to status 2; any other action returns null. If put
     * throws, the object built so far is returned.
     */
    private Object buildActionResult(HybridCallbackManager.HybridForwardAction forwardAction) {
        JSONObject object = null;
        try {
            object = new JSONObject();

            if (HybridCallbackManager.HybridForwardAction.enterAc.equals(forwardAction)) {
                object.put("status", 1);
            } else if (HybridCallbackManager.HybridForwardAction.finishAc.equals(forwardAction)) {
                object.put("status", 2);
            } else {
                return null;
            }
        } catch (Exception e) {
            //ignore
        }

        return object;
    }

    private void openSourceModule(JSONObject todata, String toType) throws Exception {

    }

    private void openGroupDetail(String callbackName, JSONObject todata) {

    }

    private void openMemberCenter(JSONObject todata, String callbackName) {

    }

    /**
     * getLong throws when id is missing or not numeric, and handleEvent turns that into an error
     * reply. The comic detail opens with an empty target URL.
     */
    private void openComicDetail(JSONObject todata) throws Exception {
        long comic_id = todata.getLong("id");
        LaunchComicDetail.forComicId(comic_id).setTargetUrl("").launch(processor.getContext());
    }

    private void openAuthor(JSONObject todata) throws Exception {
    }

    /**
     * Skips null and EventType.NA, so callers can pass an unset type without a tracking call.
     */
    private static void trackVisit(EventType eventType) {
        if (eventType != null && eventType != EventType.NA) {
            VisitClickPageTracker.trackClickPage(eventType);
        }
    }

    /**
     * The two bought-comic openers differ only in the last argument: 0 for the default list and 1
     * for the three-day key.
     */
    private void openPaidTopics() {
        PaidTopicsActivity.start(processor.getContext(), "HybridPage", 0);
    }

    private void openThreeDayPaidTopics() {
        PaidTopicsActivity.start(processor.getContext(), "HybridPage", 1);
    }

    private void openLiveChat(final JSONObject todata) {

    }

    private void openLiveEdit(JSONObject todata) {

    }

    private void openPostDetail(JSONObject todata) {
    }

    /**
     * Catches its own JSONException, so a missing name answers with an error here instead of
     * reaching the catch in handleEvent.
     */
    private void openTagDetail(JSONObject todata) {
        try {
            String title = todata.getString("name");
        } catch (JSONException e) {
            sendResult(callbackName, errorResponse(e.toString()), true);
            e.printStackTrace();
        }
    }

    private void openKkbCoupon() {
    }

    /**
     * The extra key must match the one routeMainIntent reads, or MainActivity will not switch
     * tabs.
     */
    private void openMainPage(String topage) {
        Intent intent = new Intent(processor.getContext(), MainActivity.class);
        intent.putExtra("_intent_main_topage_", topage);
        processor.getContext().startActivity(intent);
    }

    /**
     * The wallet opens with "HybridPage" as its source label.
     */
    private void openWallet() {
        WalletActivity.openWallet(processor.getContext(), "HybridPage");
    }

    private void openAvatarPendant() {
    }

    private void openMemberPage(JSONObject todata, String callbackName) {
        long productId = todata.optLong("productId");
        boolean showPayType = todata.optBoolean("showPayType");
        String fromPage = todata.optString("fromPage");
    }

    private void openLiveReply(JSONObject todata) {
    }

    private void openPersonCenter(JSONObject todata) {
    }

    private void openMaterialDetail(JSONObject todata) {
    }

    private void openVideoDub(JSONObject todata) {

    }

    /**
     * productId and topicId are read with optInt and widened to long, so missing keys give 0. An
     * empty fromPage falls back to "HybridPage".
     */
    private void openRechargeCenter(JSONObject todata) {
        boolean showPayType = todata.optBoolean("showPayType");
        long productId = todata.optInt("productId");
        String fromPage = todata.optString("fromPage");
        long topicId = todata.optInt("topicId");
        int sourceType = todata.optInt("sourceType");

        RechargeCenterParam param = new RechargeCenterParam();
        param.setPaySource(PaySource.defaultSource());
        param.setProductId(productId);
        param.setShowPayType(showPayType);
        param.setFrom(TextUtils.isEmpty(fromPage) ? "HybridPage" : fromPage);
        param.setTopicId(topicId);
        param.setSourceType(sourceType);

        RechargeCenterActivity.start(processor.getContext(), param);
    }

    /**
     * Does nothing when the activity is null, when topage is empty, or when the key matches no
     * case. Most mine keys first switch to the Mine tab and open a follow-up screen only if that
     * returns a fragment. For example, "mine/message/comment" launches MoreTabActivity with 1004
     * and 1.
     */
    public static void routeMainTab(MainActivity mainActivity, String topage) {
        if (mainActivity == null || TextUtils.isEmpty(topage)) {
            return;
        }
        switch (topage) {
            case "main/hot":
            case "main":
                // main and main/hot select the fallback tab, while main/follow selects the home
                // tab.
                MainNavAbTestUtils.selectFallbackTab(mainActivity);
                break;
            case "main/follow":
                MainNavAbTestUtils.selectHomeTab(mainActivity);
                break;
            case "mine":
            case "mine/checkin/servantclub":
            case "mine/checkin/cardpackage":
            case "mine/wallet/readcoupon":
                mainActivity.switchToMineTab();
                break;
            // All three follow keys switch to the Mine tab and record the same VisitMyFavTopicPage
            // visit.
            case "mine/follow":
                MainTabProfileFragment mineFragment = mainActivity.switchToMineTab();
                if (mineFragment != null) {
                    trackVisit(EventType.VisitMyFavTopicPage);
                }
                break;
            case "mine/follow/author":
                MainTabProfileFragment mineFragment2 = mainActivity.switchToMineTab();
                if (mineFragment2 != null) {
                    trackVisit(EventType.VisitMyFavTopicPage);
                }
                break;
            case "mine/follow/production":
                MainTabProfileFragment mineFragment3 = mainActivity.switchToMineTab();
                if (mineFragment3 != null) {
                    trackVisit(EventType.VisitMyFavTopicPage);
                }
                break;
            case "mine/message":
                MainTabProfileFragment messageFragment = mainActivity.switchToMineTab();
                if (messageFragment != null) {
                    MoreTabActivity.launch(mainActivity, 1004, 0);
                }
                break;
            case "mine/message/comment":
                MainTabProfileFragment messageFragment2 = mainActivity.switchToMineTab();
                if (messageFragment2 != null) {
                    MoreTabActivity.launch(mainActivity, 1004, 1);
                }
                break;
            case "mine/message/notify":
                MainTabProfileFragment messageFragment3 = mainActivity.switchToMineTab();
                if (messageFragment3 != null) {
                    MoreTabActivity.launch(mainActivity, 1004, 3);
                }
                break;
            case "mine/historys":
                MainTabProfileFragment historyFragment = mainActivity.switchToMineTab();
                if (historyFragment != null) {
                    // The history visit is tracked with "MyHomePage" before the history screen is
                    // launched.
                    VisitClickPageTracker.trackVisitReadHistoryPage("MyHomePage");
                    MoreTabActivity.launch(mainActivity, 1003, HistoryConstants.TYPE_HISTORY);
                }
                break;
            case "mine/wallet/autobuymanage":
                MainTabProfileFragment historyFragment2 = mainActivity.switchToMineTab();
                if (historyFragment2 != null) {
                    AutoPayManagerActivity.start(mainActivity);
                }
                break;
            case "mine/wallet":
                MainTabProfileFragment myPurseFragment = mainActivity.switchToMineTab();
                if (myPurseFragment != null) {
                    myPurseFragment.getPresent();
                }
                break;
            case "mine/wallet/transactiondetails":
                MainTabProfileFragment bookBalanceFragment = mainActivity.switchToMineTab();
                if (bookBalanceFragment != null) {
                    TradingRecordActivity.start(mainActivity);
                }
                break;
            // The consume key opens trading records at index 1 and the default key at index 0; the
            // plain key uses the overload with no index.
            case "mine/wallet/transactiondetails/consume":
                MainTabProfileFragment consumeFragment = mainActivity.switchToMineTab();
                if (consumeFragment != null) {
                    TradingRecordActivity.start(mainActivity, 1);
                }
                break;
            case "mine/wallet/transactiondetails/default":
                MainTabProfileFragment rechargeFragment = mainActivity.switchToMineTab();
                if (rechargeFragment != null) {
                    TradingRecordActivity.start(mainActivity, 0);
                }
                break;
            case "mine/setting":
                MainTabProfileFragment settingFragment = mainActivity.switchToMineTab();
                if (settingFragment != null) {
                    settingFragment.getFindTrack();
                }
                break;

        }
    }

    /**
     * A null intent is ignored; a missing extra gives null, which routeMainTab also ignores.
     */
    public static void routeMainIntent(MainActivity mainActivity, Intent intent) {
        if (intent == null) {
            return;
        }
        String topage = intent.getStringExtra("_intent_main_topage_");
        routeMainTab(mainActivity, topage);
    }

    private void openVerifyPhone(Context context, JSONObject todata) {
        String phone = todata.optString("phone");
    }

    private void openAccountAppeal(Context context, JSONObject todata) {

    }

    private void openBasicTopicList(Context context, JSONObject todata) {

        JSONObject json = todata.optJSONObject("data");
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", json.optString("book_id"));
    }

}
