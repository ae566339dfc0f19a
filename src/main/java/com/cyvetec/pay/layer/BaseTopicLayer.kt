/*
 * Base full-screen overlay for a topic pay layer. Subclasses supply a background view and a
 * container, and render the TopicLayerData passed to bindData. Hiding and back presses go through
 * BaseTopicLayerManager, which finds the attached layer by its tag.
 */
package com.cyvetec.pay.layer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.cyvetec.library.businessbase.mvp.BaseMvpFrameLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.pay.layer.data.TopicLayerData
import java.util.HashMap

abstract class BaseTopicLayer : BaseMvpFrameLayout<BasePresent> {
    protected var topicLayerData : TopicLayerData? = null

    abstract val backgroundView : View

    abstract val layerContainer : View


    /**
     * Being clickable makes the overlay consume touches, so they do not reach the views beneath
     * it.
     */
    constructor( context : Context) : super(context) {
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isClickable = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isClickable = true
    }

    open fun bindData(topicLayerData : TopicLayerData) {
        this.topicLayerData = topicLayerData
        onBindData(topicLayerData)
    }

    abstract fun onBindData(topicLayerData: TopicLayerData)

    open fun hide() {
        BaseTopicLayerManager.hide(topicLayerData)
    }

    /**
     * Returns true after starting the hide, so the caller treats the back press as handled.
     */
    fun consumeBackPress() : Boolean {
        hide()
        return true
    }

    private var viewCache : HashMap<Int, View?>? = null
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(viewId : Int) : T?{
        var cache= viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var v = cache[viewId]
        if (v == null) {
            v = findViewById(viewId)
            cache[viewId] = v
        }
        return v as T?
    }

    companion object {}
}
