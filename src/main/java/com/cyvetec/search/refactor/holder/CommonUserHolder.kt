/*
 * Binds a search result card that shows up to three user avatars, a formatted user count and a
 * node-name line, and opens the user search page when the card is tapped. The init block binds the
 * views through ButterKnife before anything else touches the lateinit fields, then wires the click
 * listener. bind checks the payload type and hides the whole row for any other data, while onClick
 * reads viewData from the base holder. Clicks go through TrackAspect hooks, and each exit after
 * the before hook also calls the after hook.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.cyvetec.comic.rest.model.API.search.CommonUser
import com.cyvetec.comic.rest.model.API.search.User
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 共同感兴趣的人ViewHolder
 */
class CommonUserHolder(adapterController: ISearchAdapterController, itemView: View) :
    SearchBaseViewHolder(adapterController, itemView), View.OnClickListener {
    @BindView(R2.id.iv_user1)
    lateinit var ivUser1: KKSimpleDraweeView

    @BindView(R2.id.iv_user2)
    lateinit var ivUser2: KKSimpleDraweeView

    @BindView(R2.id.iv_user3)
    lateinit var ivUser3: KKSimpleDraweeView

    @BindView(R2.id.tv_user_count)
    lateinit var tvUserCount: TextView

    @BindView(R2.id.tv_node_name)
    lateinit var tvNodeName: TextView

    @BindView(R2.id.layout_main)
    lateinit var layoutMain: View


    override fun bind(data: ViewData<*>?) {
        // Covers both null data and a payload of another type; the row is hidden so it does not
        // keep stale content from a recycled item.
        if (data?.data !is CommonUser) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        val commonUser: CommonUser = data?.data as CommonUser
        val total = commonUser.total
        // A null total is shown as the formatted value of 0.
        tvUserCount.text = UIUtil.formatCountWithoutDecimal(total?.toLong() ?: 0L)
        val userList = commonUser.userList

        // Slots take the users at index 0, 1 and 2 in turn; when getOrNull yields null, bindAvatar
        // hides that slot, so a two-user list shows only two avatars.
        var user = Utility.getOrNull(userList, 0)

        bindAvatar(user, ivUser1)
        user = Utility.getOrNull(userList, 1)
        bindAvatar(user, ivUser2)
        user = Utility.getOrNull(userList, 2)
        bindAvatar(user, ivUser3)

        val nodeName = commonUser.nodeName
        bindNodeName(nodeName)
    }

    private fun bindAvatar(user: User?, view: KKSimpleDraweeView) {
        // The VISIBLE set below undoes a GONE left over from an earlier bind of this recycled
        // view.
        if (user == null) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        KKImageRequestBuilder.createForType(false)
            .setAspectRatio(UIUtil.dpToPx(24f).toFloat())
            .setTag(
                ImageBizTypeUtils.buildImageBizType(
                    "SEARCH_RESULT",
                    "avatar"
                )
            )
            .setUriFromString(user.avatarUrl)
            .display(view)
    }


    private fun bindNodeName(nodeName: String?) {
        val nodeText = UIUtil.getFormattedString(
            R.string.search_common_user_node_name,
            controller.delegate.dataProvider.keyword, nodeName
        )
        // Posted so the measuring runs after layout, when measuredWidth is known; 3dp is taken off
        // the width as a margin.
        tvNodeName.post(Runnable {
            val contentMaxWidth = tvNodeName.measuredWidth - dp2px(3)
            val contentPaint = tvNodeName.paint
            val totalWidth = contentPaint.measureText(nodeText)
            if (totalWidth > contentMaxWidth) {//超过宽度最大值
                val tail = StringBuilder()
                // Builds the tail from the end of the text back to the last closing quote ”,
                // including it; if there is no such quote, the whole text becomes the tail.
                // Example: for ab“cd”ef the tail is ”ef, which becomes ...”ef once the ellipsis is
                // added.
                for (i in nodeText.length - 1 downTo 0) {
                    val mChar = nodeText[i]
                    tail.insert(0, mChar)
                    if (mChar == '”') {
                        break
                    }
                }
                tail.insert(0, "...")
                val indexWidth = contentPaint.measureText("$tail")
                val head = StringBuilder()
                // Appends characters while the head still fits in the width left after the tail;
                // once the head overflows, its last character is dropped and the loop stops. The
                // result is head + ... + tail, which keeps the closing quote visible.
                for (k in nodeText.indices) {
                    if (contentPaint
                            .measureText("$head") > contentMaxWidth - indexWidth
                    ) {
                        if (head.isNotEmpty()) {
                            head.deleteCharAt(head.length - 1)
                        }
                        break
                    } else {
                        head.append(nodeText[k])
                    }
                }
                tvNodeName.setText(head.append(tail))
            } else {//没有超过宽度最大值
                tvNodeName.setText(nodeText)
            }
        })
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        // With no bound data, the after hook still runs before returning.
        val data = viewData ?: run {
            TrackAspect.onViewClickAfter(v)
            return
        }
        val id = v?.id
        // Only taps on layout_main navigate, and init sets the listener on that view alone.
        if (id != null && id == R.id.layout_main) {
            controller.getPresenter().navToSearchUserPage(data)
        }
        TrackAspect.onViewClickAfter(v)
    }

    companion object {
        fun create(adapterController: ISearchAdapterController, parent: ViewGroup): CommonUserHolder {
            val view = ViewHolderUtils.inflate(parent, R.layout.holder_common_user)
            return CommonUserHolder(adapterController, view)
        }
    }

    init {
        ButterKnife.bind(this, itemView)
        layoutMain.setOnClickListener(this)
        // Each bringToFront moves the view to the end of its parent's children, so calling them in
        // this order leaves ivUser3 drawn last, on top.
        ivUser1.bringToFront()
        ivUser2.bringToFront()
        ivUser3.bringToFront()
    }
}
