/*
 * Draws a search result card for a VIP user, plus a strip of up to five other users, and routes
 * taps on the card. ButterKnife fills the view fields in init, and only then are the listeners
 * attached and the avatar strip layered. bind hides the whole item unless the payload is a
 * VipUser. Otherwise bindUser fills the avatar, name and a posts/fans line, and bindOtherUsers
 * fills the strip. onClick reads viewData and controller from SearchBaseViewHolder and asks the
 * presenter to open either the user's personal page or the user search page.
 */
package com.cyvetec.search.refactor.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.cyvetec.comic.rest.model.API.search.CommonUser
import com.cyvetec.comic.rest.model.API.search.User
import com.cyvetec.comic.rest.model.API.search.VipUser
import com.cyvetec.comic.util.ImageBizTypeUtils
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.isEmptyOrNull
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.search.R
import com.cyvetec.library.search.R2
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.search.refactor.controller.ISearchAdapterController
import com.cyvetec.search.view.ViewData
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import com.cyvetec.utils.UIHelperUtil

class VipUserViewHolder(adapterController: ISearchAdapterController, itemView: View) : SearchBaseViewHolder(adapterController, itemView), View.OnClickListener {
    @BindView(R2.id.layout_vip_user)
    lateinit var layoutVipUser: View
    @BindView(R2.id.layout_main)
    lateinit var layoutMain: View
    @BindView(R2.id.ivUser)
    lateinit var ivUser: KKSimpleDraweeView
    @BindView(R2.id.tvUserName)
    lateinit var tvUserName: TextView
    @BindView(R2.id.tvUserDesc)
    lateinit var tvUserDesc: TextView

    @BindView(R2.id.layoutOtherUser)
    lateinit var layoutOtherUser: View
    @BindView(R2.id.tvOtherUserTitle)
    lateinit var tvOtherUserTitle: TextView
    @BindView(R2.id.tvOtherUserCount)
    lateinit var tvOtherUserCount: TextView

    @BindView(R2.id.ivOtherUser1)
    lateinit var ivOtherUser1: KKSimpleDraweeView
    @BindView(R2.id.ivOtherUser2)
    lateinit var ivOtherUser2: KKSimpleDraweeView
    @BindView(R2.id.ivOtherUser3)
    lateinit var ivOtherUser3: KKSimpleDraweeView
    @BindView(R2.id.ivOtherUser4)
    lateinit var ivOtherUser4: KKSimpleDraweeView
    @BindView(R2.id.ivOtherUser5)
    lateinit var ivOtherUser5: KKSimpleDraweeView
    @BindView(R2.id.layoutOtherUserMore)
    lateinit var layoutOtherUserMore: View

    init {
        // This must come first. Every lateinit view below is set here, and reading one before this
        // call would throw UninitializedPropertyAccessException.
        ButterKnife.bind(this, itemView)
        layoutVipUser.setOnClickListener(this)
        layoutMain.setOnClickListener(this)

        // Each bringToFront moves its view to the top of its parent's child order. Calling them in
        // this sequence leaves avatar 5 above avatar 4 and so on down, with the more marker drawn
        // above them all.
        ivOtherUser1.bringToFront()
        ivOtherUser2.bringToFront()
        ivOtherUser3.bringToFront()
        ivOtherUser4.bringToFront()
        ivOtherUser5.bringToFront()
        layoutOtherUserMore.bringToFront()
    }

    override fun bind(data: ViewData<*>?) {
        val content = data?.data
        // A payload that is not a VipUser, or null, sets the row to GONE so it takes no space. The
        // next VipUser bound to this reused holder sets it back to VISIBLE.
        if (content !is VipUser){
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE

        bindUser(content)
        bindOtherUsers(content.otherUser)
    }

    private fun bindUser(user: VipUser){
        UIHelperUtil.loadImage(user.user?.avatarUrl, ivUser, null)
        tvUserName.text = user.user?.nickname
        // A missing user or count falls back to 0, so the line still renders. Both counts are
        // formatted without decimals, posts first and fans second.
        tvUserDesc.text = UIUtil.getFormattedString(R.string.vip_user_desc,
                UIUtil.formatCountWithoutDecimal(user.user?.postCount ?: 0L),
                UIUtil.formatCountWithoutDecimal(user.user?.fansCount ?: 0L))

    }

    private fun bindOtherUsers(user: CommonUser?){
        val list = user?.userList
        // A null or empty list hides the whole strip, title and count included.
        if(null == list || list.isEmptyOrNull()){
            layoutOtherUser.visibility = View.GONE
            return
        }
        layoutOtherUser.visibility = View.VISIBLE
        tvOtherUserTitle.text = user?.nodeName
        // A null total shows as 0. The number shown is total, not list.size, so it can differ from
        // the number of avatars drawn.
        tvOtherUserCount.text = UIUtil.formatCountWithoutDecimal((user?.total ?: 0).toLong())

        // getOrNull yields null past the end of the list. With 3 users, for example, slots 4 and 5
        // get null and become INVISIBLE.
        bindOtherUser(Utility.getOrNull(list, 0), ivOtherUser1)
        bindOtherUser(Utility.getOrNull(list, 1), ivOtherUser2)
        bindOtherUser(Utility.getOrNull(list, 2), ivOtherUser3)
        bindOtherUser(Utility.getOrNull(list, 3), ivOtherUser4)
        bindOtherUser(Utility.getOrNull(list, 4), ivOtherUser5)

        //只显示集合的前5个用户，集合总数大于5时才展示"更多用户"
        if(list.size > 5){
            layoutOtherUserMore.visibility = View.VISIBLE
        }else{
            layoutOtherUserMore.visibility = View.GONE
        }
    }

    private fun bindOtherUser(user: User?, view: KKSimpleDraweeView){
        if(null == user){
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled avatars stay
            // in place.
            view.visibility = View.INVISIBLE
            return
        }
        view.visibility = View.VISIBLE
        // Loads the avatar at a 24dp width, with a center-cropped placeholder while it loads.
        KKImageRequestBuilder.newInstance(false)
                .setPlaceholderScaleType(KKScaleType.CENTER_CROP)
                .setWidth(UIUtil.dpToPx(24f))
                .setTag(ImageBizTypeUtils.buildImageBizType("SEARCH_RESULT", "cover"))
                .setUriFromString(user.avatarUrl)
                .display(view)
    }

    override fun onClick(v: View?) {
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        val data = viewData
        if (null != data) {
            when (v?.id) {
                R.id.layout_vip_user -> {
                    if (data.data is VipUser){
                        // A missing id or role is sent as 0, and the nickname may be null.
                        val user = (data.data as VipUser).user
                        controller.presenter
                                .navToPersonalActivity(data,
                                        user?.id ?: 0L,
                                        user?.nickname,
                                        user?.userRole ?: 0)
                    }
                }
                R.id.layout_main -> {
                    // A tap on the main layout opens the user search page for this item's data.
                    controller.presenter.navToSearchUserPage(data)
                }
            }
        }
        // This runs even when viewData is null or the id matches neither case, so it pairs with
        // the before call whenever the click gets past the first check.
        TrackAspect.onViewClickAfter(v)
    }

    companion object {
        /**
         * Inflates holder_vip_user into parent and wraps it together with the adapter controller
         * that onClick relies on.
         */
        fun create(adapterController: ISearchAdapterController, parent: ViewGroup): VipUserViewHolder {
            val view = ViewHolderUtils.inflate(parent, R.layout.holder_vip_user)
            return VipUserViewHolder(adapterController, view)
        }
    }
}
