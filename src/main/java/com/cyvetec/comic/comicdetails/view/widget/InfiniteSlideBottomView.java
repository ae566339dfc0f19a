/*
 * Shows a bottom bar on the comic detail page with a comment-count prompt, an up arrow and a like
 * counter, and passes their clicks to one ItemClickListener. Construction inflates the layout,
 * binds the three views, and registers with the teenager service when ARouter returns one.
 * bindData then fills the prompt, like count, like state and comic id tag from a
 * ComicDetailResponse. The prompt and the arrow both raise onArrowTextClick, and the like counter
 * raises onLikeClick.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.R2;
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class InfiniteSlideBottomView extends RelativeLayout implements View.OnClickListener {
    @BindView(R2.id.text_tv)
    TextView mTextView;
    @BindView(R2.id.up_arrow)
    ImageView mUpArrow;
    @BindView(R2.id.like_tv)
    TextView mLikeTV;

    /**
     * Reset to false on every bindData call, and read from the response only when one is given.
     */
    private boolean shelf;

    public InfiniteSlideBottomView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr, so no default style attribute is looked up.
        this(context, attrs, -1);
    }

    public InfiniteSlideBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(this);
    }

    private void initView(View view) {
        inflate(getContext(), R.layout.detail_slide_bottom, this);
        // Binding has to follow the inflate call, because the bound views exist only once the
        // layout is attached to this view.
        ButterKnife.bind(this);
        ITeenagerService teenagerService = ARouter.getInstance().navigation(ITeenagerService.class);
        if (teenagerService != null) {
            teenagerService.setTeenagerListener(this);
        }

        mTextView.setOnClickListener(this);
        mUpArrow.setOnClickListener(this);
        mLikeTV.setOnClickListener(this);
    }

    public void bindData(ComicDetailResponse response) {
        shelf = false;

        if (response != null) {
            shelf = response.isShelf();
            // Counts under 10 show the empty prompt instead of a number.
            if (response.getComments_count() >= 10) {
                String formatNumber = UIUtil.formatNumberWithSpace(response.getComments_count(), false);
                String str = UIUtil.getFormattedString(R.string.comic_detail_slide_bottom_tv, formatNumber);
                Spannable spannable = new SpannableString(str);
                int startIndex = 6;
                int endIndex = startIndex + formatNumber.length();
                int color = ContextCompat.getColor(getContext(), R.color.color_F5A623);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // The colored span starts at the fixed offset 6 and ends one character past the
                // number; a four-character number colors indices 6 up to 11.
                spannable.setSpan(span, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTextView.setText(spannable);
            } else {
                mTextView.setText(UIUtil.getStringById(R.string.comic_detail_slide_bottom_tv_empty));
            }

            // The like view's tag carries the comic id, or -1L when there is no response, so a
            // listener can read it from the view.
            mLikeTV.setTag(response.getComicId());
            mLikeTV.setText(UIUtil.formatNumberWithSpace(response.getLikes_count(), false));
            mLikeTV.setSelected(response.is_liked());
        } else {
            mLikeTV.setTag(-1L);
            mTextView.setText(UIUtil.getStringById(R.string.comic_detail_slide_bottom_tv_empty));
            mLikeTV.setText("0");
            mLikeTV.setSelected(false);
        }
    }

    public TextView getLikeTV() {
        return mLikeTV;
    }

    @Override
    public void onClick(View view) {

        // When isClickAllowed returns true, the click ends here, with no tracking and no listener
        // call.
        if (TeenageAspect.isClickAllowed(view)) {
            return;
        }
        // Each dispatch below sits between the TrackAspect before and after hooks.
        TrackAspect.onViewClickBefore(view);

        // R.id values are not constants in a library module, so no switch here
        int id = view.getId();
        if (id == R.id.up_arrow || id == R.id.text_tv) {
            if (itemClickListener != null) {
                itemClickListener.onArrowTextClick();
            }
        } else if (id == R.id.like_tv) {
            if (itemClickListener != null) {
                itemClickListener.onLikeClick();
            }
        }
        TrackAspect.onViewClickAfter(view);
    }

    /**
     * May stay null; onClick checks it before each call, so clicks made while no listener is set
     * are dropped.
     */
    private InfiniteSlideBottomView.ItemClickListener itemClickListener;

    public void setOnItemClickListener(InfiniteSlideBottomView.ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onArrowTextClick();

        void onLikeClick();
    }
}
