/*
 * Passes one LocalVideoModel to observers: setModel replaces the LiveData value, and anyone
 * observing getLiveModel receives it.
 */
package com.minotia.localvideo.struct_video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.minotia.model.LocalVideoModel

class PreviewSelectViewForStructVideoModel: ViewModel() {

    private val liveModel = MutableLiveData<LocalVideoModel>()

    fun getLiveModel(): MutableLiveData<LocalVideoModel> {
        return this.liveModel
    }

    fun setModel(baseLocalPicBean: LocalVideoModel) {
        // LiveData allows this direct assignment only on the main thread.
        this.liveModel.value = baseLocalPicBean
    }

}
