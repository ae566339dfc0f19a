/*
 * Handles a floating ad's impression, click and close for tracking and click handling. Each method
 * branches on action type 102. For 102, the tracking events carry task_id and task_type from
 * liveTaskInfo, and a click submits an interactive live task. For any other action type, a click
 * navigates through NavActionHandler. bindModel only reports the close.
 */
package com.cyvetec.ad.controller.biz.floatad

import androidx.lifecycle.LifecycleOwner
import com.cyvetec.ad.AdWebDownLoadHelper
import com.cyvetec.ad.model.AdCompositeModel
import com.cyvetec.ad.net.AdRequest
import com.cyvetec.ad.track.AdTrackExtra
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.library.ad.helper.TouchEventPoint
import com.cyvetec.library.ad.live.AdInteractiveTaskResultCallback
import com.cyvetec.library.ad.live.AdLiveFactory
import com.cyvetec.library.ad.model.AdLiveModel
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.callback.NavActionWebJumpCallback

class FloatAdCommonPresent : IFloatAdPresent {

    /**
     * The null check is on the adModel of the composite passed in. The tracked model and position
     * come from viewModel instead.
     */
    override fun bind(viewModel: FloatAdViewModel, model: AdCompositeModel) {
        model.adModel?.let {
            if (it.actionType != 102) {
                AdTracker.onAdShow(viewModel.adModel.adModel, viewModel.pos, 0)
            } else {
                AdTracker.onAdShowWithExtra(
                    viewModel.adModel.adModel,
                    viewModel.pos,
                    0,
                    AdTrackExtra().putExtra("task_id", model.liveTaskInfo?.getTaskName())
                        .putExtra("task_type", model.liveTaskInfo?.getTaskDesc())
                )
            }
        }
    }

    /**
     * If the view model has no ad model or position, the method returns with no tracking and no
     * navigation. For 102, the task is submitted before the click is tracked. For other types, the
     * click is tracked first and navigation follows. When point is null, the tracking extra
     * carries no touch coordinates.
     */
    override fun bindWithTouch(viewModel: FloatAdViewModel, model: AdCompositeModel, point: TouchEventPoint?) {
        val adModel = viewModel.adModel.adModel ?: return
        val adPos = viewModel.pos ?: return
        if (adModel.actionType != 102) {
            if (point == null) {
                AdTracker.onAdClick(adModel, AdTrackExtra(adPos, 0))
            } else {
                AdTracker.onAdClick(adModel, AdTrackExtra(adPos, 0, point))
            }
            navigateDefault(viewModel, adModel, adPos)
        } else {
            launchLiveTask(viewModel, adModel, model)
            if (point == null) {
                AdTracker.onAdClick(
                    adModel,
                    AdTrackExtra(adPos, 0).putExtra("task_id", model.liveTaskInfo?.getTaskName())
                        .putExtra("task_type", model.liveTaskInfo?.getTaskDesc())
                )
            } else {
                AdTracker.onAdClick(
                    adModel,
                    AdTrackExtra(adPos, 0, point).putExtra(
                        "task_id",
                        model.liveTaskInfo?.getTaskName()
                    )
                        .putExtra("task_type", model.liveTaskInfo?.getTaskDesc())
                )
            }
        }

    }

    /**
     * Adds the trigger page, the entrance alias and the ad model to the navigation extras. Comic
     * and topic extras are added only when comicDetailResponse is present. execute runs the
     * navigation once all extras are set.
     */
    private fun navigateDefault(viewModel: FloatAdViewModel, adModel: AdModel, pos: AdRequest.AdPos) {
        val builder = NavActionHandler.Builder(viewModel.mActivity, adModel)
            .putExtra("nav_action_triggerPage", "ComicPage")
            .putExtra("nav_action_entrance", pos.alias)
            .setWebJumpCallback(object : NavActionWebJumpCallback {

                // Returning true means tryStartApkDownload handled the URL as an APK download.
                // False leaves the URL to the normal web jump.
                override fun shouldOverrideUrl(url: String): Boolean {
                    return AdWebDownLoadHelper.tryStartApkDownload(url, adModel)
                }

                override fun onWebJump(url: String) {
                    // 不处理
                }
            })
            .putExtra("nav_action_adModel", adModel)

        val comicDetailResponse = viewModel.comicDetailResponse
        comicDetailResponse?.let {
            builder.putExtra("nav_action_comicId", it.comicId)
                .putExtra("nav_action_comicName", it.comicName)
                .putExtra("nav_action_topicId", it.topicId)
                .putExtra("nav_action_topicName", it.topicName)
        }
        builder.execute()
    }

    /**
     * The lifecycle owner is null when the activity is not a LifecycleOwner, because of the safe
     * cast. The page id and task extra may also be null. 999 is passed unchanged.
     */
    private fun launchLiveTask(viewModel: FloatAdViewModel, adModel: AdModel, compositeModel: AdCompositeModel) {
        val liveModel = AdLiveModel(viewModel.mActivity)
        liveModel.setPageId(adModel.targetPlatformConfig?.media)
        liveModel.setExtra(compositeModel.liveTaskInfo?.getTaskExtra())
        liveModel.setLifecycleOwner(viewModel.mActivity as? LifecycleOwner)
        liveModel.setAdModel(adModel)
        AdLiveFactory.submitInteractiveTask(
            liveModel,
            999,
            object : AdInteractiveTaskResultCallback {

            }
        )
    }

    /**
     * Both tracking extras are passed as null.
     */
    override fun bindModel(model: AdCompositeModel) {
        AdTracker.onAdClose(model.adModel, null, null)
    }

}
