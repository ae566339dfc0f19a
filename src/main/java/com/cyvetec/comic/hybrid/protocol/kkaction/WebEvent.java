/*
 * Connects a hybrid WebView page to native app features. kkaction URIs are dispatched by host to
 * native handlers, and methods annotated with @JavascriptInterface let the page check app status,
 * drive download tasks, copy text, save images and read device details. Every result goes back to
 * the page through sendDataToCallback, which passes a callback name and a data string to
 * UIThreadHandler on the main looper; there they become a javascript: URL that the WebView loads.
 * A HandlerThread started in the constructor runs WebEventHandler, which checks installed and
 * downloading apps off the main thread. onDestroy must come last: it unregisters the download
 * listener, quits the worker looper and nulls the handlers and WebView, and any result sent after
 * that is dropped.
 */
package com.cyvetec.comic.hybrid.protocol.kkaction;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.cyvetec.KKMHApp;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.Client;
import com.cyvetec.app.DeviceIdHelper;
import com.cyvetec.client.library.page.api.presenter.HybridPagePresenter;
import com.cyvetec.comic.business.game.GameManager;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.event.Event;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.AppInfoModel;
import com.cyvetec.comic.share.HybridShareHelper;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.library.base.utils.SystemUtils;
import com.cyvetec.library.base.view.ITouchInterceptor;
import com.cyvetec.library.businessbase.CookieMgr;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.businessbase.util.GlobalMemoryCache;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.library.downloader.facade.DownLoaderStatusChangeManager;
import com.cyvetec.library.downloader.facade.DownloadTaskStatusChangeAdapter;
import com.cyvetec.library.downloader.facade.IDownLoaderOperation;
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder;
import com.cyvetec.library.downloader.facade.KKDownloadResponse;
import com.cyvetec.library.downloader.facade.KKDownloaderFacade;
import com.cyvetec.library.downloader.manager.LocalAppManager;
import com.cyvetec.library.freeflow.FreeFlowManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.permission.PermissionHelper;
import com.cyvetec.library.webview.WebViewWrapper;
import com.cyvetec.library.webview.tracker.HybridCallerReporter;
import com.cyvetec.share.CMShareInfo;
import com.cyvetec.share.ShareRequest;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.utils.FileUtil;
import com.library.hybrid.sdk.IHybridPresenter;
import com.library.hybrid.sdk.permission.DefaultHybridPermissionImpl;
import com.library.hybrid.sdk.permission.PermissionCheckResult;
import com.library.hybrid.sdk.permission.PermissionLevel;
import com.library.hybrid.sdk.permission.PermissionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web Event, such as: {@link WebEvent#HOST_LOAD_TOPIC_DETAIL}
 * 运行在子线程中,{@link #mWebEventHandler}和{@link #mUIThreadHandler}分别用来处理子线程和UI线程中的任务。
 */
public class WebEvent {

    private static final String TAG = "KKMH" + WebEvent.class.getSimpleName();

    private static final String SCHEMA_KKMH = "kkaction";

    private static final String HOST_LOAD_TAOBAO = "loadPage";
    private static final String HOST_LOAD_COMIC_DETAIL = "loadComicDetail";
    private static final String HOST_LOAD_TOPIC_DETAIL = "loadTopicDetail";
    private static final String HOST_LOGIN = "login";
    private static final String HOST_LOGOUT = "logout";
    private static final String HOST_FINISH = "finish";// 结束当前页面
    private static final String HOST_LOGIN_RESULT = "loginResult";// 获得登录状态
    private static final String HOST_REVIEW_INFO = "getReviewInfo"; // 获得评论信息给我评论使用
    private static final String HOST_SHOW_TOAST = "showToast"; // 弹出toast
    private static final String HOST_GET_LOGIN_INFO = "getLoginInfo";  // 获取登录信息
    private static final String HOST_GET_FEED_INFO = "getFeedInfo"; //获取feed广告信息
    private static final String HOST_GET_APP_VERSION = "getAppVersion"; //获取App版本
    private static final String HOST_SYS_DEVICE_INFO = "getSysDeviceInfo"; //获取系统信息
    private static final String HOST_SHARE = "share"; //显示分享弹窗

    /**
     * 登录回调方法名
     */
    private static final String CALL_BACK_LOGIN_RESULT = "getLoginStatus";

    private static final String PARAM_URL = "url";
    private static final String PARAM_ID = "id";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_TIME = "time";
    private static final String PARAM_TEXT = "text";
    private static final String PARAM_CALLBACK = "callBack";
    private static final String PARAM_NEED_RELOGIN = "needRelogin";
    private static final String PARAM_GET_LOGIN_INFO = "loginInfo";
    private static final String PARAM_LOGIN_RESULT = "status";
    private static final String PARAM_DATA = "data";
    private static final String PARAM_VERSION_CODE = "versionCode";
    private static final String PARAM_TRACK = "track";
    private static final String PARAM_TRACK_KEY = "trackKey";
    private static final String PARAM_DIRECTION = "direction";
    private static final String PARAM_FLOW_TYPE = "kkflowtype";
    private static final String PARAM_TASK_ARRAY = "tasks";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_APP_ID = "appId";
    private static final String PARAM_PACKAGE_NAME = "pName";
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_CURRENT_BYTES = "currentBytes";
    private static final String PARAM_TOTAL_BYTES = "totalBytes";
    private static final String PARAM_SOURCE = "downloadSource";
    private static final String PARAM_APK_SIG_DIGEST = "apkSigDigest"; //apkSigDigest
    private static final String PARAM_APPS = "apps";
    private static final String PARAM_APP_VERSION_CODE = "versionCode";
    private static final String PARAM_FILE_SIZE = "pSize";
    private static final String PARAM_APP_VERSION_NAME = "versionName";
    private static final String PARAM_APP_HASH = "appHash";
    private static final String PARAM_NOTI_TITLE = "notiTitle";
    private static final String PARAM_ICON_URL = "iconUrl";

    /**
     * Status codes written into the "status" field that the page receives, both from
     * handleCheckAppStatus and from the download listener. The page reads them only as these
     * numbers, so changing a value changes what the page displays.
     */
    private static final int STATUS_APP_NORMAL = 0; // 普通状态，即插件未未安装
    private static final int STATUS_APP_DOWNLOADING = 1; // 下载中
    private static final int STATUS_APP_PAUSED = 2; // 暂停状态
    private static final int STATUS_APP_DOWNLOADED = 3; // 下载完成
    private static final int STATUS_APP_INSTALLED = 4; // 已安装（当前版本）
    private static final int STATUS_APP_UPDATABLE = 5; // 已安装(新版本)
    private static final int STATUS_APP_WAIT = 6;

    /**
     * 插件和H5 js通讯时，统一使用的JavaScriptInterface名称
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "kkmh";

    /**
     * The only message code WebEventHandler handles; checkAppStatus posts it with the raw JSON
     * string as msg.obj.
     */
    private static final int MSG_CHECK_APPS_STATUS = 0;

    private Context mContext;
    private WebViewWrapper mWebViewWrapper;
    private HandlerThread mWorkerThread;
    private WebEventHandler mWebEventHandler;
    private UIThreadHandler mUIThreadHandler;
    /**
     * Name of the single page function that receives download-status updates. It stays null until
     * registerTaskListener runs, and while it is empty reportDownloadStatus sends nothing.
     */
    private String mTaskCallback;
    private String mTriggerPage;
    /**
     * Cast from the IHybridPresenter passed to the constructor. sendReviewInfo and getFeedInfo
     * read page extras from it, and setNeedShare toggles its navigation.
     */
    private HybridPagePresenter hybridPage;

    public void setTriggerPage(String triggerPage) {
        this.mTriggerPage = triggerPage;
    }
    /**
     * GET方法，检测权限用
     */
    private PermissionLevel getKKActionPermissionLevel(String method) {
        // Maps a kkaction host to the permission level it needs. Hosts not listed, including
        // getFeedInfo, getSysDeviceInfo and share, fall to the default and need SECURITY, so
        // adding a host without a case makes it restricted.
        switch (method) {
            case HOST_LOAD_TAOBAO:
                return PermissionLevel.SECURITY;
            case HOST_FINISH:
                return PermissionLevel.OPEN;
            case HOST_LOAD_COMIC_DETAIL:
                return PermissionLevel.OPEN;
            case HOST_LOAD_TOPIC_DETAIL:
                return PermissionLevel.OPEN;
            case HOST_GET_APP_VERSION:
                return PermissionLevel.OPEN;
            case HOST_LOGIN:
                return PermissionLevel.OPEN;
            case HOST_LOGOUT:
                return PermissionLevel.SECURITY;
            case HOST_LOGIN_RESULT:
                return PermissionLevel.SECURITY;
            case HOST_REVIEW_INFO:
                return PermissionLevel.SECURITY;
            case HOST_SHOW_TOAST:
                return PermissionLevel.OPEN;
            case HOST_GET_LOGIN_INFO:
                return PermissionLevel.SECURITY;
            default:
                return PermissionLevel.SECURITY;
        }
    }

    /**
     * GET方法，检测权限用
     */
    private int getKKActionRequestedPermissionNames(String method) {
        // Returns the requested-permission value for a host. Only getSysDeviceInfo returns a
        // nonzero value (194); every other host, listed or not, returns 0.
        switch (method) {
            case HOST_LOAD_TAOBAO:
                return 0;
            case HOST_FINISH:
                return 0;
            case HOST_LOAD_COMIC_DETAIL:
                return 0;
            case HOST_LOAD_TOPIC_DETAIL:
                return 0;
            case HOST_GET_APP_VERSION:
                return 0;
            case HOST_LOGIN:
                return 0;
            case HOST_LOGOUT:
                return 0;
            case HOST_LOGIN_RESULT:
                return 0;
            case HOST_SYS_DEVICE_INFO:
                return 194;
            default:
                return 0;
        }
    }

    /**
     * Dispatches a kkaction URI by its host. The first matching branch runs and an unknown host
     * does nothing. currentID is used only for the device-info request, where it decides which
     * identifiers may be included.
     */
    private void processEvent(Uri uri, String host, int currentID) {
        if (TextUtils.equals(HOST_LOAD_TAOBAO, host)) {
            tryParseAndInvokeTaobao(uri);
        } else if (TextUtils.equals(HOST_FINISH, host)) {
            finishCurrentPage();
        } else if (TextUtils.equals(HOST_LOAD_COMIC_DETAIL, host)) {
            loadComicDetail(uri);
        } else if (TextUtils.equals(HOST_LOAD_TOPIC_DETAIL, host)) {
            loadTopicDetail(uri);
        } else if (TextUtils.equals(HOST_GET_APP_VERSION, host)) {
            getAppVersion(uri);
        } else if (TextUtils.equals(HOST_LOGIN, host)) {
            login();
        } else if (TextUtils.equals(HOST_LOGOUT, host)) {
            logout(uri);
        } else if (TextUtils.equals(HOST_GET_LOGIN_INFO, host)) {
            getLoginInfo(uri);// 获取当前登录状态
        } else if (TextUtils.equals(HOST_LOGIN_RESULT, host)) {
            loginResult();// 获取当前登录状态
        } else if (TextUtils.equals(HOST_GET_FEED_INFO, host)) {
            getFeedInfo(uri);
        } else if (TextUtils.equals(HOST_SHOW_TOAST, host)) {//showToast
            showToast(uri);
        } else if (TextUtils.equals(HOST_SYS_DEVICE_INFO, host)) {
            getSysDeviceInfo(uri,currentID);
        }else if (TextUtils.equals(HOST_REVIEW_INFO, host)) { // 为我要评论提供数据
            sendReviewInfo(uri);
        } else if (TextUtils.equals(HOST_SHARE, host)) { // 分享
            showShareWindow(uri);
        }
    }

    public void onResume() {

    }

    public void onPause() {
    }

    public void onDestroy() {
        // Unregister first, so that downloader events arriving during teardown no longer reach
        // reportDownloadStatus and the WebView.
        DownLoaderStatusChangeManager
                .removeDownLoadTaskChangeListener(downloadTaskStatusChangeAdapter);
        // getLooper returns null if the worker thread is no longer alive, hence the check before
        // quitting; quit discards any pending app-status checks.
        if (mWorkerThread != null && mWorkerThread.getLooper() != null) {
            mWorkerThread.getLooper().quit();
        }
        // Nulling these fields stops later work: the permission callbacks check mWebEventHandler
        // and mUIThreadHandler, sendDataToCallback drops results while mUIThreadHandler is null,
        // and UIThreadHandler skips loadUrl once mWebViewWrapper is null.
        mWebEventHandler = null;
        mUIThreadHandler = null;
        mWebViewWrapper = null;
    }

    /**
     * Downloader listener, registered only by registerTaskListener, that turns each download event
     * into a status number for the page. Some events report STATUS_APP_ constants and others
     * report raw numbers, which are forwarded unchanged.
     */
    private DownloadTaskStatusChangeAdapter downloadTaskStatusChangeAdapter = new DownloadTaskStatusChangeAdapter() {

        @Override
        public void onDownloading(KKDownloadResponse response) {
            reportDownloadStatus(response, STATUS_APP_DOWNLOADING);
        }

        @Override
        public void onInstallSucceed(KKDownloadResponse response) {
            reportDownloadStatus(response, 5);
        }

        @Override
        public void onDownLoadSucceed(KKDownloadResponse response) {
            reportDownloadStatus(response, STATUS_APP_DOWNLOADED);
        }

        @Override
        public void onNetWorkDisable(KKDownloadResponse response) {
            // 通知状态到前端
            reportDownloadStatus(response, 10);
        }

        @Override
        public void onDownLoadFailed(KKDownloadResponse response) {
            // 通知状态到前端
            reportDownloadStatus(response, 6);
        }

        @Override
        public void onApkUninstall(KKDownloadResponse response) {
            // 通知状态到前端
            reportDownloadStatus(response, 9);
        }

        @Override
        public void onStartInstall(KKDownloadResponse response) {
            // 通知状态到前端
            reportDownloadStatus(response, STATUS_APP_INSTALLED);
        }

        @Override
        public void onWaitWifi(KKDownloadResponse response) {
            // 通知状态到前端
            reportDownloadStatus(response, 8);
        }


        @Override
        public void onCheckHashFailed(KKDownloadResponse response) {
            // 通知状态到前端
            reportDownloadStatus(response, 7);
        }

        @Override
        public void onDownloadPause(KKDownloadResponse response) {
            reportDownloadStatus(response, 2);
        }

        // Builds a payload such as
        // {"appId":12,"pName":"p","status":1,"currentBytes":300,"totalBytes":900} from the
        // response and posts it to mTaskCallback. If any put fails, the event is dropped instead
        // of sending a partial object.
        private void reportDownloadStatus(KKDownloadResponse response, int status) {
            // Events that arrive before a page registers a callback are ignored.
            if (TextUtils.isEmpty(mTaskCallback)) {
                return;
            }
            LogUtils.trace(TAG, "webEvent status : " + GsonUtil.toPrettyJson(response));
            JSONObject packageInfo = new JSONObject();
            try {
                packageInfo.put(PARAM_APP_ID, response.getDownloadId());
                packageInfo.put(PARAM_PACKAGE_NAME, response.getPackageName());
                packageInfo.put(PARAM_STATUS, status);
                packageInfo.put(PARAM_CURRENT_BYTES, response.getDownloadedFileSize());
                packageInfo.put(PARAM_TOTAL_BYTES, response.getTotalFileSize());
            } catch (JSONException e) {
                LogUtils.error(TAG, "webEvent status : error: " + e.getMessage());
                return;
            }
            sendDataToCallback(mTaskCallback, packageInfo.toString());
        }
    };

    /**
     * Both URLs arrive URL-encoded in the appUri and webUri query parameters. If the app with the
     * fixed package name is installed, appUrl is parsed as an intent: URI and started in that
     * package; otherwise the WebView loads webUrl instead.
     */
    private void tryParseAndInvokeTaobao(Uri uri) {
        String appUrl;
        String webUrl;
        try {
            appUrl = URLDecoder.decode(uri.getQueryParameter("appUri"), "UTF-8");
            webUrl = URLDecoder.decode(uri.getQueryParameter("webUri"), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.toString());
            return;
        }
        // If installed but the intent URI cannot be parsed, nothing happens; there is no fallback
        // to webUrl in that case.
        if (PackageUtils.getPackageInfo("com.taobao.taobao") != null) {
            try {
                Intent intent = Intent.parseUri(appUrl, Intent.URI_INTENT_SCHEME);
                intent.setPackage("com.taobao.taobao");
                mContext.startActivity(intent);
            } catch (URISyntaxException e) {
                Log.e(TAG, e.toString());
            }
        } else {
            mWebViewWrapper.loadUrl(webUrl);
        }
    }

    /**
     * Only an Activity context can be finished; any other context makes this a no-op.
     */
    private void finishCurrentPage() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Opens the comic detail screen for the numeric id query parameter, with title passed to
     * setTargetUrl. No callback is sent.
     */
    private void loadComicDetail(Uri uri) {
        long comicId;
        String title;
        try {
            // Long.parseLong throws NumberFormatException for a missing (null) id as well as a
            // non-numeric one, so both end the request silently.
            comicId = Long.parseLong(uri.getQueryParameter(PARAM_ID));
        } catch (NumberFormatException e) {
            return;
        }
        title = uri.getQueryParameter(PARAM_TITLE);
        ReadComicModel.create().triggerPage("RankPage").genderType(DataCategoryManager.getInstance().getCurrentEditionName());
        TrackRouterManger.getInstance().setCurrentById(32);
        LaunchComicDetail.forComicId(comicId).setTargetUrl(title).launch(mContext);
    }

    /**
     * Only checks that id parses as a long. A valid id and an invalid one both end without
     * navigation or a callback.
     */
    private void loadTopicDetail(Uri uri) {
        // 仅校验 id，不做跳转
        try {
            Long.parseLong(uri.getQueryParameter(PARAM_ID));
        } catch (NumberFormatException e) {
            return;
        }
    }

    /**
     * Replies with {"versionCode":Client.buildVersion,"versionName":"0.5.0"}. The name is a fixed
     * literal and does not depend on the installed package.
     */
    private void getAppVersion(Uri uri) {
        final String callback = getCallback(uri);
        JSONObject packageInfo = new JSONObject();
        try {
            packageInfo.put(PARAM_APP_VERSION_CODE, Client.buildVersion);
            packageInfo.put(PARAM_APP_VERSION_NAME, "0.5.0");
        } catch (JSONException e) {
            Log.e(TAG, "[getAppVersion] failed : " + e.toString());
            return;
        }
        sendDataToCallback(callback, packageInfo.toString());
    }

    /**
     * Writes the trigger-page marker into GlobalMemoryCache before opening the login sheet, so
     * that the login flow can read it. loginResult and logout with needRelogin also come through
     * here.
     */
    private void login() {
        GlobalMemoryCache.getInstance().put("_trigger_page_english_", "KKMall");
        AccountManager.showLoginSheet(mContext);
    }

    /**
     * Logs out only when a user is signed in, then optionally opens the login sheet.
     */
    private void logout(Uri uri) {
        if (AccountManager.isLoggedIn()) {
            AccountManager.logout(mContext);
        }
        // Uri.getBooleanQueryParameter returns false for a missing value, "false" or "0", and true
        // for any other value, so needRelogin=1 or needRelogin=yes both trigger login.
        boolean needRelogin = uri.getBooleanQueryParameter(PARAM_NEED_RELOGIN, false);
        if (needRelogin) {
            login();
        }
    }

    /**
     * Sends {"loginInfo": cookie string} read through CookieMgr for this context.
     */
    private void getLoginInfo(Uri uri) {
        final String callback = getCallback(uri);
        JSONObject packageInfo = new JSONObject();
        try {
            packageInfo.put(PARAM_GET_LOGIN_INFO, CookieMgr.getInstance().readCookie(mContext));
        } catch (JSONException e) {
            Log.e(TAG, "[getLoginInfo] failed : " + e.toString());
            return;
        }
        sendDataToCallback(callback, packageInfo.toString());
    }

    //获取我要评论传递的数据
    private void sendReviewInfo(Uri uri) {
        // Copies every entry of the page's "data" extra, a ContentValues, into a flat JSON object
        // and sends it.
        final String callback = getCallback(uri);
        ContentValues contentValues = hybridPage.getHybridParam().getExtra(PARAM_DATA, ContentValues.class);
        JSONObject dataInfo = new JSONObject();
        // A missing or empty extra still produces a callback, with "{}".
        if (contentValues != null && contentValues.size() > 0) {
            try {
                for (String key : contentValues.keySet()) {
                    Object value = contentValues.get(key);
                    dataInfo.put(key, value);
                }
            } catch (JSONException e) {
                Log.e(TAG, "[sendReviewInfo] failed : " + e.toString());
                return;
            }
        }
        // If a single put fails, the method returns before this line and the page gets no callback
        // at all.
        sendDataToCallback(callback, dataInfo.toString());
    }

    /**
     * When signed in, answers at once on the fixed getLoginStatus function with status "1". When
     * signed out, it only opens the login sheet and sends nothing yet.
     */
    private void loginResult() {
        if (AccountManager.isLoggedIn()) {
            JSONObject packageInfo = new JSONObject();
            try {
                packageInfo.put(PARAM_LOGIN_RESULT, "1");
            } catch (JSONException e) {
                Log.e(TAG, "[loginResult] failed : " + e.toString());
                return;
            }
            sendDataToCallback(CALL_BACK_LOGIN_RESULT, packageInfo.toString());
        } else {
            login();
        }
    }

    /**
     * Reports the current login state, "1" or "0", to the fixed getLoginStatus function, so the
     * page can learn the outcome that loginResult did not report.
     */
    public void sendLoginResultCallBack() {
        String status = AccountManager.isLoggedIn() ? "1" : "0";
        JSONObject packageInfo = new JSONObject();
        try {
            packageInfo.put(PARAM_LOGIN_RESULT, status);
        } catch (JSONException e) {
            Log.e(TAG, "[sendLoginResultCallBack] failed : " + e.toString());
            return;
        }
        sendDataToCallback(CALL_BACK_LOGIN_RESULT, packageInfo.toString());
    }

    /**
     * Same payload as loginResult's signed-in branch, but when signed out it sends nothing and
     * does not open login.
     */
    private void sendReviewInfoCallBack() {
        if (AccountManager.isLoggedIn()) {
            JSONObject packageInfo = new JSONObject();
            try {
                packageInfo.put(PARAM_LOGIN_RESULT, "1");
            } catch (JSONException e) {
                Log.e(TAG, "[loginResult] failed : " + e.toString());
                return;
            }
            sendDataToCallback(CALL_BACK_LOGIN_RESULT, packageInfo.toString());
        }
    }

    /**
     * Returns null for an empty string or a URI that Intent.parseUri rejects, so callers must
     * check for null.
     */
    private Intent parseUrlIntoIntent(String urlString) {
        if (TextUtils.isEmpty(urlString)) return null;
        Intent intent = null;
        try {
            intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            Log.e(TAG, "parse intent failed : " + e.toString());
        }
        return intent;
    }

    /**
     * Same copy as sendReviewInfo: the page's "data" extra is flattened into JSON, "{}" when
     * absent, and no callback is sent if a put fails.
     */
    private void getFeedInfo(Uri uri) {
        final String callback = getCallback(uri);
        JSONObject dataInfo = new JSONObject();
        ContentValues contentValues = hybridPage.getHybridParam().getExtra(PARAM_DATA, ContentValues.class);
        if (contentValues != null && contentValues.size() > 0) {
            try {
                for (String key : contentValues.keySet()) {
                    Object value = contentValues.get(key);
                    dataInfo.put(key, value);
                }
            } catch (JSONException e) {
                Log.e(TAG, "[getFeedInfo] failed : " + e.toString());
                return;
            }
        }
        sendDataToCallback(callback, dataInfo.toString());
    }

    private void showToast(Uri uri) {
        String text = uri.getQueryParameter(PARAM_TEXT);
        String to = uri.getQueryParameter(PARAM_TIME);
        int time = 0;
        // Only the exact string "1" selects duration 1; a missing time or any other value gives 0.
        if ("1".equals(to)) {
            time = 1;
        }
        // Appending "" makes the argument a non-null String; a missing text parameter becomes
        // "null".
        UIUtil.showToastTextWithDuration(text + "",time);
        if (LogUtil.enabled) {
            LogUtil.logObjects(TAG, "showToast, text: ", text);
        }
    }

    /**
     * Public entry point for the device-info host. It builds the JSON with currentSystemInfo and
     * posts it to the page's callback.
     */
    public void getSysDeviceInfo(Uri uri,int currentID) {

        sendDataToCallback(getCallback(uri),  currentSystemInfo(currentID).toString());
    }

    /**
     * Builds the device snapshot sent to the page. Identifier fields are added only when
     * PermissionManager confirms the matching permission for currentID; the rest are always
     * present. If any put throws JSONException, the fields added so far are returned instead of an
     * empty object.
     */
    public static JSONObject currentSystemInfo(int currentID) {
        JSONObject packageInfo = new JSONObject();
        try {

            // IMEI
            if (PermissionManager.INSTANCE.hasRequiredPermissions(currentID, 2)) {
                packageInfo.put("IMEI", Client.getSerialNo());
                packageInfo.put("muid", Client.getEncodedSerial());
            }
            // OAID
            if (PermissionManager.INSTANCE.hasRequiredPermissions(currentID, 16)) {
                packageInfo.put("oaid", DeviceIdHelper.getDeviceId());
            }
            // device id
            if (PermissionManager.INSTANCE.hasRequiredPermissions(currentID, 64)) {
                packageInfo.put("device_id", Client.getPrefixedAndroidId());
            }
            // 当前登录用户id
            if (PermissionManager.INSTANCE.hasRequiredPermissions(currentID, 128)) {
                long userId = AccountManager.getUserId();
                // A negative user id is reported as 0; for example, -1 becomes 0.
                packageInfo.put("user_id", userId < 0 ? 0 : userId);
            }
            packageInfo.put("idfa", "");
            packageInfo.put("app_version", Client.buildVersion);
            packageInfo.put("lib_version", "1.6.34");
            packageInfo.put("manufacturer", Client.deviceManufacturer);
            packageInfo.put("model", Client.deviceModel);
            packageInfo.put("os", "Android");
            packageInfo.put("os_version", Client.osVersion);
            packageInfo.put("screen_height", Client.screenHeight);
            packageInfo.put("screen_width", Client.screenWidth);
            packageInfo.put("wifi", NetworkUtil.isWifiConnectedRecorded());
            packageInfo.put("carrier", Client.getSystemInfo());
            packageInfo.put("network_type", NetworkUtil.getRecordedNetworkType());
            packageInfo.put("open_push", SystemUtils.isNotificationEnabled());
            packageInfo.put("app_info", AppInfoModel.getBase64String());
            JSONObject freecardInfo = new JSONObject();
            freecardInfo.put(PARAM_FLOW_TYPE, FreeFlowManager.INSTANCE.getFlowType());
            packageInfo.put("freecard",freecardInfo);
            packageInfo.put("gender", DataCategoryManager.getInstance().getCategoryFullEnglishName());
            packageInfo.put("app_info",AppInfoModel.getBase64String());
            // The A/B test service is looked up through ARouter, and abtest_sign is added only
            // when that lookup returns a service.
            IAbTestService abTestService = ARouter.getInstance().navigation(IAbTestService.class);
            if (abTestService != null) {
                packageInfo.put("abtest_sign",new JSONArray(abTestService.getKeys()));
            }
            packageInfo.put("package_id", Global.getPackageId());
            return packageInfo;

        } catch (JSONException e) {
            Log.e(TAG, "[getSysDeviceInfo] failed : " + e.toString());
            return packageInfo;
        }
    }

    /**
     * Expects param to hold JSON with a "data" object, builds share info from it and shows the
     * share sheet. The page is always told the outcome through the finally block.
     */
    private void showShareWindow(Uri uri) {
        final String callback = getCallback(uri);
        // Starts as the failure response and is replaced only after show() returns. An empty
        // param, bad JSON or a missing "data" key therefore all report fail.
        String data = Event.buildResponse(null, 1, "fail");
        try {
            String param = uri.getQueryParameter("param");
            // A return inside try still runs finally, so an empty param also sends the fail
            // response.
            if (TextUtils.isEmpty(param)) {
                return;
            }
            if (LogUtil.enabled) {
                LogUtil.logObjects(TAG, "showShareWindow, param: ", param);
            }
            if (TextUtils.isEmpty(param)) {
                return;
            }
            JSONObject paramObj = new JSONObject(param);
            JSONObject bridgeDataObj = paramObj.getJSONObject("data");
            CMShareInfo shareInfo = HybridShareHelper.INSTANCE.buildShareInfo(bridgeDataObj);
            new ShareRequest.Builder(mContext).setShareInfo(shareInfo).show();
            data = Event.buildResponse(null, 0, "success");
        } catch (Exception e) {
            Log.e(TAG, "[callShareWindow] failed : " + e.toString());
        } finally {
            // If the URI had no callback, UIThreadHandler discards this message when it finds the
            // name empty.
            sendDataToCallback(callback, data);
        }
    }

    /**
     * Called by the page on a bridge thread. After an asynchronous permission check, the JSON is
     * handed to the worker thread, where handleCheckAppStatus resolves and reports each app's
     * status.
     */
    @JavascriptInterface
    public void checkAppStatus(final String jsonString) {
        HybridCallerReporter.reportKkmh("checkAppStatus", mWebViewWrapper.getUrl());
        if (TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, "[checkAppStatus] failed with empty jsonString : " + jsonString);
            return;
        }
        PermissionManager.INSTANCE.createPermissionChecker()
                .checkPermissionAsync(mWebViewWrapper.getUrl(), "checkAppStatus",
                        DefaultHybridPermissionImpl.createDefault(), "",
                        new PermissionManager.CheckCallback() {
            @Override
            public void onResult(PermissionCheckResult result) {
                // The null checks cover a permission result that arrives after onDestroy has
                // cleared the fields.
                if (result.getProtocolAllowed() && mWebViewWrapper != null && mWebEventHandler != null) {
                    mWebEventHandler.obtainMessage(MSG_CHECK_APPS_STATUS, jsonString).sendToTarget();
                }
            }
        });
    }

    /**
     * 滑动
     */
    @JavascriptInterface
    public void interceptSlide(String jsonString) throws JSONException {
        // Reads an integer "direction" and passes it to every ancestor of the WebView that
        // implements ITouchInterceptor. The walk does not stop at the first match. Bad JSON or a
        // missing key throws JSONException back to the bridge caller.
        HybridCallerReporter.reportKkmh("interceptSlide", mWebViewWrapper.getUrl());
        JSONObject jsonObject = new JSONObject(jsonString);
        int direction = jsonObject.getInt(PARAM_DIRECTION);
        // webview向上遍历，找到实现了ITouchInterceptor接口的父View，通知滑动方向
        ViewParent viewParent = mWebViewWrapper.asViewGroup().getParent();
        while (viewParent != null) {
            if (viewParent instanceof ITouchInterceptor) {
                ((ITouchInterceptor) viewParent).onTouchEvent2(direction);
            }
            viewParent = viewParent.getParent();
        }
    }

    /**
     * Keeps the callback name from the JSON for download-status updates. Registering again
     * replaces the name, so only the latest page function receives events.
     */
    @JavascriptInterface
    public void registerTaskListener(String jsonString) {
        HybridCallerReporter.reportKkmh("registerTaskListener", mWebViewWrapper.getUrl());
        if (TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, "[registerTaskListener] failed with empty jsonString : " + jsonString);
            return;
        }
        try {
            JSONObject callbackInfo = new JSONObject(jsonString);
            final String callback = getCallback(callbackInfo);
            if (TextUtils.isEmpty(callback)) {
                return;
            }
            // The listener is added only when no callback existed before, so repeated
            // registrations never attach the same adapter twice.
            String lastCallback = mTaskCallback;
            mTaskCallback = callback;
            if (TextUtils.isEmpty(lastCallback)) {
                DownLoaderStatusChangeManager.addTaskStatusChangeListener(downloadTaskStatusChangeAdapter);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[registerTaskListener] : input json error : " + e);
        }
    }

    /**
     * Takes {"tasks":[...]} and, once the permission check allows it, runs each task through
     * handleExecuteTask in order. A task that throws is logged and skipped without stopping the
     * rest.
     */
    @JavascriptInterface
    public void executeTasks(final String jsonString) {
        HybridCallerReporter.reportKkmh("executeTasks", mWebViewWrapper.getUrl());
        if (TextUtils.isEmpty(jsonString)) {
            Log.i(TAG, "[executeTasks] failed with empty jsonString : " + jsonString);
            return;
        }
        JSONArray tasks;
        try {
            JSONObject callbackInfo = new JSONObject(jsonString);
            tasks = callbackInfo.getJSONArray(PARAM_TASK_ARRAY);
        } catch (JSONException e) {
            Log.e(TAG, "[executeTasks] : input json error : " + e);
            return;
        }

        // An empty task array skips the permission check entirely and does nothing.
        if(tasks != null && tasks.length() > 0){
            PermissionManager.INSTANCE.createPermissionChecker()
                    .checkPermissionAsync(mWebViewWrapper.getUrl(), "executeTasks",
                            DefaultHybridPermissionImpl.createDefault(),
                            "", new PermissionManager.CheckCallback() {
                @Override
                public void onResult(PermissionCheckResult result) {
                    if (result.getProtocolAllowed()){
                        if (mWebViewWrapper != null) {
                            JSONObject task;
                            for (int i = 0; i < tasks.length(); i++) {
                                try {
                                    task = tasks.getJSONObject(i);
                                    handleExecuteTask(task);
                                } catch (JSONException e) {
                                    Log.e(TAG, "[executeTasks] : handleExecuteTask error : " + e);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Turns one task object into a download request and applies the operation selected by "type".
     * Missing numeric fields read as 0, so a task without a type starts a download. appId must be
     * positive and the package name and url must be non-empty, or the task is rejected.
     */
    private void handleExecuteTask(JSONObject taskJson) throws JSONException {
        if (LogUtil.enabled) {
            LogUtil.logObjects(TAG, "handleExecuteTask, taskJson: ", taskJson == null ? "is null" : taskJson.toString());
        }
        if (taskJson == null) return;

        int type = taskJson.optInt(PARAM_TYPE);
        int appId = taskJson.optInt(PARAM_APP_ID);
        String packageName = taskJson.optString(PARAM_PACKAGE_NAME);
        String hash = taskJson.optString(PARAM_APP_HASH);
        String apkSign = taskJson.optString(PARAM_APK_SIG_DIGEST);
        String title = taskJson.optString(PARAM_NOTI_TITLE);
        String url = taskJson.optString(PARAM_URL);
        String iconUrl = taskJson.optString(PARAM_ICON_URL);
        String downloadSource = taskJson.optString(PARAM_SOURCE);
        long totalBytes = taskJson.optLong(PARAM_FILE_SIZE);
        long versionCode = taskJson.optLong(PARAM_APP_VERSION_CODE);
        LogUtils.trace(TAG, "下载游戏，获取的fileSize为：" + totalBytes);

        if (appId <= 0 || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            Log.e(TAG, "[executeTasks] : invalid parameters");
            return;
        }

        String gameTrackerInfo = taskJson.optString(PARAM_TRACK);
        String trackKey = taskJson.optString(PARAM_TRACK_KEY);
        // downloadSource defaults to GameManager.gameStr and is overridden just below when the
        // task supplies one. versionCode is cast to int, so values beyond the int range are
        // truncated.
        KKDownloadRequestBuilder builder = KKDownloadRequestBuilder.create()
                .downloadId(appId)
                .trackData("game_extraJson", gameTrackerInfo)
                .downloadUrl(url)
                .title(title)
                .setFileType(1)
                .iconUrl(iconUrl)
                .version((int) versionCode)
                .totalFileSize(totalBytes)
                .packageName(packageName)
                .hash(hash)
                .apkSignDigest(apkSign)
                .downloadSource(GameManager.gameStr)
                .needInstallLoading(true);
        if (!TextUtils.isEmpty(downloadSource)) {
            builder.downloadSource(downloadSource);
        }
        // The track data is always stored under the fixed key; when trackKey is given, the same
        // data is also stored under that key.
        if (!TextUtils.isEmpty(trackKey)) {
            builder.trackData(trackKey, gameTrackerInfo);
        }
        IDownLoaderOperation task = KKDownloaderFacade.create(builder);
        // Types 0 to 5 select start, resume, pause, install, open and cancel. Any other value
        // builds the request but runs nothing.
        switch (type) {
            case 0:
                task.startDownload();
                break;
            case 1:
                task.resume();
                break;
            case 2:
                task.pause();
                break;
            case 3:
                task.install();
                break;
            case 4:
                task.openApk();
                break;
            case 5:
                task.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the encoded serial only when the synchronous permission check allows this URL, and
     * "" otherwise. The return value goes straight back to the page as the bridge result.
     */
    @JavascriptInterface
    public String getMuid() {
        HybridCallerReporter.reportKkmh("getMuid", mWebViewWrapper.getUrl());
        if (PermissionManager.INSTANCE.createPermissionChecker()
                .checkPermission(mWebViewWrapper.getUrl(), "getMuid",
                        DefaultHybridPermissionImpl.createDefault(), "").getProtocolAllowed()) {
            return Client.getEncodedSerial();
        } else {
            return "";
        }
    }

    /**
     * Constant reported to the page; no permission check or call reporting is done.
     */
    @JavascriptInterface
    public int packageType() {
        return 1;
    }

    /**
     * Bridge methods are not called on the main thread, so the navigation change is posted to the
     * main looper after permission is granted. It is skipped if onDestroy has already cleared the
     * handler.
     */
    @JavascriptInterface
    public void setNeedShare(final boolean needShare) {
        HybridCallerReporter.reportKkmh("setNeedShare", mWebViewWrapper.getUrl());
        PermissionManager.INSTANCE.createPermissionChecker()
                .checkPermissionAsync(mWebViewWrapper.getUrl(), "setNeedShare",
                        DefaultHybridPermissionImpl.createDefault(),
                        "", new PermissionManager.CheckCallback() {
            @Override
            public void onResult(PermissionCheckResult result) {
                if (result.getProtocolAllowed()){
                    if (mUIThreadHandler != null) {
                        mUIThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hybridPage.setNavigationEnabled(needShare);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Decodes a base64 JPEG sent by the page and writes it to the image directory once storage
     * permission is granted. It returns the intended path right away, or "" when the protocol is
     * not allowed. The write happens in the granted callback, so the file may not exist yet when
     * the path is returned, and is never written if storage permission is refused.
     */
    @JavascriptInterface
    public String saveJpegImageBase64(String imageData) {
        HybridCallerReporter.reportKkmh("saveJpegImageBase64", mWebViewWrapper.getUrl());
        if (!PermissionManager.INSTANCE.createPermissionChecker()
                .checkPermission(mWebViewWrapper.getUrl(), "saveJpegImageBase64",
                        DefaultHybridPermissionImpl.createDefault(), "").getProtocolAllowed()) {
            return "";
        }
        // A millisecond timestamp in the name keeps each save a separate file, for example
        // KKH5Image_1700000000000.jpeg.
        String fileName = "KKH5Image_" + System.currentTimeMillis() + ".jpeg";
        // Removes the data-URL prefix so that only the base64 payload is decoded; input without
        // the prefix passes through unchanged. Flag 0 is Base64.DEFAULT.
        imageData = imageData.replace("data:image/jpeg;base64,", "");
        final byte[] bytes = Base64.decode(imageData, 0);
        final String bitmapPath = FileUtil.getImageDir();
        final File targetDir = new File(bitmapPath);
        final String filePath = bitmapPath + "/" + fileName;

        PermissionHelper.INSTANCE.with(Global.getContext())
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> strings) {
                        OutputStream outputStream = null;
                        try {
                            if (!targetDir.exists()) {
                                targetDir.mkdirs();
                            }
                            outputStream = new FileOutputStream(filePath);
                            // If the bytes do not decode to a bitmap, nothing is compressed, but
                            // the stream was already opened, so an empty file is left at filePath.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap != null) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            }
                            outputStream.flush();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // On KitKat and later the saved file is scanned directly and the resulting
                        // content Uri is broadcast. Older releases get an ACTION_MEDIA_MOUNTED
                        // broadcast for the parent directory instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            MediaScannerConnection.scanFile(Global.getContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    Global.getContext().sendBroadcast(mediaScanIntent);
                                }
                            });
                        } else {
                            String relationDir = new File(filePath).getParent();
                            File file = new File(relationDir);
                            Intent amIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile()));
                            Global.getContext().sendBroadcast(amIntent);
                        }
                        return null;
                    }
                })
                .start();
        return filePath;
    }

    /**
     * Puts text on the system clipboard as plain text once permission is granted. Any exception is
     * caught and printed, and nothing is reported to the page.
     */
    @JavascriptInterface
    public void copy(final String text) {
        HybridCallerReporter.reportKkmh("copy", mWebViewWrapper.getUrl());
        PermissionManager.INSTANCE.createPermissionChecker()
                .checkPermissionAsync(mWebViewWrapper.getUrl(), "copy", DefaultHybridPermissionImpl.createDefault(),
                        "", new PermissionManager.CheckCallback() {
            @Override
            public void onResult(PermissionCheckResult result) {
                try {
                    if (result.getProtocolAllowed()){
                        ClipboardManager cm = (ClipboardManager) KKMHApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm != null) {
                            ClipData clip = ClipData.newPlainText("text", text);
                            cm.setPrimaryClip(clip);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns 1 and opens the URL with Utility.openUrl only when permission allows it and the
     * URL's suffix is exactly "apk". Otherwise it returns 0 and does nothing.
     */
    @JavascriptInterface
    public int downloadFile(String url) {
        HybridCallerReporter.reportKkmh("downloadFile", mWebViewWrapper.getUrl());
        PermissionCheckResult checkResult = PermissionManager.INSTANCE.createPermissionChecker()
                .checkPermission(mWebViewWrapper.getUrl(), "downloadFile",
                        DefaultHybridPermissionImpl.createDefault(), "");
        String suffix = FileUtil.getFileSuffix(url);
        if (checkResult.getProtocolAllowed() && "apk".equals(suffix)) {
            Utility.openUrl(mContext, url);
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Reads the callback name from "callBack" and falls back to the lowercase "callback". For
     * example, ?callback=onVer yields "onVer". A null uri yields null.
     */
    private String getCallback(Uri uri) {
        if (uri == null) {
            return null;
        }
        String callback = uri.getQueryParameter(PARAM_CALLBACK);
        if (TextUtils.isEmpty(callback)) {
            callback = uri.getQueryParameter(PARAM_CALLBACK.toLowerCase());
        }
        return callback;
    }

    /**
     * Same lookup over ContentValues; UIThreadHandler uses this form to read back what
     * sendDataToCallback stored.
     */
    private String getCallback(ContentValues contentValues) {
        if (contentValues == null) {
            return null;
        }
        String callback = contentValues.getAsString(PARAM_CALLBACK);
        if (TextUtils.isEmpty(callback)) {
            callback = contentValues.getAsString(PARAM_CALLBACK.toLowerCase());
        }
        return callback;
    }

    /**
     * Same lookup over JSON. optString returns "" rather than null when both keys are missing,
     * which callers treat as empty.
     */
    private String getCallback(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String callback = jsonObject.optString(PARAM_CALLBACK);
        if (TextUtils.isEmpty(callback)) {
            callback = jsonObject.optString(PARAM_CALLBACK.toLowerCase());
        }
        return callback;
    }

    /**
     * Packs the callback name and data under the same keys that getCallback and UIThreadHandler
     * read, then posts them to the main thread, where the WebView is driven. After onDestroy the
     * handler is null and the result is silently dropped.
     */
    private void sendDataToCallback(String callback, String data) {
        if (mUIThreadHandler != null) {
            Message msg = mUIThreadHandler.obtainMessage();
            ContentValues dataBundle = new ContentValues();
            dataBundle.put(PARAM_CALLBACK, callback);
            dataBundle.put(PARAM_DATA, data);
            msg.obj = dataBundle;
            mUIThreadHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main looper and turns a queued callback and its data into a javascript: URL
     * loaded into the WebView. A message with no callback name is discarded.
     */
    private class UIThreadHandler extends Handler {
        UIThreadHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            ContentValues callbackInfo = (ContentValues) msg.obj;
            final String callback = getCallback(callbackInfo);
            if (TextUtils.isEmpty(callback)){
                return;
            }
            String data = callbackInfo.getAsString(PARAM_DATA);
            String jsCallbackString;
            // Empty data calls the function without arguments, for example javascript:onVer().
            if (TextUtils.isEmpty(data)) {
                jsCallbackString = "javascript:" + callback + "()";
            } else {
                // Data is passed as one single-quoted string argument, for example
                // javascript:onVer('{"status":"1"}'). Quotes are escaped by WebUtils.escapeQuotes
                // so that they do not end the literal.
                jsCallbackString = "javascript:" + callback + "('" + WebUtils.escapeQuotes(data) + "')";
            }
            if (LogUtil.enabled) {
                LogUtil.logObjects(TAG, "UIThreadHandler.handleMessage, will callback : ", jsCallbackString);
            }
            // Guards against a message queued before onDestroy cleared the WebView.
            if (mWebViewWrapper != null) {
                mWebViewWrapper.loadUrl(jsCallbackString);
            }
        }
    }

    /**
     * Worker-thread handler for app-status checks, which look up installed packages and download
     * tasks without blocking the main thread.
     */
    private class WebEventHandler extends Handler {

        public WebEventHandler(Looper workerThreadLooper) {
            super(workerThreadLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_APPS_STATUS:
                    handleCheckAppStatus(msg);
                    break;
            }
        }

        /**
         * Input is {"apps":[{appId,pName,versionCode},...],"callBack":name}. Each entry gets a
         * "status" field added in place and is collected into the array sent back. Entries that
         * fail to parse are logged and left out, so the reply can be shorter than the request.
         */
        private void handleCheckAppStatus(Message msg) {
            String jsonString = (String) msg.obj;
            JSONArray apps;
            String callback;
            try {
                JSONObject callbackInfo = new JSONObject(jsonString);
                apps = callbackInfo.getJSONArray(PARAM_APPS);
                callback = getCallback(callbackInfo);
            } catch (JSONException e) {
                Log.e(TAG, "[checkAppStatus] : input json error : " + e);
                return;
            }
            // Without a callback or with no apps, nothing is sent back.
            if (TextUtils.isEmpty(callback) || apps == null || apps.length() == 0) {
                Log.e(TAG, "[checkAppStatus] : invalid input");
                return;
            }
            JSONArray apps2Call = new JSONArray();
            for (int i = 0, length = apps.length(); i < length; i++) {
                JSONObject packageInfo = null;
                try {
                    packageInfo = apps.getJSONObject(i);
                    if (packageInfo == null) {
                        Log.e(TAG, "[checkAppStatus] : json at index " + i + " is null");
                        continue;
                    }
                    final int appId = packageInfo.getInt(PARAM_APP_ID);
                    final String packageName = packageInfo.getString(PARAM_PACKAGE_NAME);
                    final int versionCode = packageInfo.getInt(PARAM_APP_VERSION_CODE);
                    PackageInfo installed = PackageUtils.getPackageInfo(packageName);
                    int status;
                    // First decides from the installed package: updatable against the requested
                    // versionCode gives 5, installed otherwise gives 4, and not installed gives 0.
                    if (installed != null) {
                        if (LocalAppManager.getManager().isUpdatable(installed, versionCode)) {
                            status = STATUS_APP_UPDATABLE;
                        } else {
                            status = STATUS_APP_INSTALLED;
                        }
                    } else {
                        status = STATUS_APP_NORMAL;
                    }
                    // Only a non-current install consults the downloader. Downloader states 8, 1,
                    // 2, and 3 or 5 map to wait, downloading, paused and downloaded; any other
                    // state keeps the package-based status. For example, an updatable app with a
                    // task in state 1 is reported as 1.
                    if (status != STATUS_APP_INSTALLED) {
                        KKDownloadResponse response = KKDownloaderFacade.getDownloadTask(appId);
                        if (response != null) {
                            // 将下载任务状态映射为前端状态
                            switch (response.getDownloadStatus()) {
                                case 8:
                                    status = STATUS_APP_WAIT;
                                    break;
                                case 1:
                                    status = STATUS_APP_DOWNLOADING;
                                    break;
                                case 2:
                                    status = STATUS_APP_PAUSED;
                                    break;
                                case 3:
                                case 5:
                                    status = STATUS_APP_DOWNLOADED;
                                    break;
                            }
                        }
                    }
                    packageInfo.put(PARAM_STATUS, status);
                    apps2Call.put(packageInfo);
                } catch (JSONException e) {
                    Log.e(TAG, "[checkAppStatus] : update package info failed : " + e.toString() + ", for : " + packageInfo);
                }
            }
            // Sent even when every entry failed, in which case the page receives "[]".
            sendDataToCallback(callback, apps2Call.toString());
        }
    }


    /**
     * presenter must be a HybridPagePresenter, or the cast throws ClassCastException.
     */
    public WebEvent(Context context, WebViewWrapper webView, IHybridPresenter presenter) {
        mContext = context;
        mWebViewWrapper = webView;
        hybridPage = (HybridPagePresenter) presenter;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive; once started, getLooper waits until the looper is ready.
        mWorkerThread = new HandlerThread("WebEventWorkerThread");
        mWorkerThread.start();
        mWebEventHandler = new WebEventHandler(mWorkerThread.getLooper());
        // Bound to the main looper so that every page callback is delivered on the main thread,
        // whatever thread produced it.
        mUIThreadHandler = new UIThreadHandler(Looper.getMainLooper());
    }

}
