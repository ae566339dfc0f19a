/*
 * Groups the builders for loading overlays. NormalLoadingBuilder creates a KKLoadingView, copies
 * the base options onto it, forces the spinner style and returns the view cast to the type the
 * caller asked for; buildAndShow also shows it. PageLoadingBuilder only stores options.
 */
package com.cyvetec.library.ui.loading

import android.content.Context

class KKLoadingBuilder {

    class NormalLoadingBuilder(context: Context) : BaseKKLoadingBuilder(context) {
        override fun <T> build(): T {
            val loadingView = KKLoadingView(getContext())
            applyTo(loadingView)
            // Set after applyTo; the base builder has no style option of its own.
            loadingView.style = BaseKKLoadingView.STYLE_SPINNER
            return loadingView as T
        }

        override fun <T> buildAndShow(): T {
            val loading = build<IKKLoading>()
            loading.show()
            return loading as T
        }
    }

    class PageLoadingBuilder {
        var title: String? = null
        var description: String? = null
        private var imageRes = -1
        var backgroundStyle = -1
            private set

        private var style = -1
        var cancelable: Boolean? = null
            private set
        var progressValue: Float? = null
            private set

        fun description(description: String?): PageLoadingBuilder {
            this.description = description
            return this
        }

        fun cancelable(cancelable: Boolean): PageLoadingBuilder {
            this.cancelable = cancelable
            return this
        }

    }
}
