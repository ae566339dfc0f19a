/*
 * Binds one award entry to a recycler row by looking up the row's views on each bind and copying
 * the award's name, description and image into them.
 */
package com.cyvetec.pay.member.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.pay.member.model.AwardItemInfo

class MemberAwardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * A null info or a null field shows as an empty string in the text views, and the image URI is
     * handed to the builder even when it is null.
     */
    fun bindAwardInfo(info: AwardItemInfo?) {
        itemView.findViewById<TextView>(R.id.awardName).text = info?.awardName?:""
        itemView.findViewById<TextView>(R.id.awardSubTitle).text = info?.awardDesc?:""
        KKImageRequestBuilder.newBuilder().setUriFromString(info?.awardImg).setWidthOption(
                ImageWidth.QUARTER_SCREEN).display(itemView.findViewById<KKSimpleDraweeView>(R.id.awardImg))
    }

}
