/*
 * Connects a KKAdController to its host's lifecycle and passes each event on to the given
 * listeners. attach() registers with the arch lifecycle or an AndroidX Lifecycle, whichever the
 * builder's context supports, and sends onCreate to the listeners at once. Resume refreshes media
 * and resets data items, and pause pauses media. Destroy clears ads, releases media, destroys the
 * loaders of the items added here, and finally unregisters.
 */
package com.cyvetec.ad.controller.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cyvetec.ad.model.KKAdControllerDataItem
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.arch.action.BaseArchView

class AdControllerLifecycleManager(
        private var adController: KKAdController,
        private var lifecycleListenerList: List<IAdLifeCycleDelegate>
) : LifecycleObserver, IAdLifeCycleDelegate {
    private var archLifeCycle: AdArchLifeCycle? = null
    private var lifeCycleObserver: AdLifeCycleObserver? = null
    /**
     * Holds the items added through addDataItem, and every access holds the lock on this manager.
     */
    private var dataItems = arrayListOf<KKAdControllerDataItem>()

    fun attach() {
        registerLifecycle()

        // Listeners get onCreate here at attach time, independent of the host's own create event,
        // which onCreate below would forward again.
        lifecycleListenerList.forEach { listener -> listener.onCreate() }
    }

    private fun registerLifecycle() {
        val context = adController.requireBuilder().getContext()
        // BaseArchView is checked first, so a context implementing both types is observed only
        // through the arch lifecycle. A context of neither type gets no registration, and this
        // manager then receives no events.
        when {
            context is BaseArchView -> {
                archLifeCycle = AdArchLifeCycle(this)
                (adController.requireBuilder().getContext() as BaseArchView)
                        .registerArchLifeCycle(archLifeCycle!!)
            }
            context is LifecycleOwner -> {
                lifeCycleObserver = AdLifeCycleObserver(this)
                (adController.requireBuilder().getContext() as LifecycleOwner)
                        .lifecycle.addObserver(lifeCycleObserver!!)
            }
        }
    }

    /**
     * registerLifecycle sets only one of the two fields, so only the matching cast and removal
     * run.
     */
    private fun unregisterLifecycle() {
        if (archLifeCycle != null) {
            (adController.requireBuilder().getContext() as BaseArchView)
                    .unregisterArchLifeCycle(archLifeCycle!!)
        }
        if (lifeCycleObserver != null) {
            (adController.requireBuilder().getContext() as LifecycleOwner)
                    .lifecycle.removeObserver(lifeCycleObserver!!)
        }
    }


    override fun onCreate() {
        AdLogger.info("KKAdController", this.toString() + " onCreate " + adController.pos)

        lifecycleListenerList.forEach { listener -> listener.onCreate() }
    }

    override fun onResume() {
        AdLogger.info("KKAdController", this.toString() + " onResume " + adController.pos)
        // After media playback is refreshed, both the controller's own data items and the ones
        // added here are reset.
        adController.feedMediaControl.refresh()
        adController.dataItems.forEach { dataItem -> dataItem.reset() }

        lifecycleListenerList.forEach { listener -> listener.onResume() }
        synchronized(this) {
            dataItems.forEach { dataItem -> dataItem.reset() }
        }
    }

    override fun onPause() {
        adController.feedMediaControl.requestPause()
        lifecycleListenerList.forEach { listener -> listener.onPause() }
    }

    fun addDataItem(dataItem: KKAdControllerDataItem) {
        synchronized(this) {
            dataItems.add(dataItem)
        }
    }

    override fun onDestroy() {
        AdLogger.info("KKAdController", this.toString() + " onDestroy " + adController.pos)
        // Ads are cleared and media released before listeners hear onDestroy. Loaders are then
        // destroyed and the list emptied, and unregistering comes last.
        adController.clearAd()
        adController.feedMediaControl.release()
        lifecycleListenerList.forEach { listener -> listener.onDestroy() }
        synchronized(this) {
            dataItems.forEach { item ->
                item.adLoaderManager.destroy()
            }
            dataItems.clear()
        }
        unregisterLifecycle()
    }
}
