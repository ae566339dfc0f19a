/*
 * Grid adapter for label choices: each cell shows a label's name and cover image and switches to a
 * selected look on tap. The LabelSelectAction decides each change. On a tap the adapter asks
 * onLabelSelected with the new state, and only when it returns true updates the label, the cell
 * and selectedNames. Labels already marked selected are reported to the action with true when they
 * are bound.
 */
package com.cyvetec.user.label;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordero.asia.fareast.R;
import com.cyvetec.app.Client;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.ImageQualityManager;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter;
import com.cyvetec.library.libraryrecycler.viewholder.BaseRecyclerHolder;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.modularization.FROM;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

public class AdLabelSelectAdapter extends BaseRecyclerAdapter<Label> {

    private LabelSelectAction selectAction;

    /**
     * Holds label names compared by String equality; remove drops the first matching entry.
     */
    private List<String> selectedNames = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(ViewHolderUtils.inflate(parent, R.layout.holder_label));
    }

    private class Holder extends BaseRecyclerHolder implements View.OnClickListener {
        /**
         * One third of the screen's shorter side after subtracting 68dp. Example: a 1080 px side
         * with 68dp = 204 px gives (1080 − 204) / 3 = 292 px, and integer division drops any
         * remainder.
         */
        private final int itemSize = (Client.getScreenMinSide() - UIUtil.getDimensionPixelSizeById(R.dimen.dimens_68dp)) / 3;
        private final int imageSize = itemSize;
        private KKSimpleDraweeView coverView;
        private TextView textView;
        private View selectedArrow;
        private View coverSelectedMask;
        private View imageMask;

        public Holder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            coverView = (KKSimpleDraweeView) findView(R.id.label_cover);
            textView = (TextView) findView(R.id.label_text);
            selectedArrow = findView(R.id.label_selected_arrow);
            coverSelectedMask = findView(R.id.label_cover_selected_mask);
            imageMask = findView(R.id.image_mask);
            // The cover and both masks get the same square size, so the masks sit exactly over the
            // image.
            UIUtil.setViewSize(coverView, imageSize, imageSize);

            UIUtil.setViewSize(coverSelectedMask, imageSize, imageSize);
            UIUtil.setViewSize(imageMask, imageSize, imageSize);
        }

        /**
         * Selected shows the arrow and the selected mask and hides the plain mask; unselected is
         * the reverse. INVISIBLE keeps their layout space, so the cell does not shift.
         */
        private void updateSelectedState(boolean selected) {
            if (selected) {
                UIUtil.setViewVisibility(selectedArrow, View.VISIBLE);
                UIUtil.setViewVisibility(imageMask, View.INVISIBLE);
                UIUtil.setViewVisibility(coverSelectedMask, View.VISIBLE);
            } else {
                UIUtil.setViewVisibility(selectedArrow, View.INVISIBLE);
                UIUtil.setViewVisibility(imageMask, View.VISIBLE);
                UIUtil.setViewVisibility(coverSelectedMask, View.INVISIBLE);
            }
        }

        @Override
        public void bind(int position) {
            final Label label = AdLabelSelectAdapter.this.getItem(position);
            // A null item leaves its cell in the grid but blank, because it uses INVISIBLE rather
            // than GONE.
            if (label == null) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                String labelText = label.getName();
                textView.setText(labelText);
                itemView.setVisibility(View.VISIBLE);
                // The image URL is resolved through ImageQualityManager with FROM.OFFICAL_EVENT
                // before Fresco loads it into the cover.
                final String url = ImageQualityManager.getInstance().getImageUrl(FROM.OFFICAL_EVENT, label.getImage());
                FrescoImageHelper.create().load(url).into(coverView);
                // Preselected labels are reported to the action with true on every bind, and the
                // action's return value is ignored here.
                if (label.getSelected()) {
                    selectedNames.add(label.getName());
                    if (selectAction != null) {
                        selectAction.onLabelSelected(true, label);
                    }
                }
                updateSelectedState(label.getSelected());
            }
        }

        @Override
        public void onClick(View v) {
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            // The position is read at tap time, not kept from bind, so it follows later changes to
            // the list.
            int pos = getAdapterPosition();
            final Label label = AdLabelSelectAdapter.this.getItem(pos);
            if (label != null) {
                String labelName = label.getName();
                boolean selected = label.getSelected();
                if (selectAction != null) {
                    // The action is asked with the proposed new state, and a false result changes
                    // nothing. With no action set, taps never change the selection.
                    if (selectAction.onLabelSelected(!selected, label)) {
                        if (selected) {
                            selectedNames.remove(labelName);
                        } else {
                            selectedNames.add(labelName);
                        }
                        // The label, the list and the cell are updated together, so a later bind
                        // shows the same state.
                        label.setSelected(!selected);
                        updateSelectedState(!selected);
                    }
                }
            }
            TrackAspect.onViewClickAfter(v);
        }

    }

    public void setSelectAction(LabelSelectAction action) {
        this.selectAction = action;
    }

}
