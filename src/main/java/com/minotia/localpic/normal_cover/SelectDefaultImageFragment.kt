/*
 * Shows a two-column grid of default cover pictures under a toolbar and returns the chosen ones to
 * the host activity. newInstance stores the list in the arguments under "default_cover".
 * onCreateView builds the layout through the inner container, and onViewCreated then reads the
 * list back and binds it to the container's adapter. Pressing next hands a copy of the adapter's
 * selectedPics to the activity.
 */
package com.minotia.localpic.normal_cover

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.lib.gallery.view.widget.SelectImageToolbarView
import com.cyvetec.library.base.Global
import com.luck.picture.lib.R
import com.minotia.resultbean.DefaultPicBean
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.alignParentTop
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.below
import org.jetbrains.kuaikan.anko.centerHorizontally
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dimen
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView
import org.jetbrains.kuaikan.anko.relativeLayout

class SelectDefaultImageFragment : Fragment() {
    companion object {
        fun newInstance(defPicList: ArrayList<DefaultPicBean>?): SelectDefaultImageFragment {
            val fragment = SelectDefaultImageFragment()
            val bundle = Bundle()
            // A null list is stored as is, and bindPics later ignores it, so the grid stays as the
            // adapter starts.
            bundle.putParcelableArrayList("default_cover", defPicList)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var defaultCovers: ArrayList<DefaultPicBean>? = null
    /**
     * Built along with the fragment, so its grid layout manager is created before the fragment is
     * attached.
     */
    private val mContainer = DefaultImageSelectContainer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return mContainer.createView(AnkoContext.create(requireContext(), this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read after the view exists, so the adapter is already attached to the list when
        // notifyDataSetChanged runs.
        defaultCovers = arguments?.getParcelableArrayList("default_cover")
        mContainer.bindPics(defaultCovers)
    }

    inner class DefaultImageSelectContainer : AnkoComponent<SelectDefaultImageFragment> {
        private val layoutManager: GridLayoutManager = GridLayoutManager(resolveContext(), 2)
        private val adapter: SelectDefaultImageAdapter = SelectDefaultImageAdapter()
        // view id of the toolbar, the list is placed below it
        private val toolbarId = 6
        private var toolbarView: SelectImageToolbarView? = null
        private var recyclerView: RecyclerView? = null

        private fun resolveContext(): Context {
            // A fragment's context is null until it is attached, so this falls back to the
            // app-wide context.
            return this@SelectDefaultImageFragment.context ?: Global.getContext()
        }

        fun bindPics(defPic: ArrayList<DefaultPicBean>?) {
            defPic?.let {
                adapter.defaultCovers = it
                adapter.notifyDataSetChanged()
            }
        }

        override fun createView(ui: AnkoContext<SelectDefaultImageFragment>): View = ui.relativeLayout {
            toolbarView = ankoView({ SelectImageToolbarView(it) }, theme = 0) {
                id = toolbarId
                onCancelClickAction = setOnCancelClickAction@{
                    // Finishes the whole host activity, not just this fragment.
                    activity?.finish()
                }
                setTitle(getString(R.string.picture_default_cover), null)
                setDarkTheme(true)
                nextView?.text = "完成"
                // The cast throws if the host is any other activity. ArrayList(...) copies the
                // selection, so later changes in the adapter don't alter what was submitted.
                onNextClickAction = setOnNextClickAction@{
                    (activity as PictureSelectorForNormalCoverActivity).submitDefaultImages(ArrayList(adapter.selectedPics))
                }
            }.lparams(width = matchParent, height = dimen(R.dimen.image_selector_toolbar_height)) {
                alignParentTop()
                centerHorizontally()
            }

            recyclerView = recyclerView {
                // Qualified because inside this block layoutManager and adapter refer to the
                // RecyclerView's own properties.
                layoutManager = this@DefaultImageSelectContainer.layoutManager
                this.adapter = this@DefaultImageSelectContainer.adapter
                backgroundResource = R.color.black
                setPadding(dip(10), dip(2), dip(10), dip(6))
            }.lparams(width = matchParent, height = matchParent) {
                // Only works because the toolbar's id was set to this same value above.
                below(toolbarId)
            }
        }
    }
}
