/*
 * Base share action that runs a platform's ShareParams through an interceptor chain and then
 * routes to subclass hooks. execute logs the request and starts the chain with getShareParams().
 * On success, share type 2 calls onShareWithHint directly in the success callback; any other type
 * goes to a worker thread, which calls onShareCompleted for type 3 or onShareAction otherwise. A
 * chain failure is reported to the SocialShareCallback as a SocialException, and the action
 * finishes without a result. Interceptors must be added with addInterceptors before execute so
 * that the chain includes them.
 */
package com.cyvetec.library.social.api.share;

import android.content.Context;

import com.cyvetec.library.base.inteceptor.Chain;
import com.cyvetec.library.base.inteceptor.ChainCallback;
import com.cyvetec.library.base.inteceptor.Interceptor;
import com.cyvetec.library.social.api.SocialAction;
import com.cyvetec.library.social.api.SocialException;
import com.cyvetec.library.social.api.SocialLogger;
import com.cyvetec.library.social.api.SocialUtils;

import java.io.InputStream;
import java.util.List;

/**
 * 分享动作【抽象类】 <br>
 */
public abstract class SocialShareAction<SHARE_PARAMS extends ShareParams> extends SocialAction<SocialShareParams> {

    /**
     * Used without a null check by start and by the chain failure path, so it must be set before
     * either runs.
     */
    protected SocialShareCallback callback;

    public void setCallback(SocialShareCallback callback) {
        this.callback = callback;
    }

    /**
     * One chain per action: addInterceptors appends to it and execute starts it.
     */
    protected Chain<SHARE_PARAMS> chain = new Chain<>();

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Unchecked cast. If the stored ShareParams is not a SHARE_PARAMS, the failure surfaces where
     * the caller uses the result as that type, not here.
     */
    public SHARE_PARAMS getShareParams() {
        return (SHARE_PARAMS) getParams().getShareParams();
    }

    @Override
    public void start() {
        // Reports success with the platform id. SocialDelegateActivity calls start and then
        // execute, so this fires before the chain runs.
        callback.onSuccess(getPlatform());
    }

    @Override
    public InputStream sendHttpGetRequest(String url) throws Exception {
        return super.sendHttpGetRequest(url);
    }

    /**
     * 将图片url保存到本地文件，返回该图片文件地址
     *
     * @param imageUrl 图片地址【网络的，Native的】
     * @param absolutePath 保存到地址
     */
    public String resolveImage(String imageUrl, String absolutePath) throws Exception {
        return resolveImage(imageUrl, -1, absolutePath);
    }

    /**
     * Only URLs that SocialUtils.isHttpUrl accepts are downloaded and then saved by
     * SocialImageUtils at the given quality, and the saved path is returned. Any other value, such
     * as a local path, is returned unchanged. The two-argument overload passes -1 as the quality.
     */
    public String resolveImage(String imageUrl, int quality, String absolutePath) throws Exception {
        if (SocialUtils.isHttpUrl(imageUrl)) {
            InputStream is = sendHttpGetRequest(imageUrl);
            return SocialImageUtils.saveImage(is, quality, true, absolutePath);
        }
        return imageUrl;
    }

    protected String getUrl() {
        return getShareParams().getUrl();
    }

    protected String getImageUri() {
        return getShareParams().getImageUri();
    }

    protected String getSummary() {
        return getShareParams().getSummary();
    }

    protected String getThumbUrl() {
        return getShareParams().getThumbUrl();
    }

    protected String getText() {
        return getShareParams().getText();
    }

    protected int getShareType() {
        return getShareParams().getShareType();
    }

    @Override
    public void execute() {
        SocialLogger.logDebug("开始分享：",
                "\n平台：", SocialUtils.getPlatformName(getPlatform()),
                "，\n分享类型：", SocialUtils.getShareTypeName(getShareType()),
                "，\nurl：", getUrl(),
                "，\nimageUri：", getThumbUrl(),
                "，\nsummary：", getSummary(),
                "，\ntext：", getText(),
                "，\ntitle：", getImageUri());
        chain.start(getShareParams(), new ChainCallback<SHARE_PARAMS>() {
            @Override
            public void onSuccess(SHARE_PARAMS result) {
                handleParams(result);
            }

            public void handleParams(SHARE_PARAMS result) {
                // Type 2 skips the worker thread entirely; every other type is dispatched through
                // executeOnWorkerThread.
                if (getShareType() == 2) {
                    onShareWithHint();
                } else {
                    dispatchOnWorkerThread();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // A SocialException is passed through as is. Anything else is wrapped with code 0
                // and its message, and a null e gets an empty message.
                if (e instanceof SocialException) {
                    callback.onFailure(getPlatform(), (SocialException) e);
                } else {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    callback.onFailure(getPlatform(), new SocialException(0, e != null ? e.getMessage() : ""));
                }
                // Ends the action after the failure has been reported, in both branches.
                finishWithNoResult();
            }
        });
    }

    public void addInterceptors(List<Interceptor<SHARE_PARAMS>> shareInterceptors) {
        // A null list is ignored. Entries are appended in list order, after any interceptors
        // already on the chain.
        if (shareInterceptors == null) {
            return;
        }
        for (Interceptor<SHARE_PARAMS> shareInterceptor : shareInterceptors) {
            chain.addInterceptor(shareInterceptor);
        }
    }

    protected void dispatchOnWorkerThread() {
        executeOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Runs inside the worker task: type 3 calls onShareCompleted, and every other type
                // calls onShareAction.
                if (getShareType() != 3) {
                    onShareAction();
                } else {
                    onShareCompleted();
                }
            }
        });
    }

    /**
     * Empty hooks for subclasses to override; the base class does nothing on these share paths.
     */
    protected void onShareWithHint() {
    }

    protected void onShareCompleted() {
    }

    protected void onShareAction() {
    }
}
