/*
 * Draws scrolling danmaku as a single View by handing a shared model list, a channel processor and
 * a painter to a DanmakuRender that does the drawing. Styling comes from XML attributes or
 * built-in defaults and is pushed into the painter, the channel processor or new models; setters
 * that change row geometry post a channel refresh, but only after the first posted updateChannels
 * has run. waitForFrame lets another thread post a redraw and block until onDraw signals through a
 * lock and flag. A touch down hit-tests models for clicks, and an orientation change clears all
 * danmaku and posts a delayed refresh.
 */
package com.cyvetec.comic.danmaku;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.channel.DanmakuChannelProcessor;
import com.cyvetec.comic.danmaku.channel.DefaultChannelSelector;
import com.cyvetec.comic.danmaku.channel.IChannelSelector;
import com.cyvetec.comic.danmaku.channel.IDanmakuChannelProcessor;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;
import com.cyvetec.comic.danmaku.listener.OnDanmakuActionListener;
import com.cyvetec.comic.danmaku.listener.OnDanmakuClickListener;
import com.cyvetec.comic.danmaku.listener.OnDanmakuDisappearListener;
import com.cyvetec.comic.danmaku.listener.OnDanmakuDisplayListener;
import com.cyvetec.comic.danmaku.painter.DanmakuPainter;
import com.cyvetec.comic.danmaku.painter.IDanmakuPainter;
import com.cyvetec.comic.danmaku.render.DanmakuRender;
import com.cyvetec.comic.danmaku.speed.DefaultDanmakuSpeed;
import com.cyvetec.comic.danmaku.speed.IDanmakuSpeed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoDanmakuContainer extends View implements IDanmakuContainer {

    /**
     * Guards frameReady: onDraw sets it and wakes waiters, and waitForFrame consumes it.
     */
    private final Object lock = new Object();
    private boolean frameReady;

    /**
     * Shared with the render. Copy-on-write iteration works on a snapshot, so dispatchClick and
     * the background setters can walk the list while it changes.
     */
    private final List<DanmakuViewModel> models = new CopyOnWriteArrayList<>();
    /** 弹幕数据处理中心 */
    private final DanmakuRender render;
    /** 弹幕通道选择 */
    private IChannelSelector channelSelector;
    /** 弹幕通道逻辑 */
    private final IDanmakuChannelProcessor channelProcessor;

    /** 弹幕绘制逻辑 */
    private IDanmakuPainter painter;
    /** 弹幕速度逻辑 */
    private IDanmakuSpeed danmakuSpeed;

    private OnDanmakuClickListener clickListener;
    private OnDanmakuViewClickListener viewClickListener;
    private OnDanmakuActionListener actionListener;

    private Drawable defaultBackground;
    private Drawable selectedBackground;
    /** 文字的padding */
    private int paddingTop, paddingLeft, paddingBottom, paddingRight;

    /**
     * False until the posted updateChannels has run; until then requestRefresh does nothing, so
     * the setters called from the constructor post no refreshes.
     */
    private boolean laidOut = false;
    /**
     * postInvalidateOnAnimation needs API 16, Jelly Bean.
     */
    private final boolean supportsAnimation;
    private final ContainerTask refreshTask = new ContainerTask(this);

    /** 屏幕方向 */
    private int orientation;

    public VideoDanmakuContainer(Context context) {
        this(context, null);
    }

    public VideoDanmakuContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDanmakuContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.orientation = getResources().getConfiguration().orientation;
        supportsAnimation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        render = new DanmakuRender();
        channelSelector = new DefaultChannelSelector();
        channelProcessor = new DanmakuChannelProcessor();
        initAttributes(attrs);
        // Lets onDraw run, which waitForFrame relies on to signal each frame.
        setWillNotDraw(false);
    }

    private void initAttributes(AttributeSet attrs){
        Context context = getContext();
        // Created before any setter below is called, so the painter null checks in those setters
        // pass.
        painter = new DanmakuPainter();

        render.setScale(DanmakuUtils.getRefreshRate(context));
        // The render gets the same list this view reads for touches and counts.
        render.setDanmakus(models);
        render.setChannelProcessor(channelProcessor);
        render.setPainter(painter);
        if(attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs
                    , R.styleable.LibVideoDanmakuContainer);
            final float rdm = array.getFloat(R.styleable.LibVideoDanmakuContainer_danmakuSpeed, 0.181f);
            setDanmakuSpeed(new DefaultDanmakuSpeed(rdm));
            setDanmakuHorizontalSpace(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuHorizontalSpace
                    , dpToPx(context, 3)));
            setDanmakuVerticalSpace(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuVerticalSpace
                    , 0));
            // With a state list, the selected colour is its state_selected entry (white if absent)
            // and the default colour is its default; otherwise one colour serves both.
            ColorStateList colorStateList = array.getColorStateList(R.styleable.LibVideoDanmakuContainer_danmakuTextColor);
            if(colorStateList == null){
                int textColor = array.getColor(R.styleable.LibVideoDanmakuContainer_danmakuTextColor, 0xFFFFFFFF);
                setDefaultTextColor(textColor);
                setDanmakuSelectedTextColor(textColor);
            }else{
                setDanmakuSelectedTextColor(colorStateList.getColorForState(new int[]{android.R.attr.state_selected}
                        , 0xFFFFFFFF));
                setDefaultTextColor(colorStateList.getDefaultColor());
            }
            setDanmakuTextSize(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuTextSize
                    , dpToPx(context, 16)));
            // Per-side padding falls back to danmakuPadding when that attribute is set, since
            // setDanmakuPadding has just filled the fields; otherwise top and bottom default to
            // 6dp and left and right to 66/4 = 16.5dp, with the float cast keeping the half. At
            // density 2.0 that gives 12px and 33px.
            final boolean hasPadding = array.hasValue(R.styleable.LibVideoDanmakuContainer_danmakuPadding);
            setDanmakuPadding(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuPadding
                    , dpToPx(context, 6)));
            setDanmakuPaddingTop(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuPaddingTop
                    , hasPadding ? paddingTop : dpToPx(context, 6)));
            setDanmakuPaddingLeft(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuPaddingLeft
                    , hasPadding ? paddingLeft : dpToPx(context, (float)66 / 4)));
            setDanmakuPaddingBottom(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuPaddingBottom
                    , hasPadding ? paddingBottom : dpToPx(context, 6)));
            setDanmakuPaddingRight(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuPaddingRight
                    , hasPadding ? paddingRight : dpToPx(context, (float)66 / 4)));
            setDanmakuDefaultBackground(array.getDrawable(R.styleable.LibVideoDanmakuContainer_danmakuDefaultBackground));
            setDanmakuSelectedBackground(array.getDrawable(R.styleable.LibVideoDanmakuContainer_danmakuSelectedBackground));
            setDanmakuTextStrokeColor(array.getColor(R.styleable.LibVideoDanmakuContainer_danmakuTextStrokeColor
                    , 0xFF000000));
            // The fallback 3 is already in pixels, not dp, as is the 3 in the branch without
            // attributes.
            setDanmakuTextStrokeWidth(array.getDimensionPixelSize(R.styleable.LibVideoDanmakuContainer_danmakuTextStrokeWidth
                    , 3));
            array.recycle();
        }else{
            // Without attributes, setDanmakuPadding sets all four sides to 6dp and the next two
            // lines widen left and right.
            setDanmakuSpeed(new DefaultDanmakuSpeed(0.181f));
            setDanmakuTextStrokeColor(0xFF000000);
            setDanmakuPadding(dpToPx(context, 6));
            setDanmakuPaddingLeft(dpToPx(context, (float)66 / 4));
            setDanmakuPaddingRight(dpToPx(context, (float)66 / 4));
            setDanmakuTextStrokeWidth(3);
            setDanmakuTextSize(dpToPx(context, 16));
            setDanmakuHorizontalSpace(dpToPx(context, 3));
            setDanmakuVerticalSpace(0);
            setDefaultTextColor(0xFFFFFFFF);
            setDanmakuSelectedTextColor(getResources().getColor(R.color.danmaku_selected_text_color));
            setDanmakuDefaultBackground(getResources().getDrawable(R.drawable.corners_danmaku_default));
            setDanmakuSelectedBackground(getResources().getDrawable(R.drawable.corners_danmaku_selected));
        }

        // Deferred with post so updateChannels reads the view's size after construction instead of
        // the zero width and height a view has before layout; it then opens requestRefresh.
        this.post(new Runnable() {
            @Override
            public void run() {
                updateChannels();

                laidOut = true;
            }
        });
    }

    /**
     * The cast truncates: 3dp at density 2.625 gives 7.875, so 7px.
     */
    private int dpToPx(Context context, float dp){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void setPlayTime(IPlayTime playTime) {
        render.setPlayTime(playTime);
    }

    /**
     * Ignored unless the parent's layout params carry margins.
     */
    public void setMarginTop(int marginTop){
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
            requestLayout();
        }
    }

    /**
     * Does nothing while the view has no layout params; otherwise it also posts a channel refresh
     * for the new height.
     */
    public void setContainerHeight(int height){
        ViewGroup.LayoutParams params = getLayoutParams();
        if(params != null){
            params.height = height;
            requestLayout();

            requestRefresh();
        }
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener clickListener){
        this.clickListener = clickListener;
    }
    void setOnDanmakuClickListener(OnDanmakuViewClickListener clickListener){
        this.viewClickListener = clickListener;
    }

    public void setOnDanmakuDisplayListener(OnDanmakuDisplayListener l){
        render.setDisplayListener(l);
    }
    public void setOnDanmakuDisappearListener(OnDanmakuDisappearListener l){
        render.setDisappearListener(l);
    }

    /**
     * Kept here as well, so updateChannels can report the channel size to it.
     */
    void setDanmakuActionListener(OnDanmakuActionListener l){
        this.actionListener = l;
        render.setActionListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index; extra fingers arrive as ACTION_POINTER_DOWN, so only
        // the first finger triggers hit testing.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if(action == MotionEvent.ACTION_DOWN){
            boolean handle = dispatchClick(event.getX(), event.getY());
            // A hit consumes the gesture; a miss falls through to normal View handling.
            if(handle){
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Walks models in list order: the first one containing the point is marked and reported to
     * both listeners, and every other model is unmarked. With A, B and C where B and C both
     * contain the touch, only B is marked and reported. Returns whether anything was hit.
     */
    private boolean dispatchClick(float x, float y){
        boolean down = false;
        for(DanmakuViewModel model : models){
            if(down){
                model.selfMarked = false;
                continue;
            }
            if(model.contains(x, y)){
                model.selfMarked = true;
                down = true;

                if(clickListener != null){
                    clickListener.onDanmakuClick(model.danmaku);
                }
                if(viewClickListener != null){
                    viewClickListener.onDanmakuViewClick(model);
                }
                continue;
            }

            model.selfMarked = false;
        }

        return down;
    }

    /**
     * Calling this on the UI thread would block the thread that runs onDraw. A frame drawn since
     * the last call leaves frameReady true, so the call returns at once; resetting the flag makes
     * the next call wait for a new onDraw.
     */
    @Override
    public void waitForFrame() throws InterruptedException {
        synchronized (lock) {
            requestDraw();
            if (!frameReady) {
                lock.wait();
            }
            frameReady = false;
        }
    }

    /**
     * The post variants can be called from any thread.
     */
    private void requestDraw(){
        if (supportsAnimation) {
            postInvalidateOnAnimation();
        } else {
            postInvalidate();
        }
    }

    private void notifyFrameDrawn(){
        synchronized (lock) {
            frameReady = true;
            lock.notifyAll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The signal comes only after drawing, so a waiter resumes once this frame is on the
        // canvas.
        render.drawDanmakus(canvas);
        notifyFrameDrawn();
    }

    public void setDanmakuSpeed(IDanmakuSpeed danmakuSpeed){
        this.danmakuSpeed = danmakuSpeed;
        render.setSpeedStrategy(danmakuSpeed);
    }

    public void setChannelSelector(IChannelSelector channelSelector){
        this.channelSelector = channelSelector;
        this.channelProcessor.setChannelSelector(channelSelector);
    }

    public void setDanmakuHorizontalSpace(int horizontalSpace){
        this.channelProcessor.setHorizontalSpace(horizontalSpace);
    }
    /**
     * Vertical spacing changes the rows, so it refreshes; horizontal spacing above does not.
     */
    public void setDanmakuVerticalSpace(int verticalSpace){
        this.channelProcessor.setVerticalSpace(verticalSpace);

        requestRefresh();
    }
    public void setDefaultTextColor(int textColor){
        if(painter != null){
            painter.setTextColor(textColor);
        }
    }
    public void setDanmakuSelectedTextColor(int selectedColor){
        if(painter != null){
            painter.setHighlightColor(selectedColor);
        }
    }
    /**
     * Text size sets the line height that updateChannels uses for row height, hence the refresh.
     */
    public void setDanmakuTextSize(float textSize){
        if(painter != null){
            painter.setTextSize(textSize);
        }

        requestRefresh();
    }
    public void setDanmakuTextStrokeWidth(float strokeWidth){
        if(painter != null) {
            painter.setStrokeWidth(strokeWidth);
        }

    }
    public void setDanmakuTextStrokeColor(int strokeColor){
        if(painter != null) {
            painter.setStrokeColor(strokeColor);
        }
    }
    /**
     * Top and bottom padding enter the row height, so they refresh; left and right are only copied
     * into models added later.
     */
    public void setDanmakuPaddingTop(int paddingTop){
        this.paddingTop = paddingTop;
        requestRefresh();
    }
    public void setDanmakuPaddingLeft(int paddingLeft){
        this.paddingLeft = paddingLeft;
    }
    public void setDanmakuPaddingBottom(int paddingBottom){
        this.paddingBottom = paddingBottom;

        requestRefresh();
    }
    public void setDanmakuPaddingRight(int paddingRight){
        this.paddingRight = paddingRight;
    }

    /**
     * Top and bottom each call requestRefresh, which cancels the pending task before posting, so
     * only one refresh results.
     */
    public void setDanmakuPadding(int padding){
        setDanmakuPaddingTop(padding);
        setDanmakuPaddingLeft(padding);
        setDanmakuPaddingBottom(padding);
        setDanmakuPaddingRight(padding);
    }

    /**
     * Only models for which isSelf is true are updated; the default background goes to
     * leftDrawable and the selected one to rightDrawable, here and in addViewModel.
     */
    public void setDanmakuDefaultBackground(Drawable drawable){
        defaultBackground = drawable;

        for(DanmakuViewModel viewModel: models){
            if(viewModel.isSelf()){
                viewModel.leftDrawable = drawable;
            }
        }
    }
    public void setDanmakuSelectedBackground(Drawable drawable){
        selectedBackground = drawable;

        for(DanmakuViewModel viewModel: models){
            if(viewModel.isSelf()){
                viewModel.rightDrawable = drawable;
            }
        }
    }

    /**
     * A null danmaku yields false; otherwise the result is whether the render accepted the new
     * model.
     */
    @Override
    public boolean tryShowDanmaku(IDanmaku danmaku) {
        if(danmaku == null){
            return false;
        }

        DanmakuViewModel model = DanmakuViewModel.create(danmaku);
        return addViewModel(model);
    }

    public boolean addViewModel(DanmakuViewModel model){
        if(model == null){
            return false;
        }

        // Backgrounds are set only for isSelf models. Paddings are copied now, so later padding
        // changes do not reach models already added.
        if(model.isSelf()){
            model.leftDrawable = defaultBackground;
            model.rightDrawable = selectedBackground;
        }
        model.paddingLeft = paddingLeft;
        model.paddingRight = paddingRight;
        model.paddingTop = paddingTop;
        model.paddingBottom = paddingBottom;

        return render.tryAddModel(model);
    }

    @Override
    public void addDanmaku(DanmakuViewModel viewModel) {
        if(viewModel == null){
            return;
        }
        // The model is marked dead and a redraw requested; invalidate is only allowed on the main
        // thread, so other threads post one.
        viewModel.markDead();

        if(DanmakuUtils.isMainThread()){
            invalidate();
        }else{
            requestDraw();
        }
    }

    @Override
    public void prepareFrame() {
        render.removeExpired();
    }

    @Override
    public int getShowingDanmakuSize() {
        return models.size();
    }

    @Override
    public boolean isReadyToRender() {
        // INVISIBLE and GONE both count as not ready.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void clearDanmaku() {
        // Clears the models and channels but leaves the render's state; invalidateDanmaku also
        // resets the render.
        models.clear();
        channelProcessor.clearChannels();

        if(DanmakuUtils.isMainThread()){
            invalidate();
        }else{
            requestDraw();
        }
    }

    @Override
    public void invalidateDanmaku() {
        // Only this view's listener fields are dropped; listeners passed to the render are left to
        // render.reset.
        actionListener = null;
        clickListener = null;
        viewClickListener = null;

        clearDanmaku();
        render.reset();
    }

    void updateChannels(){
        // Row height is text padding plus line height: paddingTop 12 + line height 40 +
        // paddingBottom 12 gives 64px rows. The channel area starts at the View's own padding, not
        // the text padding.
        channelProcessor.setDanmakuViewHeight(paddingTop + painter.getLineHeight() + paddingBottom);
        channelProcessor.setPaddingTop(getPaddingTop());

        int channelWidth = getWidth();
        // For example, a 600px view with 10px of View padding top and bottom leaves a 580px
        // channel area.
        int channelHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        channelProcessor.setChannelWidth(channelWidth);
        channelProcessor.setChannelAreaHeight(channelHeight);
        channelProcessor.setChannelSelector(channelSelector);
        channelProcessor.refreshChannels();

        // The action listener hears the channel size only while logging is enabled.
        if(DanmakuLog.isEnabled() && actionListener != null){
            actionListener.onAction(channelWidth, channelHeight);
            DanmakuLog.log("VideoDanmakuContainer", "channelWidth: ", channelWidth
                    , ", channelHeight: ", channelHeight);
        }
    }

    private void requestRefresh(){
        if(laidOut){
            // Cancelling first collapses rapid calls into one pending refresh; ContainerTask
            // decides what each command value does.
            removeCallbacks(refreshTask);
            refreshTask.setCommand(100);
            post(refreshTask);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A null config is treated as portrait.
        int newOrientation = newConfig == null ? Configuration.ORIENTATION_PORTRAIT : newConfig.orientation;
        if(orientation != newOrientation){
            orientation = newOrientation;

            // Any pending refresh is cancelled so the orientation command replaces it, then
            // danmaku laid out for the old size are cleared before the delayed refresh.
            removeCallbacks(refreshTask);

            refreshTask.setCommand(101);
            clearDanmaku();
            postDelayed(refreshTask, 20);
        }
    }

}
