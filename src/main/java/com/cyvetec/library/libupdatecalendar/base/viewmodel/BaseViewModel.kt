/*
 * Base view model holding two lazily created LiveData channels, which base screens observe to show
 * a loading message or dismiss it.
 */
package com.cyvetec.library.libupdatecalendar.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }

    inner class UiLoadingChange() {
        val showDialog by lazy { MutableLiveData<String>() }

        val dismissDialog by lazy { MutableLiveData<Boolean>() }
    }
}
