/*
 * Provides an overlay that lets the user drag a danmu bubble over comic image containers and
 * choose where to send it. showBubble and showBubbleWithOffset first compute the union of the
 * containers' on-screen bounds. They then build a bubble inside danmuContainer and, after layout,
 * place it at a random horizontal spot. Dragging moves the bubble by changing its layout margins,
 * clamped to those bounds. On OK, the bubble's center is hit-tested against each container,
 * converted through DanmuConvertUtil and handed to the ItemClickListener. visibleBounds,
 * containerList and bubbleView are shared state: showBubbleWithOffset sets them, and the touch,
 * click and placement code reads them.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.danmu.bubble.DanmuBubbleBaseView;
import com.cyvetec.danmu.bubble.DanmuBubbleManager;
import com.cyvetec.danmu.model.DanmuPos;
import com.cyvetec.danmu.util.DanmuConvertUtil;
import com.cyvetec.danmu.util.DanmuTracker;
import com.cyvetec.danmu.widget.DanmuContainer;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;
import com.cyvetec.track.entity.BulletScreenModel;

import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DanmuSendLocationView extends RelativeLayout {

    private ItemClickListener itemClickListener;
    /**
     * Holds the list passed to showBubbleWithOffset itself. clearItems empties this same list
     * object in place, so the caller's list is emptied too.
     */
    private List<DanmuContainer> containerList;
    /**
     * Replaced on each successful show. onClick refuses to send while it is null.
     */
    private DanmuBubbleBaseView bubbleView;
    private Function1<Boolean, Unit> visibilityListener;
    private ObjectAnimator animator;

    /**
     * Distance from the touch point to the container's margins at ACTION_DOWN, so the finger keeps
     * the same grip on the bubble while moving.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Same LayoutParams object as danmuContainer's, captured after inflation. Margin edits made
     * through it take effect when clampPosition calls setLayoutParams.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Union of the containers' visible screen rectangles, with the top raised to at least the
     * caller's offset. All placement and clamping stays inside it.
     */
    private Rect visibleBounds;

    /**
     * Default tracking parameter, replaced by setTrackParam. Its fields are reported with the
     * cancel event.
     */
    private DanmuTracker.Param trackParam = DanmuTracker.INSTANCE.createParam("无");

    @BindView(R.id.send_danmu_container)
    ViewGroup danmuContainer;

    @BindView(R.id.send_danmu_ctl_rl)
    ViewGroup sendDanmuCtlRl;
    @BindView(R.id.send_btn_cancel)
    TextView sendBtnCancel;
    @BindView(R.id.send_btn_ok)
    TextView sendBtnOk;

    public DanmuSendLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DanmuSendLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_comic_detail_send_danmu, this);
        // Binding must come before the touch listener is set, because danmuContainer is null until
        // bind fills it.
        ButterKnife.bind(this, this);
        danmuContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only differences from the ACTION_DOWN position matter, so using raw coordinates
                // keeps the drag unaffected by the container moving under the finger.
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmuContainer.getLayoutParams();
                        touchOffsetX = rawX - layoutParams.leftMargin;
                        touchOffsetY = rawY - layoutParams.topMargin;

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmuContainer.getLayoutParams();
                        // Example: DOWN at raw (300, 800) with margins (100, 600) gives offsets
                        // (200, 200). A MOVE to (350, 820) then sets margins (150, 620) before
                        // clamping.
                        layoutParams.leftMargin = rawX - touchOffsetX;
                        layoutParams.topMargin = rawY - touchOffsetY;
                        updatePosition();

                        break;
                    }
                }
                // Consuming every event keeps the later MOVE events coming to this listener.
                return true;
            }
        });
        layoutParams = (RelativeLayout.LayoutParams) danmuContainer.getLayoutParams();
    }

    public void setTrackParam(DanmuTracker.Param param) {
        this.trackParam = param;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public void setOnVisibleChanged(Function1<Boolean, Unit> listener) {
        this.visibilityListener = listener;
    }

    @OnClick({R.id.send_btn_cancel, R.id.send_btn_ok})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_btn_cancel) {
            hide();
            // hide already clears the list, so this second clear has no further effect on it.
            clearItems();
            DanmuTracker.INSTANCE.trackBulletScreen(BulletScreenModel.create()
                    .action("取消发表")
                    .sendSuccess("-1")
                    .contentId(trackParam.getTargetId())
                    .feedType(trackParam.getSourceId())
                    .triggerPage(trackParam.getTriggerPage())
                    .comicId(trackParam.getStartTime())
                    .topicId(trackParam.getEndTime()));
            if (itemClickListener != null) {
                itemClickListener.onCancel();
            }
        } else if (id == R.id.send_btn_ok) {
            // There is nothing to hit-test once the list is empty, which is its state after hide
            // or cancel.
            if (containerList == null || containerList.size() == 0) {
                return;
            }
            // The bubble's center in screen coordinates decides the target. The first container
            // whose visible rectangle contains it wins, so list order settles overlaps.
            Rect layoutRect = new Rect();
            danmuContainer.getGlobalVisibleRect(layoutRect);
            int centerX = (layoutRect.left + layoutRect.right) / 2;
            int centerY = (layoutRect.top + layoutRect.bottom) / 2;

            DanmuContainer selectedContainer = null;
            int positionX = 0;
            int positionY = 0;

            for (int i = 0, size = containerList.size(); i < size; i++) {
                DanmuContainer container = containerList.get(i);
                Rect imgRect = new Rect();
                container.getLayout().getGlobalVisibleRect(imgRect);
                if (imgRect.contains(centerX, centerY)) {
                    selectedContainer = container;

                    int[] location = new int[2];
                    container.getLayout().getLocationInWindow(location);
                    // Subtracting the container's window location turns the center into a point
                    // local to the container. For example, center (540, 900) with the container at
                    // (0, 700) gives (540, 200).
                    positionX = centerX - location[0];
                    positionY = centerY - location[1];
                    break;
                }
            }

            // If the center lies outside every container, or no bubble exists, a toast is shown
            // and the overlay hides, which also clears the list.
            if (selectedContainer == null || bubbleView == null) {
                UIUtil.showToastWithDefaultDuration(Global.getContext(), UIUtil.getStringById(R.string.no_space_danmu));
                hide();
                return;
            }

            DanmuPos danmuPos = new DanmuPos();
            danmuPos.imageKey = selectedContainer.info.getKey();
            danmuPos.content = bubbleView.getTextView().getText().toString();

            // A zero width or empty key stops the send with only a debug log. The overlay stays
            // visible and the listener is not called.
            if (selectedContainer.info.getWidth() == 0 || TextUtils.isEmpty(danmuPos.imageKey)) {
                if (LogUtil.enabled) {
                    LogUtil.d("DanmuSendView", "this should not happen,check server response!!");
                }
                return;
            }

            DanmuConvertUtil.Companion companion = DanmuConvertUtil.Companion;
            Point srcPoint = new Point(positionX, positionY);
            // Maps the container-local point through the container's info and layout into the
            // position stored on DanmuPos.
            Point dstPoint = companion.convertPointToOriginal(selectedContainer.info, selectedContainer.getLayout(), srcPoint);
            danmuPos.xPosition = dstPoint.x;
            danmuPos.yPosition = dstPoint.y;

            if (itemClickListener != null) {
                itemClickListener.onItemSelected(selectedContainer, danmuPos);
            }
        }
    }


    /**
     * Shows the dimmed overlay with only the send controls; the bubble stays GONE until
     * showBubbleWithOffset places it. The running animator is cancelled and alpha reset so a
     * half-faded bubble does not carry over.
     */
    public void show() {
        setClickable(true);
        setFocusable(true);
        setBackgroundColor(getResources().getColor(R.color.color_000000_60));
        cancelAnimation();
        danmuContainer.setAlpha(1);
        danmuContainer.setVisibility(GONE);
        sendDanmuCtlRl.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        if (visibilityListener != null) {
            visibilityListener.invoke(true);
        }
    }

    /**
     * Listeners are removed before cancel, so no cancel or end callback runs against the view
     * being reshown.
     */
    private void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Passes a top offset of zero, so the bounds are limited only by the containers. The boolean
     * becomes skipHeightCheck.
     */
    public void showBubble(List<DanmuContainer> list, String tagName, DanmuBubbleEntity bubbleEntity, boolean isUseNetCatchBubble) {
        showBubbleWithOffset(list, tagName, bubbleEntity, isUseNetCatchBubble, 0);
    }

    /**
     * Rejects an empty list or degenerate bounds with a toast and dismissal before touching any
     * state. Otherwise it stores the list, replaces any previous bubble and limits the bubble's
     * width to the width of the bounds.
     */
    public void showBubbleWithOffset(List<DanmuContainer> list, String text, DanmuBubbleEntity bubbleEntity, boolean skipHeightCheck, int topOffset) {
        if (CollectionUtils.isEmpty(list)) {
            showTipAndDismiss("没有找到可发送弹幕区域");
            return;
        }
        assert list != null;
        visibleBounds = computeVisibleBounds(list, topOffset);
        if (!hasValidBounds()) {
            showTipAndDismiss("请在图片内容部分发送弹幕~");
            return;
        }
        containerList = list;
        // INVISIBLE rather than GONE, so the new bubble is measured and laid out while still
        // unseen, giving real sizes to the posted placement step.
        danmuContainer.setVisibility(INVISIBLE);
        danmuContainer.removeAllViews();

        DanmuBubbleManager bubbleManager = DanmuBubbleManager.INSTANCE;
        bubbleView = bubbleManager.createContentBubbleView(getContext(), text, bubbleEntity);
        bubbleView.setMaxWidth(visibleBounds.width());
        danmuContainer.addView(bubbleView, bubbleView.createLayoutParams());

        // Posted so placement reads the bubble's width and height after it has been laid out.
        danmuContainer.post(new Runnable() {
            @Override
            public void run() {
                // Unless the check is skipped, the bubble must be shorter than the bounds;
                // otherwise it could not fit and the overlay is dismissed.
                if (skipHeightCheck || danmuContainer.getHeight() < visibleBounds.height()) {
                    computeInitialPosition();
                    updatePosition();
                    setVisibility(VISIBLE);
                    danmuContainer.setVisibility(VISIBLE);
                } else {
                    showTipAndDismiss("请在图片内容部分发送弹幕~");
                }
            }
        });
    }

    private void showTipAndDismiss(String msg) {
        if (msg != null) {
            UIUtil.showToastWithDefaultDuration(Global.getContext(), msg);
        }
        clearItems();
        hide();
    }

    /**
     * Unions every container's screen rectangle, after adjusting partially bounded layouts, then
     * raises the top to topOffset. With an empty list, left and top stay MAX_VALUE and right and
     * bottom stay 0, which hasValidBounds rejects. Example: containers (0,100,1080,900) and
     * (0,850,1080,1700) with offset 200 give (0,200,1080,1700).
     */
    private Rect computeVisibleBounds(List<DanmuContainer> danmuList, int topOffset) {
        Rect layoutBounds = new Rect(-1, -1, -1, -1);
        Rect originalBounds = new Rect();
        Rect visibleBounds = new Rect();
        int n = danmuList.size();

        int leftBound = Integer.MAX_VALUE;
        int topBound = Integer.MAX_VALUE;
        int rightBound = 0;
        int bottomBound = 0;

        for (int i = 0; i < n; i++) {
            DanmuContainer container = danmuList.get(i);
            container.getLayout().getGlobalVisibleRect(originalBounds);
            // The local visible rectangle's top shows how much of the layout lies outside the
            // visible area above, which adjustBoundsForContainer compares against the content
            // range.
            container.getLayout().getLocalVisibleRect(visibleBounds);

            if (!container.getLayout().isFullImageBound()) {
                adjustBoundsForContainer(originalBounds, visibleBounds, container);
            }

            if (originalBounds.top < topBound) {
                topBound = originalBounds.top;
            }
            if (originalBounds.bottom > bottomBound) {
                bottomBound = originalBounds.bottom;
            }

            if (originalBounds.left < leftBound) {
                leftBound = originalBounds.left;
            }
            if (originalBounds.right > rightBound) {
                rightBound = originalBounds.right;
            }
        }

        layoutBounds.left = leftBound;
        layoutBounds.top = Math.max(topBound, topOffset);
        layoutBounds.right = rightBound;
        layoutBounds.bottom = bottomBound;

        return layoutBounds;
    }

    /**
     * Narrows left and right to the converted content bound, then fixes the vertical span in one
     * of three cases. If the visible top is 0 or above the content top, the top moves down by the
     * gap, for example 300 + (150 - 0) = 450. If the visible top is at or below the content
     * bottom, the height collapses to zero. Otherwise the height is trimmed to content bottom
     * minus visible top.
     */
    private void adjustBoundsForContainer(Rect originalBounds, Rect visibleBounds, DanmuContainer container) {
        if (container.getLayout().isFullImageBound()) {
            return;
        }
        Rect layoutBound = container.getLayout().getLayoutBoundInOriginalImage();
        if (layoutBound == null) {
            return;
        }

        Rect containerBounds = DanmuConvertUtil.Companion.convertBound(container.info, container.getLayout(), layoutBound);
        originalBounds.left = containerBounds.left;
        originalBounds.right = containerBounds.right;

        int visibleHeight = visibleBounds.bottom - visibleBounds.top;
        if (visibleBounds.top == 0 || visibleBounds.top < containerBounds.top) {
            originalBounds.top += containerBounds.top - visibleBounds.top;

            // If the shift pushes the top past the bottom, the rectangle collapses to zero height
            // instead of becoming inverted.
            if (originalBounds.top > originalBounds.bottom) {
                originalBounds.top = originalBounds.bottom;
                return;
            }

            // When the whole layout height is visible, or the span is taller than the content, the
            // height is reset to exactly the content height.
            boolean lengthNotFull = visibleHeight == container.getLayout().getHeight();
            boolean lengthOverRan = !((originalBounds.bottom - originalBounds.top) <= (containerBounds.bottom - containerBounds.top));
            if (lengthNotFull || lengthOverRan) {
                originalBounds.bottom = originalBounds.top + (containerBounds.bottom - containerBounds.top);
            }

        } else if (visibleBounds.top >= containerBounds.bottom) {
            originalBounds.bottom = originalBounds.top;
            return;
        } else {
            boolean lengthOk = !((originalBounds.bottom - originalBounds.top) <= (containerBounds.bottom - visibleBounds.top));
            if (lengthOk) {
                originalBounds.bottom = originalBounds.top + (containerBounds.bottom - visibleBounds.top);
            }
        }
    }

    /**
     * Rejects the empty-list result, any rectangle starting left of or above the screen origin,
     * and any rectangle without positive width and height.
     */
    private boolean hasValidBounds() {
        return visibleBounds.left != Integer.MAX_VALUE &&
                visibleBounds.left >= 0 &&
                visibleBounds.top >= 0 &&
                visibleBounds.right > visibleBounds.left &&
                visibleBounds.bottom > visibleBounds.top;

    }


    /**
     * Picks a random left margin in [0, width minus bubble width) and a top just above the
     * vertical middle, both offset by the bounds' origin. Example: bounds (0,200,1080,1700) with a
     * 300×100 bubble give a left margin of 0 to 779 and a top of 200 + 750 - 100 - 2 = 848.
     */
    private void computeInitialPosition() {
        int leftMargin;
        int topMargin;
        // random horizontal offset within the bounds
        int x1 = visibleBounds.width() - danmuContainer.getWidth();
        int y1 = visibleBounds.height() / 2 - danmuContainer.getHeight() - 2;

        // nextInt needs a positive bound, so a bubble as wide as the bounds or wider starts at the
        // left edge.
        if (x1 > 0) {
            Random random = new Random();
            leftMargin = random.nextInt(x1);
        } else {
            leftMargin = 0;
        }
        topMargin = y1;

        layoutParams.leftMargin = visibleBounds.left + leftMargin;
        layoutParams.topMargin = visibleBounds.top + topMargin;
    }

    private void updatePosition() {
        int leftMargin = layoutParams.leftMargin;
        int topMargin = layoutParams.topMargin;
        // Re-applies the current margins through clampPosition, which also pushes them to the
        // view.
        clampPosition(leftMargin, topMargin);
    }


    /**
     * Keeps the bubble inside visibleBounds by testing the low edge first and then the high edge
     * minus the bubble size. Example: right 1080, bubble width 300 and left margin 900 give 780.
     */
    private void clampPosition(int leftMargin, int topMargin) {
        if (leftMargin < visibleBounds.left) {
            leftMargin = visibleBounds.left;
        } else if (leftMargin > visibleBounds.right - danmuContainer.getWidth()) {
            leftMargin = visibleBounds.right - danmuContainer.getWidth();
        }

        if (topMargin < visibleBounds.top) {
            topMargin = visibleBounds.top;
        } else if (topMargin > visibleBounds.bottom - danmuContainer.getHeight()) {
            topMargin = visibleBounds.bottom - danmuContainer.getHeight();
        }

        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        // setLayoutParams requests the layout pass that actually moves the bubble.
        danmuContainer.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing before the first showBubbleWithOffset, while containerList is still null.
     */
    private void clearItems() {
        if (containerList != null) {
            containerList.clear();
        }
    }

    /**
     * Invokes the visibility listener with false on every call, even if the overlay is already
     * hidden.
     */
    public void hide() {
        setVisibility(GONE);
        clearItems();
        if (visibilityListener != null) {
            visibilityListener.invoke(false);
        }
    }

    /**
     * onItemSelected receives the hit container and a DanmuPos holding its image key, the bubble
     * text and the converted position. onCancel follows the cancel button, after the overlay has
     * hidden.
     */
    public interface ItemClickListener {
        void onCancel();

        void onItemSelected(DanmuContainer containerList, DanmuPos danmuPos);
    }
}
