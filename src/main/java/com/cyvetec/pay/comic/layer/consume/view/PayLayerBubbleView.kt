/*
 * Frame layout that inflates the bubble layout and shows a vertical list of strings; init wires
 * the RecyclerView once, and setData only swaps the adapter's list.
 */
package com.cyvetec.pay.comic.layer.consume.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import java.util.HashMap

/**
 * 付费层文字展示气泡View
 *
 */
class PayLayerBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before init so its null initializer runs first; placed after init, it would wipe
     * lookups that init had already cached.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val adapter: CommonListAdapter<String> = CommonListAdapter(ViewHolderType.PayLayerBubbleList)

    init {
        LayoutInflater.from(context).inflate(R.layout.comic_pay_layer_bubble, this)
        findViewCached<RecyclerView>(R.id.discountTextListRv)!!.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        findViewCached<RecyclerView>(R.id.discountTextListRv)!!.adapter = adapter

    }

    /**
     * 设置Data
     */
    fun setData(textList: List<String>) {
        adapter.setData(textList)
    }

    /**
     * 获取View 查找结果会缓存
     */
    fun <T : View> findViewCached(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so an id missing from the layout is searched again on
        // every call; the cast is unchecked, so a wrong T fails only where the result is used.
        var result: T? = viewCache!![id] as T?
        if (result == null) {
            result = findViewById<T>(id)
            viewCache!![id] = result
        }
        return result
    }


}
