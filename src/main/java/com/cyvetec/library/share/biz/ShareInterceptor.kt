/*
 * Fills share parameters with customised content before a share continues down an interceptor
 * chain. For platforms 1 to 5 it opens a loading activity and asks CustomizeShareManager for
 * content; other platforms proceed untouched. A valid result, an invalid or failed result and a
 * 2-second timeout race each other, and runFlag lets only the first one close the loading
 * activities and call proceed or fail. dispatchShare is open so subclasses can route platforms
 * differently.
 */
package com.cyvetec.library.share.biz

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.common.base.IBaseActivityProvider
import com.cyvetec.library.social.api.SocialException
import com.cyvetec.library.social.api.share.ShareParams

/**
 * shareType and shareId are passed to CustomizeShareManager to select the custom content.
 */
open class ShareInterceptor(val uiContext: UIContext<*>, private val shareType: Int, private val shareId: Long) : Interceptor<ShareParams> {

    override fun intercept(chain: Chain<ShareParams>, ext: ShareParams) {
        dispatchShare(chain, ext)
    }

    open fun dispatchShare(chain: Chain<ShareParams>, params: ShareParams) {
        val platform = params.platform
        when (platform) {
            // Only these platform values wait for custom content; any other value proceeds with
            // params as given.
            1, 2, 3, 4, 5 -> fetchCustomizeAndShare(chain, params)
            else -> {
                chain.proceed(params)
            }
        }
    }

    protected fun fetchCustomizeAndShare(chain: Chain<ShareParams>, params: ShareParams) {
        // uiContext.context() must be non-null here and in every close call, since each is forced
        // with !!.
        ARouter.getInstance().navigation(IBaseActivityProvider::class.java)
                .openActivity(uiContext.context()!!, "加载中...", true, false)

        // fetchShareDataFlag is set only after valid content has been copied into params; runFlag
        // marks the chain as finished so that it proceeds or fails only once.
        var fetchShareDataFlag = false
        var runFlag = false
        val runnable = object : Runnable {
            override fun run() {
                // Runs only from onSuccess after the copy; if the timeout already fired, runFlag
                // is set and nothing happens.
                if (!runFlag && fetchShareDataFlag) {
                    runFlag = true
                    // A finishing UI fails the chain rather than proceeding with params for a
                    // screen that is going away.
                    if (uiContext.isFinishing()) {
                        chain.fail(IllegalStateException("context for share has been finished"))
                        return
                    }
                    ARouter.getInstance().navigation(IBaseActivityProvider::class.java)
                            .closeActivities(uiContext.context()!!)
                    chain.proceed(params)
                }
            }
        }

        CustomizeShareManager.getCustomizeShareList(shareType, shareId, params, object : CustomizeShareManager.DataCallback<CustomizeShareModel> {
            override fun onSuccess(customizeShareModel: CustomizeShareModel?) {
                // Validity is checked against the chosen platform; an invalid model fails with
                // code 2 instead of sharing default content.
                if (KKShareHelper.isCustomizeShareValid(customizeShareModel, params.platform)) {
                    // The model's fields are copied onto params as they stand, including the
                    // mini-program params when present.
                    params.setTitle(customizeShareModel!!.title)
                    params.summary = customizeShareModel.description
                    params.thumbUrl = customizeShareModel.picture
                    params.setUrl(customizeShareModel.url)
                    params.duration = customizeShareModel.shareWay
                    params.callbackUrl = customizeShareModel.shareCopywritingTestSign
                    params.imageList = customizeShareModel.experimentList

                    params.miniShareParams?.let {
                        it.title = customizeShareModel.path
                        it.imageUrl = customizeShareModel.leftContent
                        it.url = customizeShareModel.rightContent
                        it.shareType = customizeShareModel.styleType
                    }
                    fetchShareDataFlag = true
                    // Formatting runs after the copy and before proceed, so the chain sees
                    // formatted values.
                    KKShareHelper.formatShareParams(params)
                    runnable.run()
                } else {
                    if (runFlag) return
                    runFlag = true
                    ARouter.getInstance().navigation(IBaseActivityProvider::class.java)
                            .closeActivities(uiContext.context()!!)
                    // Code 2 marks invalid content, while onFailure and the timeout both use code
                    // 1.
                    chain.fail(SocialException(2))
                }
            }

            override fun onFailure() {
                if (runFlag) return
                runFlag = true
                ARouter.getInstance().navigation(IBaseActivityProvider::class.java)
                        .closeActivities(uiContext.context()!!)
                chain.fail(SocialException(1))
            }
        })
        //2秒超时处理
        ThreadPoolUtils.postDelayed(object : Runnable {
            override fun run() {
                if (runFlag) return
                runFlag = true
                ARouter.getInstance().navigation(IBaseActivityProvider::class.java)
                        .closeActivities(uiContext.context()!!)
                chain.fail(SocialException(1))
            }
        }, 2000)
    }
}
