/*
 * Fills one task row from a TaskCard and wires its button. Each bind sets the title, description,
 * button text and a done mark. A button click runs the task through NewUserAwardHelper and logs a
 * "GrowthItemClk" event. TrackAspect before and after calls wrap that work. Each child view is
 * looked up once per holder, on first use.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.model.TaskCard
import com.cyvetec.library.biz.zz.award.util.NewUserAwardHelper
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.view.standardizedbutton.KKButton
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class NewTestUserTaskItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val title by lazy { itemView.findViewById<KKTextView>(R.id.title) }
    val desc by lazy { itemView.findViewById<KKTextView>(R.id.desc) }
    val button by lazy { itemView.findViewById<KKButton>(R.id.button) }
    val doneImage by lazy { itemView.findViewById<ImageView>(R.id.doneImage) }

    fun bindData(newU: ViewItemData<Any?>?) {
        // A null item or a non-TaskCard payload returns before any view is set, so a recycled row
        // keeps whatever it showed last.
        val data = newU?.data as? TaskCard ?: return
        title.text = data.title
        desc.text = data.description
        button.text = data.subTitle
        // Status 1 or 2 shows the done mark, and any other value, such as 0, hides it. Both
        // branches set visibility so a recycled row never carries a stale mark.
        if (data.status == 1 || data.status == 2) {
            doneImage.visibility = View.VISIBLE
        } else {
            doneImage.visibility = View.GONE
        }


        // The listener is replaced on every bind and captures this call's data, so a click always
        // acts on the card currently bound.
        button.setOnClickListener {
            // When isClickAllowed returns true, the click ends here, skipping the helper, the
            // tracking event and both TrackAspect calls.
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            NewUserAwardHelper.handleTaskClick(itemView.context, data)

            // 埋点
            KKTracker.with(null)
                .eventName("GrowthItemClk")
                .addParam("SourceModule", "萌新福利")
                .addParam("ActivationDays", data.activationDay)
                .addParam("ElementShowTxt", data.subTitle)
                .addParam("SubModuleStatus", data.subModuleStatus)
                .addParam("SubModuleTitle", data.title)
                .addParam("SubModuleType", "任务")
                .addParam("CurPage", "FindNewPage_推荐")
                .toSensor(true)
                .track()
            TrackAspect.onViewClickAfter(it)
        }
    }


}
