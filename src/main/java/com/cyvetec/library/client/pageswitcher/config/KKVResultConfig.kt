/*
 * Holds the content of a result-state screen as a KKResultConfig subtype, so it can be passed to
 * the page switcher's calls that take a config. The nested Builder keeps its own copy of each
 * field with the same defaults and builds a new instance from them. Since every property is a var,
 * a built config can still be changed afterwards.
 */
package com.cyvetec.library.client.pageswitcher.config

import com.cyvetec.library.client.pageswitcher.api.KKResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState

/**
 * Desc: 用于保存自定义的可变内容信息
 *
 */

data class KKVResultConfig(
    var mStyle: Int = KKVResultState.stateNotLogin,
    var mTitle: String? = null,
    var mSubTitle: String? = null,
    var showImg: Boolean = true,
    var mUrl: String? = null,
    var mBtnContent: String? = null,
    var mShowFeedBack: Boolean = false,
    var btnListener: (() -> Unit)? = null,
    var feedbackListener: (() -> Unit)? = null
) : KKResultConfig() {
    /**
     * Desc: KKVResultConfig构造类
     *
     * @see [build]
     *
     */
    class Builder {
        /**
         * The defaults match the data class, so an untouched builder gives the same config as
         * KKVResultConfig().
         */
        private var style: Int = KKVResultState.stateNotLogin
        private var title: String? = null
        private var subTitle: String? = null
        /**
         * showImg, url, showFeedBack and feedbackListener have no setter, so build always passes
         * these defaults. Because they are var, they can be changed on the built object instead.
         */
        private var showImg: Boolean = true
        private var url: String? = null
        private var btnContent: String? = null
        private var showFeedBack: Boolean = false
        private var btnListener: (() -> Unit)? = null
        private var feedbackListener: (() -> Unit)? = null

        /**
         * Each setter returns the builder through apply, so calls can be chained before build.
         */
        fun setStyle(style: Int) = apply { this.style = style }
        fun setTitle(title: String?) = apply { this.title = title }
        fun setSubTitle(subTitle: String?) = apply { this.subTitle = subTitle }
        fun setBtnContent(btnContent: String?) = apply { this.btnContent = btnContent }
        fun setBtnListener(btnListener: (() -> Unit)?) = apply { this.btnListener = btnListener }

        /**
         * 构建KKVResultConfig
         */
        fun build() = KKVResultConfig(
            mStyle = style,
            mTitle = title,
            mSubTitle = subTitle,
            showImg = showImg,
            mUrl = url,
            mBtnContent = btnContent,
            mShowFeedBack = showFeedBack,
            btnListener = btnListener,
            feedbackListener = feedbackListener
        )
    }

}
