/*
 * Base RecyclerView holder for task-card items; subclasses implement bind to fill their item view
 * from a TaskCard.
 */
package com.cyvetec.comic.business.find.recmd2.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.biz.zz.award.model.TaskCard;

public abstract class AwardCardBaseVH extends RecyclerView.ViewHolder {
    public AwardCardBaseVH(View itemView) {
        super(itemView);
    }

    public abstract void bind(TaskCard bean);
}
