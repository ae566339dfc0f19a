package com.cyvetec.library.social.main.world;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvetec.annotation.share.ShareAction;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.annotation.WorkerThread;
import com.cyvetec.library.base.inteceptor.Chain;
import com.cyvetec.library.base.inteceptor.ChainCallback;
import com.cyvetec.library.base.inteceptor.Interceptor;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.base.utils.EncryptUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.social.api.SocialException;
import com.cyvetec.library.social.api.SocialLogger;
import com.cyvetec.library.social.api.SocialUtils;
import com.cyvetec.library.social.api.share.SocialShareAction;
import com.cyvetec.library.social.api.share.SocialShareParams;
import com.cyvetec.library.social.main.SocialDelegateActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ShareAction
public class WorldShareAction extends SocialShareAction {
    private static final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Created only when the share activity is launched, and kept so that finishShare can
     * unregister it; it stays null if the share never gets that far.
     */
    private ShareResultReceiver resultReceiver;
    /**
     * Set by finishShare; each terminal method checks it first, so a later broadcast, dialog
     * cancel or chain failure after the first outcome is ignored.
     */
    private boolean finished;
    /**
     * Set just before startActivity; after that, dismissing the progress dialog no longer reports
     * a cancel, and the result must come from the broadcast.
     */
    private boolean launched;
    /**
     * Gathers the cache paths of images whose source was an http URL, for both post images and
     * link covers.
     */
    private List<String> uploadedImageUrls = new ArrayList<>();

    @Override
    public void execute() {
        ((SocialDelegateActivity)getDelegate()).showProgressDialog("正在分享", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!launched) {
                    onShareCancelled();
                }
            }
        });
        // Added before chain.start so the share parameters pass through this interceptor before
        // the chain callback sees them.
        chain.addInterceptor(CallbackUtil.threadSwitchProxy(new Interceptor() {
            @Override
            @WorkerThread
            public void intercept(Chain chain, Object param) {
                handleShare(chain, (WorldShareParams) param);
            }

            @WorkerThread
            public void handleShare(Chain<WorldShareParams> chain, WorldShareParams worldParams) {
                // This is the params object's own list, so the paths added below are stored back
                // into the params; if the caller already filled it, no images are resolved.
                List<String> localImageUrls = worldParams.getUploadedImages();
                if (localImageUrls.isEmpty()) {
                    for (String imageUrl : worldParams.getImages()) {
                        try {
                            // resolveImage is keyed by the MD5 of the URL; an empty path stops the
                            // whole share with code 3, and the chain is not proceeded.
                            String cachePath = resolveImage(imageUrl, EncryptUtils.md5String(imageUrl));
                            if (TextUtils.isEmpty(cachePath)) {
                                onShareFailed(3, "Failed to download image url: " + imageUrl);
                                return;
                            }
                            if(SocialUtils.isHttpUrl(imageUrl)) {
                                uploadedImageUrls.add(cachePath);
                            }
                            localImageUrls.add(cachePath);
                        } catch (Exception e) {
                            SocialLogger.logError("WorldShareAction", e);
                        }
                    }
                }
                for(WorldShareParams.Link link: worldParams.getLinks()) {
                    // Only http covers are resolved; any other value, including the empty string
                    // that getImageUrl returns for null, is skipped and the link keeps its current
                    // coverUrl.
                    if (!SocialUtils.isHttpUrl(link.getImageUrl())) {
                        continue;
                    }
                    try {
                        String coverUrl = link.getImageUrl();
                        String cachePath = resolveImage(coverUrl, EncryptUtils.md5String(coverUrl));
                        if (TextUtils.isEmpty(cachePath)) {
                            onShareFailed(3, "Failed to download link cover url: " + link.getImageUrl());
                            return;
                        }
                        if(SocialUtils.isHttpUrl(coverUrl)) {
                            uploadedImageUrls.add(cachePath);
                        }
                        // The cover is replaced by the local cache path, so the payload carries a
                        // file path rather than the remote URL.
                        link.setCoverUrl(cachePath);
                    } catch (Exception e) {
                        SocialLogger.logError("WorldShareAction", e);
                    }
                }
                // The activity is launched before proceeding, and handleSuccess does nothing, so
                // success or cancel is reported only by the result broadcast.
                launchShareActivity(buildShareData(localImageUrls, worldParams));
                chain.proceed(worldParams);
            }
        }));
        SocialShareParams sp = (SocialShareParams) getParams();
        chain.start(sp.getShareParams(), new ChainCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((WorldShareParams) result);
            }

            public void handleSuccess(WorldShareParams result) {
            }

            @Override
            public void onFailed(Throwable e) {
                // A throwable that is not a SocialException maps to code 0, and a null throwable
                // gets the fixed fallback message.
                int errorCode = e instanceof SocialException ? ((SocialException)e).getCode() : 0;
                onShareFailed(errorCode, null != e ? e.getMessage() : "分享到世界失败");
            }
        });
    }

    private void launchShareActivity(JSONObject shareData) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(Global.getPackageName());
        intent.setData(Uri.parse("kkugc://share"));
        // Built from the current time in milliseconds and sent with the intent; the receiver only
        // acts on broadcasts that echo the same id.
        String requestId = "" + System.currentTimeMillis();
        Activity activity = getDelegate();
        // Without a delegate activity the share counts as cancelled, and nothing is registered or
        // launched.
        if (activity == null) {
            onShareCancelled();
            return;
        }
        intent.putExtra("requestId", requestId);
        intent.putExtra("requestPkg", activity.getPackageName());
        intent.putExtra("data", shareData.toString());
        // Registered before startActivity so that a result broadcast sent right away is not
        // missed.
        registerResultReceiver(activity, requestId);
        launched = true;
        activity.startActivity(intent);
    }

    private void registerResultReceiver(Activity activity, String requestId) {
        // Register the result receiver
        this.resultReceiver = new ShareResultReceiver(requestId);
        // Only broadcasts with this action, sent by holders of the package-scoped share
        // permission, reach the receiver.
        activity.registerReceiver(this.resultReceiver, new IntentFilter("com.cyvetec.broadcast.share.social"), Global.getPackageName() + ".permission.share.social", null);
    }

    /**
     * Payload keys are text, images, links, labels and track; a JSONException is only printed, and
     * the partly filled object is still sent.
     */
    private JSONObject buildShareData(List<String> images, WorldShareParams worldParams) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", worldParams.getText2());
            JSONArray jsonArray = new JSONArray();
            for(String imgUrl: images) {
                jsonArray.put(imgUrl);
            }
            jsonObject.put("images", jsonArray);
            jsonArray = new JSONArray();
            for(WorldShareParams.Link link: worldParams.getLinks()) {
                jsonArray.put(link.toJson());
            }
            jsonObject.put("links", jsonArray);
            jsonArray = new JSONArray();
            for(WorldShareParams.Label label: worldParams.getLabels()) {
                jsonArray.put(label.toJson());
            }
            jsonObject.put("labels", jsonArray);
            jsonObject.put("track", worldParams.getTrackData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void onShareFailed(int code, String errMsg) {
        if (finished) {
            return;
        }
        callback.onFailure(getPlatform(), new SocialException(code, errMsg));
        finishShare();
    }

    private void onShareSucceeded() {
        if (finished) {
            return;
        }
        callback.onSuccess(getPlatform());
        finishShare();
    }

    private void onShareCancelled() {
        if (finished) {
            return;
        }
        callback.onCancel(getPlatform());
        finishShare();
    }

    /**
     * The flag is set first so that re-entry is ignored; the receiver is unregistered only if it
     * was registered and the activity still exists.
     */
    private void finishShare() {
        this.finished = true;
        Activity activity = getDelegate();
        if (null != resultReceiver && null != activity) {
            activity.unregisterReceiver(resultReceiver);
        }
        finishDelegate();
    }

    private void finishDelegate() {
        Activity delegate = getDelegate();
        // A missing delegate, or one that ActivityUtils reports invalid, is left alone instead of
        // being finished again.
        if (null == delegate || ActivityUtils.isActivityInvalid(delegate)) {
            return;
        }
        delegate.finish();
    }

    private class ShareResultReceiver extends BroadcastReceiver {
        private String requestId;

        private ShareResultReceiver(String requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with a different or missing requestId belongs to another request and is
            // ignored.
            if (!TextUtils.equals(this.requestId, intent.getStringExtra("requestId"))) {
                return;
            }
            // A missing result defaults to 2, which falls into the default branch as a failure; 1
            // and 4 mean success and 3 means cancel, for example result 5 with errorCode 1 reports
            // failure 10001.
            int result = intent.getIntExtra("result", 2);
            LogUtils.debugFormat("WorldShareAction", "Receive share result from world: %d", result);
            switch (result) {
                default:
                    int errorCode = intent.getIntExtra("errorCode", 0);
                    String errMsg = intent.getStringExtra("errorMsg");
                    LogUtils.errorFormat("WorldShareAction", "Failed to share to world: errorCode: %d, errorMsg: %s", errorCode, errMsg);
                    // only error code 1 is passed on, every other code is reported as 0
                    if (errorCode == 1) {
                        errorCode = 10001;
                    } else {
                        errorCode = 0;
                    }
                    errMsg = intent.getStringExtra("errorMsg");
                    onShareFailed(errorCode, errMsg);
                    break;
                case 4:
                case 1:
                    onShareSucceeded();
                    break;
                case 3:
                    onShareCancelled();
                    break;
            }
        }
    }
}
