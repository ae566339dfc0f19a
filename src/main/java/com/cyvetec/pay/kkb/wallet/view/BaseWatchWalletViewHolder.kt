/*
 * Base view holder that keeps wallet data fresh while its view is on screen. It asks the wallet
 * manager to refresh once at construction, and again after a comic payment succeeds or the account
 * changes. Its event-bus, account-service and wallet-change subscriptions are added when the view
 * attaches and removed when it detaches, so subclasses receive wallet callbacks only while
 * attached.
 */
package com.cyvetec.pay.kkb.wallet.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.account.api.IKKAccountOperation
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.pay.comic.event.ComicPaySucceedEvent
import com.cyvetec.pay.kkb.wallet.manager.WalletManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseWatchWalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KKAccountChangeListener, WalletManager.WalletChangeListener {
    init {
        WalletManager.getInstance().refreshWallet(itemView.context)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View) {
                // Detach undoes each registration made on attach, so a recycled holder stops
                // receiving these events and is no longer held by these listeners.
                EventBus.getDefault().unregister(this@BaseWatchWalletViewHolder)
                (ARouter.getInstance().navigation(IKKAccountOperation::class.java))?.removeAccountChangeListener(this@BaseWatchWalletViewHolder)
                WalletManager.getInstance().removeListener(this@BaseWatchWalletViewHolder)
            }

            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@BaseWatchWalletViewHolder)
                (ARouter.getInstance().navigation(IKKAccountOperation::class.java))?.addAccountChangeListener(this@BaseWatchWalletViewHolder)
                //添加监听
                WalletManager.getInstance().addListener(this@BaseWatchWalletViewHolder)

            }
        })
    }

    /**
     * @param event [ComicPaySucceedEvent]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onComicPaySucceedEvent(event: ComicPaySucceedEvent?) {
        WalletManager.getInstance().refreshWallet(itemView.context)
    }

    /**
     * Remove tips 事件
     *
     * @param event [RemoveTipEvent]
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveTipsEvent(event: RemoveTipEvent?) {
        clearTips()
    }

    /**
     * No-op hook run on the main thread for each RemoveTipEvent; subclasses override it to clear
     * their tips.
     */
    open fun clearTips() {}

    override fun onChange(action: KKAccountAction) {
        WalletManager.getInstance().refreshWallet(itemView.context)
    }


}
