/*
 * Supplies up to two pages of recharge goods for a ViewPager, one backed by delegate g for common
 * goods and one by delegate h for SMS goods. The constructor counts a page for each delegate whose
 * goods list is non-empty, and that count fixes getCount, the tab titles and which page sits at
 * position 0. Pages are built lazily and cached by position; refreshGoodList later pushes new
 * Recharge data into the views already built. hasGoodListChanged tells the caller whether the
 * lists now differ in which are non-empty from the state fixed at construction.
 */
package com.cyvetec.pay.member.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.cyvetec.comic.rest.model.Recharge
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.member.intf.PayActionDelegate
import com.cyvetec.pay.member.ui.vip.VipRechargeCommonMemberView
import com.cyvetec.pay.member.ui.vip.VipRechargeSmsMemberView

class RechargeGoodViewpagerAdapter(g: PayActionDelegate? = null, h: PayActionDelegate?=null) : PagerAdapter() {

    private val g: PayActionDelegate? = g
    private val h: PayActionDelegate? = h

    /**
     * Page views keyed by position; instantiateItem fills an entry once and returns the cached
     * view on later calls for that position.
     */
    private val pageViews: MutableMap<Int, View> = mutableMapOf()

    private val titles = arrayOf("常规充值", "话费充值")

    private var hasCommonGoods = false
    private var hasSmsGoods = false

    private var pageCount = 0

    companion object {
        const val TYPE_GOOD_COMMON = 1
        const val TYPE_GOOD_SMS = 2

    }

    /**
     * Runs once, so later data changes never alter the page count: common goods alone give 1 page,
     * both lists non-empty give 2, none give 0.
     */
    init {
        if(!Utility.isEmpty(this.g?.goods)){
            hasCommonGoods = true
            pageCount++
        }
        if(!Utility.isEmpty(this.h?.goods)){
            hasSmsGoods = true
            pageCount++
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return pageCount
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * [.finishUpdate].
     *
     * @param container The containing View in which the page will be shown.
     * @param position  The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 0 holds the common page when common goods exist and otherwise the SMS page;
        // position 1 is reached only when both lists are non-empty and is always the SMS page.
        // Each branch sets the delegate's goodsType before the delegate is handed to the view.
        if(pageViews[position] == null){
            when(position){
                0 -> {
                    if(hasCommonGoods){
                        pageViews.put(position, VipRechargeCommonMemberView(this.g?.context!!))
                        this.g?.goodsType = TYPE_GOOD_COMMON
                        (pageViews[position] as VipRechargeCommonMemberView).setGoodList(this.g!!)
                    }else{
                        pageViews.put(position, VipRechargeSmsMemberView(this.h?.context!!))
                        this.h?.goodsType = TYPE_GOOD_SMS
                        (pageViews[position] as VipRechargeSmsMemberView).setGoodList(this.h!!)
                    }
                }
                1 -> {
                    pageViews.put(position, VipRechargeSmsMemberView(this.h?.context!!))
                    this.h?.goodsType = TYPE_GOOD_SMS
                    (pageViews[position] as VipRechargeSmsMemberView).setGoodList(this.h!!)
                }
            }
            container.addView(pageViews[position])
        }

        return pageViews[position]!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        pageViews.remove(`object`)
    }

    fun getTabTitles(): Array<String> {
        // Titles follow the page order, so both lists give two titles, a single list gives one,
        // and no goods give an empty array.
        return when{
            hasSmsGoods && hasCommonGoods -> titles
            hasCommonGoods -> arrayOf("付费会员套餐")
            hasSmsGoods -> arrayOf(titles[1])
            else -> arrayOf()
        }
    }

    /**
     * 刷新商品列表
     */
    fun refreshGoodList(commonGoodList : Recharge?, smsGoodList : Recharge?){
        // Only views already created get the new data; each delegate is updated in place with the
        // new Recharge, its goods and its type before setGoodList is called.
        for(view in pageViews.values){
            if(view is VipRechargeCommonMemberView){
                view.setGoodList(this.g?.apply {
                    this.recharge = commonGoodList
                    this.goods = this.recharge?.allGoodList
                    this.goodsType = TYPE_GOOD_COMMON
                })
            }else if(view is VipRechargeSmsMemberView){
                view.setGoodList(this.h?.apply {
                    this.recharge = smsGoodList
                    this.goods = smsGoodList?.allGoodList
                    this.goodsType = TYPE_GOOD_SMS
                })
            }
        }
    }

    /**
     * 商品列表是否有改变
     */
    fun hasGoodListChanged(commonGoodList : Recharge?, smsGoodList : Recharge?): Boolean{
        val hasCommonGood = !Utility.isEmpty(commonGoodList?.allGoodList)
        val hasSmsGood = !Utility.isEmpty(smsGoodList?.allGoodList)

        // True only when either list switches between empty and non-empty; a change in contents
        // alone returns false.
        return hasCommonGood != this.hasCommonGoods || this.hasSmsGoods != hasSmsGood
    }

    /**
     * Position 1 is never enabled; every other position is enabled only when common goods exist.
     */
    fun isPageEnabled(position: Int): Boolean{
        return when{
            position == 1 -> {
                false
            }

            else -> {
                hasCommonGoods
            }
        }

    }
}
