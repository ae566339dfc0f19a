/*
 * Shows a paged, grouped list of message notifications: MsgGroupUtil turns each page of
 * MessageNoti into MessageNotiGroupItem rows, and each row's styleType selects the layout and
 * holder. replaceNotis loads the first page and wipes the old rows, while appendNotis adds later
 * pages at the end. Both store hasMore, pass the updated list to the DayViewDecoration, and may
 * ask for another page. Next pages are requested through MsgOnLoadMoreListener in two cases: when
 * binding reaches five rows from the end, and when a short page leaves the list nearly empty.
 */
package com.cyvetec.comic.lib.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.adapter.holder.NotLoginHolder
import com.cyvetec.comic.lib.message.adapter.holder.NotiCommonViewHolder
import com.cyvetec.comic.lib.message.adapter.holder.NotiRecallTopicStyleHolder
import com.cyvetec.comic.lib.message.adapter.holder.NotiTopicChapterUpdateHolder
import com.cyvetec.comic.lib.message.adapter.holder.NotiTopicNewStyleHolder
import com.cyvetec.comic.lib.message.adapter.holder.birthday.NotiBirthdayStyleItemHolder
import com.cyvetec.comic.lib.message.adapter.holder.group.NotiCommonGroupViewHolder
import com.cyvetec.comic.lib.message.adapter.holder.group.NotiCouponGroupAdapter
import com.cyvetec.comic.lib.message.adapter.holder.group.NotiKKBGroupAdapter
import com.cyvetec.comic.lib.message.adapter.holder.kkb.NotiKKBNewStyleThreeItemHolder
import com.cyvetec.comic.lib.message.adapter.holder.kkb.NotiKKBNewStyleiHolder
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem
import com.cyvetec.comic.lib.message.util.MsgGroupUtil
import com.cyvetec.library.account.api.IKKAccountDataProvider
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.LogUtils

class MsgNotiAdapter(
    private val context: Context,
    private val loadMoreListener: MsgOnLoadMoreListener,
    private var itemDecoration: DayViewDecoration
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last value passed to appendNotis or replaceNotis; every single-item holder gets it on bind.
     */
    private var hasMore = false
    /**
     * Nullable but created empty; every access is null-safe, so a null list simply shows zero
     * rows.
     */
    private var items: MutableList<MessageNotiGroupItem>? = ArrayList()
    private val LOG = "MsgNotiAdapter"
    /**
     * Read once from the account provider when the adapter is built and overwritten by
     * setLoginState; replaceNotis asks the provider again rather than using this.
     */
    private var isLogin = ARouter.getInstance().navigation(IKKAccountDataProvider::class.java).isLoggedIn()
    /**
     * Both group types share one layout and holder and differ only in the inner adapter chosen at
     * bind time. Any unlisted type, including TYPE_COMMON_NOTI, falls through to the plain layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        LogUtils.trace(LOG, "onCreateViewHolder>> viewType: $viewType")
        when (viewType) {
            TYPE_COMMON_GROUP_NOTI, TYPE_KKB_GROUP_NOTI->{  //抽屉样式
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti_group_common_item, parent, false)
                return NotiCommonGroupViewHolder(view)
            }

            TYPE_BIRTHDAY_NOTI->{
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti_style_birthday, parent, false)
                return NotiBirthdayStyleItemHolder(view)
            }
            TYPE_NOT_LOGIN -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_noti_not_login, parent, false)
                return NotLoginHolder(view)
            }
            TYPE_KKB_NEW_NOTIFY_STYLE_1 -> {   //上积分样式
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti_style_kkb_one, parent, false)
                return NotiKKBNewStyleiHolder(view)
            }
            TYPE_KKB_NEW_NOTIFY_STYLE_3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti_style_kkb_three, parent, false)
                return NotiKKBNewStyleThreeItemHolder(view)
            }
            TYPE_TOPIC_NOTIFY_STYLE -> {   //topic樣式
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti_style_topic, parent, false)
                return NotiTopicNewStyleHolder(view)
            }
            TYPE_TOPIC_CHAPTER_UPDATE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti_style_topic_chapter_update, parent, false)
                return NotiTopicChapterUpdateHolder(view)
            }
            TYPE_RECALL_TOPIC_NOTIFY_STYLE -> { //召回样式
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti_recall_style_topic, parent, false)
                return NotiRecallTopicStyleHolder(view)
            }
            else -> {  //消息样式普通样式
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_message_noti, parent, false)
                return NotiCommonViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull turns a stale position into null data instead of an exception, so holders must
        // accept null.
        val msgNotiData = items?.getOrNull(position)
        LogUtils.trace(LOG, "onBindViewHolder>> position: $position>>> realPosition: $position >>getTtemType: ${getItemViewType(position)}")
        // Safe casts mean a holder of the wrong class is silently left unbound; TYPE_NOT_LOGIN has
        // no branch, so NotLoginHolder gets no data here.
        when (getItemViewType(position)) {
            TYPE_COMMON_NOTI -> (holder as? NotiCommonViewHolder)?.bind(msgNotiData, position,hasMore)
            TYPE_KKB_NEW_NOTIFY_STYLE_1 -> (holder as? NotiKKBNewStyleiHolder)?.bind(msgNotiData, position, hasMore)
            TYPE_KKB_NEW_NOTIFY_STYLE_3 -> (holder as? NotiKKBNewStyleThreeItemHolder)?.bind(msgNotiData, position, hasMore)
            TYPE_TOPIC_NOTIFY_STYLE -> (holder as? NotiTopicNewStyleHolder)?.bind(msgNotiData, position, hasMore)
            TYPE_TOPIC_CHAPTER_UPDATE -> (holder as? NotiTopicChapterUpdateHolder)?.bind(msgNotiData, position, hasMore)
            TYPE_RECALL_TOPIC_NOTIFY_STYLE -> (holder as? NotiRecallTopicStyleHolder)?.bind(msgNotiData, position, hasMore)
            TYPE_BIRTHDAY_NOTI -> (holder as? NotiBirthdayStyleItemHolder)?.bind(msgNotiData, position, hasMore)
            TYPE_COMMON_GROUP_NOTI->{
                // A fresh inner adapter is built from the group item on every bind, so recycled
                // group rows never keep a previous group's children.
                val adapter = NotiCouponGroupAdapter(msgNotiData)
                (holder as? NotiCommonGroupViewHolder)?.bindGroup(msgNotiData,adapter)
            }
            TYPE_KKB_GROUP_NOTI->{
                val adapter = NotiKKBGroupAdapter(msgNotiData)
                (holder as? NotiCommonGroupViewHolder)?.bindGroup(msgNotiData,adapter)
            }
        }
        /**
         * 到临界值5就提前进行加载下一页消息
         */
        if (position == itemCount - 5) {
            // Fires only when the bound position equals itemCount - 5, for example position 15 of
            // 20 rows. With fewer than 5 rows the target is negative and never matches, which is
            // why checkLoadMore exists.
            loadMoreListener.onLoadMore()
        }
    }


    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * A missing row, or one without a style, is drawn as a plain notification (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        /**
         * 默认list的item类型为普通通知
         */
        return items?.getOrNull(position)?.styleType ?: TYPE_COMMON_NOTI
    }

    /**
     * A null page is ignored and leaves hasMore unchanged. The old count is taken before insertion
     * so the range notification starts at the old end: 10 rows plus 3 new groups reports an insert
     * of 3 at position 10.
     */
    fun appendNotis(list: List<MessageNoti>?, hasMore: Boolean) {
        list ?: return
        val olditemCount = itemCount
        this.hasMore = hasMore
        val groupItems = MsgGroupUtil.instance.groupNotis(list)
        items?.addAll(olditemCount, groupItems)
        LogUtils.trace(LOG, "after addAll size: ${items?.size}")
        notifyItemRangeInserted(olditemCount, groupItems.size)
        checkLoadMore(groupItems)
        itemDecoration.setItems(items)
    }

    /**
     * Clears everything first. When the user is logged out, a placeholder row with groupKey
     * "not_login" is put on top before the grouped page, and the whole list is refreshed at once.
     */
    fun replaceNotis(list: List<MessageNoti>, hasMore: Boolean) {
        this.hasMore = hasMore
        items?.clear()
        if (!ARouter.getInstance().navigation(IKKAccountDataProvider::class.java).isLoggedIn()) {
            items?.add(MessageNotiGroupItem().apply {
                groupKey = "not_login"
            })
        }
        val groupItems = MsgGroupUtil.instance.groupNotis(list)
        items?.addAll(groupItems)
        notifyDataSetChanged()
        checkLoadMore(groupItems)
        itemDecoration.setItems(items)
    }

    /**
     * Asks for another page when the page just added had fewer than 5 groups and the list holds at
     * most 5 rows. For example, 2 groups giving 2 rows triggers a load, while 3 groups added onto
     * 10 rows does not. The check does not look at hasMore.
     */
    fun checkLoadMore(list: List<MessageNotiGroupItem>?) {
        if ((list?.size ?: 0) < 5 && itemCount <= 5) {
            loadMoreListener.onLoadMore()
        }
    }

    fun hasData(): Boolean {
        return !CollectionUtils.isEmpty(items)
    }

    /**
     * Implemented by the owner to fetch the next page. It can be called from both the bind
     * threshold and checkLoadMore.
     */
    interface MsgOnLoadMoreListener {
        fun onLoadMore()
    }


    /**
     * The values must match the styleType numbers carried by MessageNotiGroupItem, since
     * getItemViewType returns them directly.
     */
    companion object {
        private const val TYPE_COMMON_NOTI = 1//普通样式
        private const val TYPE_NOT_LOGIN = 0
        private const val TYPE_KKB_NEW_NOTIFY_STYLE_1 = 2  //上积分样式
        private const val TYPE_KKB_NEW_NOTIFY_STYLE_3 = 3//三张图样式
        private const val TYPE_TOPIC_NOTIFY_STYLE = 4//topic样式

        private const val TYPE_TOPIC_CHAPTER_UPDATE = 5 // topic更新样式
        private const val TYPE_COMMON_GROUP_NOTI = 6//群组优惠券通知
        private const val TYPE_KKB_GROUP_NOTI = 7//群组KK币通知
        private const val TYPE_RECALL_TOPIC_NOTIFY_STYLE = 8 //召回样式
        private const val TYPE_BIRTHDAY_NOTI = 9 //生日领激活券
    }


    /**
     * Empties the list, so nothing shows until the next replaceNotis or appendNotis. hasMore and
     * the decoration's copy of the items are left as they were.
     */
    fun setLoginState(loggedIn: Boolean) {
        items?.clear()
        isLogin = loggedIn
        notifyDataSetChanged()
    }
}
