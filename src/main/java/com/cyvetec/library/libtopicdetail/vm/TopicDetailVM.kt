/*
 * Loads detail for the topic in topicId, shares it and toggles its favourite state; each action
 * returns at once while topicId is -1, so callers must set it first. Results reach the UI through
 * LiveData: the detail, favourite state, a success flag, any non-200 business code and the id of
 * the comic to continue reading. follow chooses between subscribe and unsubscribe from
 * favoriteLiveData, so it depends on loadDetail or an earlier follow having filled that value.
 */
package com.cyvetec.library.libtopicdetail.vm

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.cyvetec.comic.topic.fav.BeforeCallback
import com.cyvetec.comic.topic.fav.FavTopicHelper
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libtopicdetail.R
import com.cyvetec.library.libtopicdetail.base.viewmodel.BaseViewModel
import com.cyvetec.library.libtopicdetail.bean.CustomizeShareListResponse
import com.cyvetec.library.libtopicdetail.bean.TopicDetail
import com.cyvetec.library.libtopicdetail.net.TopicDetailApiClient
import com.cyvetec.library.libtopicdetail.net.TopicDetailInterface
import com.cyvetec.library.libtopicdetail.util.IServiceUtil
import com.cyvetec.library.libtopicdetail.util.ShareUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.codeprocessor.BizCodeHandler
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder

class TopicDetailVM : BaseViewModel() {
    val detailLiveData = MutableLiveData<TopicDetail>()
    val favoriteLiveData = MutableLiveData<Boolean>()
    val successLiveData = MutableLiveData<Boolean>()
    val errorCodeLiveData = MutableLiveData<Int>()
    /**
     * Stays -1 until a detail response carries a continue-reading comic.
     */
    val continueComicIdLiveData = MutableLiveData(-1L)
    var topicId = -1

    fun loadDetail() {
        if (topicId == -1) {
            return
        }
        TopicDetailInterface.inst.topicDetail(topicId.toString(), "0", true)
            .setBizCodeHandler2(object : BizCodeHandler {
                // Any non-200 business code is reported and consumed here
                override fun handleCode(code: Int, msg: String?): Boolean {
                    if (code != 200) {
                        errorCodeLiveData.value = code
                        return true
                    }
                    // Returning false lets a 200 response carry on to the normal callback.
                    return false
                }
            })
            .enqueue(object : UiCallBack<TopicDetail> {
                override fun onSuccessful(response: TopicDetail) {
                    successLiveData.value = true
                    detailLiveData.value = response
                    favoriteLiveData.value = response.topicInfo.isFavourite
                    // Without a continue-reading comic the previous id is kept.
                    response.topicInfo.continueReadComic?.let {
                        continueComicIdLiveData.value = it.id
                    }
                }

                override fun onFailure(e: NetException) {
                    successLiveData.value = false
                }
            })
    }

    fun share(context: Context) {
        if (topicId == -1) {
            return
        }

        // A non-cancelable loading dialog covers the screen until the share list request succeeds
        // or fails.
        val loading = KKLoadingBuilder.NormalLoadingBuilder(context)
            .setCancelable(false)
            .setTitle(ResourcesUtils.getString(R.string.FindFragment_res_id_2_1641867744))
            .build() as IKKLoading
        loading.show()

        TopicDetailApiClient.loadCustomizeShareList(topicId, object : UiCallBack<CustomizeShareListResponse> {
            override fun onSuccessful(response: CustomizeShareListResponse) {
                loading.dismiss()
                // Only the first entry is shared, with null fields sent as empty strings; an empty
                // or null list just closes the dialog.
                if (!response.list.isNullOrEmpty()) {
                    ShareUtil.share(
                        context,
                        response.list!![0].title.orEmpty(),
                        response.list!![0].description.orEmpty(),
                        response.list!![0].url.orEmpty()
                    )
                }
            }

            override fun onFailure(e: NetException) {
                loading.dismiss()
            }
        })
    }

    fun follow(view: View, context: Context) {
        if (topicId == -1) {
            return
        }
        // Tracking is skipped when the service cannot be resolved.
        IServiceUtil.topicDetailTrackService?.onClickTrack(view, "Details", "Follow", topicId.toLong(), "FollowClick")
        // An unset state counts as not favourite, so the click subscribes.
        val isFavorite = favoriteLiveData.value ?: false
        // The helper is asked for the opposite of the current state. Its callback then stores
        // whatever favourite state it reports, whether or not the action succeeded, instead of
        // assuming that the toggle worked.
        FavTopicHelper.create(context)
            .setTopicId(topicId.toLong())
            .setSubscribe(!isFavorite)
            .setSequence(23)
            .setSource(UIUtil.getStringById(R.string.fav_topic))
            .setUseFavouriteText(true)
            .setCallback(object : BeforeCallback {
                override fun onCallback(success: Boolean, isFavourite: Boolean) {
                    favoriteLiveData.value = isFavourite
                }

                override fun onBeforeAction(isSubscribe: Boolean) {

                }
            }).execute()
    }
}
