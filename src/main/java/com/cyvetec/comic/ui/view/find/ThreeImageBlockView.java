/*
 * A horizontal row that inflates three_image_block into itself and keeps the three
 * VerticalImage2TextView cells with ids layout1, layout2 and layout3. Both constructors run
 * initViews, which pins the orientation and looks up the cells. Callers then fill each cell
 * through the getters and may share one click listener across all three.
 */
package com.cyvetec.comic.ui.view.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvetec.library.businessbase.R;

public class ThreeImageBlockView extends LinearLayout {

    private VerticalImage2TextView firstImageBlock, secondImageBlock, thirdImageBlock;

    public ThreeImageBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeImageBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Left empty so that outside calls cannot change the orientation; initViews uses
     * super.setOrientation to set HORIZONTAL.
     */
    @Override
    public void setOrientation(int orientation) {
        // LinearLayout的方向--固定成HORIZONTAL
    }

    private void initViews() {
        super.setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.three_image_block, this);

        // The casts assume the inflated layout holds VerticalImage2TextView views under these ids;
        // a view of another type throws ClassCastException, and a missing id leaves the field
        // null.
        firstImageBlock = (VerticalImage2TextView) findViewById(R.id.layout1);
        secondImageBlock = (VerticalImage2TextView) findViewById(R.id.layout2);
        thirdImageBlock = (VerticalImage2TextView) findViewById(R.id.layout3);
    }

    public VerticalImage2TextView getFirstImageBlock() {
        return firstImageBlock;
    }

    public VerticalImage2TextView getSecondImageBlock() {
        return secondImageBlock;
    }

    public VerticalImage2TextView getThirdImageBlock() {
        return thirdImageBlock;
    }

    /**
     * One listener is attached to all three cells, so it can tell them apart by the clicked view's
     * id.
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        firstImageBlock.setOnClickListener(listener);
        secondImageBlock.setOnClickListener(listener);
        thirdImageBlock.setOnClickListener(listener);
    }

}
