/*
 * Custom View that draws a line of star bitmaps, horizontal or vertical, and lets touches set the
 * rating. The constructor reads sizes, count, rating, bitmaps and orientation from styled
 * attributes by index and scales both bitmaps to the star size. Touches map a coordinate to a slot
 * of star size plus spacing and call setStarRating, which stores the value, tells the listener
 * only when the whole-star part changes, and redraws. onDraw draws full stars for the whole part,
 * then empty stars for the rest, then a clipped strip of a full star for any fraction.
 */
package com.cyvetec.main.rating;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dordero.asia.fareast.R;

/**
 * 实现一个自定义的控件,处理自定义的星星效果
 */
public class StarBarView extends View {
    private Context context;
    private int starSpacing; //间隔
    private int starWidth; //宽度
    private int starHeight; //高度
    private int starMaxNumber; //最大数量
    /**
     * Can hold a fraction: onDraw and the listener use the whole part, and onDraw also uses the
     * remainder for a partial star.
     */
    private float starRating; //数量
    private Paint paint = new Paint();
    private Bitmap fullStar; //有效星星
    private Bitmap emptyStar; //默认星星
    private OnStarRatingChange ratingListener;
    /**
     * 0 lays stars out along x, any other value along y.
     */
    private int orientation; //横向纵向
    /**
     * When true, touches are consumed but never change the rating.
     */
    private boolean isIndicator;

    /**
     * 监听数据
     * @param listener
     */
    public void setOnStarRatingChange(OnStarRatingChange listener) {
        this.ratingListener = listener;
    }

    //监听接口
    interface OnStarRatingChange{
        void onRatingChanged(int newStarRating);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public StarBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // styleable 属性绑定 去控制view展示
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarBarView, defStyleAttr, 0);
        starSpacing = array.getDimensionPixelSize(0, 0);
        starWidth = array.getDimensionPixelSize(8, 0);
        starHeight = array.getDimensionPixelSize(1, 0);
        starMaxNumber = array.getInt(4, 0);
        starRating = array.getFloat(6, 0);
        fullStar = BitmapFactory.decodeResource(context.getResources(),array.getResourceId(7, 0));
        // Scaled only when both star width and height were given; otherwise the decoded size is
        // kept.
        fullStar = scaleBitmap(fullStar);
        emptyStar = BitmapFactory.decodeResource(context.getResources(),array.getResourceId(2, 0));
        emptyStar = scaleBitmap(emptyStar);
        orientation = array.getInt(5, 0);
        isIndicator = array.getBoolean(3, false);
        array.recycle();
    }

    //重绘
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both bitmaps are loaded.
        if(emptyStar == null || fullStar == null) return;
        int fulls = (int) starRating;
        int fullRollCount = 1;
        int available = 0;
        if(orientation == 0) {  //横向填充
            for(int i = 1; i <= fulls; i++) { //填充满的数量
                canvas.drawBitmap(fullStar, available, 0, paint);
                available += starSpacing + fullStar.getWidth();
            }

            //填充空的
            int emptyCount = starMaxNumber - fulls; //剩余数量
            int emptyAvailable = available;
            for(int j = fullRollCount; j <= emptyCount; j++) {
                canvas.drawBitmap(emptyStar, emptyAvailable, 0, paint);
                emptyAvailable += starSpacing + emptyStar.getWidth();
            }
        } else { //纵向
            for(int i = 1; i <= fulls; i++) {
                canvas.drawBitmap(fullStar, 0, available, paint);
                available += starSpacing + fullStar.getHeight();
            }
            int emptyCount = starMaxNumber - fulls;
            int emptyAvailable = available;
            for(int j = fullRollCount; j <= emptyCount; j++) {
                canvas.drawBitmap(emptyStar, 0, emptyAvailable, paint);
                emptyAvailable += starSpacing + emptyStar.getHeight();
            }
        }
        // Width of the partial star from the fraction: rating 2.5 with 40-pixel stars gives (0.5 *
        // 40) = 20 pixels.
        int halfAvailable = (int) ((starRating - fulls) * emptyStar.getWidth());
        Rect rect1 = new Rect(0, 0, halfAvailable, emptyStar.getHeight());
        // Drawn at the running offset on the x axis and over the first empty star, so only the
        // left part of that slot shows as full.
        Rect rect2 = new Rect(available, 0, available + halfAvailable, emptyStar.getHeight());
        canvas.drawBitmap(fullStar, rect1, rect2, paint);


    }

    //响应用户手势 滑动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isIndicator) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(orientation == 0) {
                        // Touches beyond the last star's slot are ignored, so the rating keeps its
                        // old value.
                        int total = starMaxNumber * (starWidth + starSpacing);

                        if (event.getX() <= total) {
                            // The cast applies before the division: with 40-pixel stars and
                            // 10-pixel spacing, x = 75 gives 75 / 50 + 1 = 2 stars, so any touch
                            // inside the bar sets at least one star.
                            setStarRating((int) event.getX() / (starWidth + starSpacing) + 1);
                        }
                    } else {
                        int total = starMaxNumber * (starHeight + starSpacing);

                        if (event.getY() <= total) {
                            setStarRating((int) event.getY() / (starHeight + starSpacing) + 1);
                        }
                    }
                    break;
                // Dragging follows the axis of the current orientation.
                case MotionEvent.ACTION_MOVE:
                    float pos = orientation == 0 ? event.getX() : event.getY();
                    int slot = (orientation == 0 ? starWidth : starHeight) + starSpacing;
                    // Same slot mapping as ACTION_DOWN, using whichever axis the orientation
                    // picks, so dragging updates the rating as the finger moves.
                    int total = starMaxNumber * slot;

                    if (pos <= total) {
                        setStarRating((int) pos / slot + 1);
                    }
                    break;
            }
        }
        // Always true so the view keeps receiving the move events of the gesture, even when it is
        // an indicator.
        return true;
    }

    /**
     * 获取用户的点击 进行星星高亮处理
     * @param starRatingNumber
     */
    public void setStarRating(float starRatingNumber) {
        int curtRating = (int)starRating;
        int incomeRating = (int)starRatingNumber;
        // Only a change in whole stars counts: going from 2.0 to 2.7 returns here, leaving the
        // stored value at 2.0 and the view undrawn.
        if (curtRating == incomeRating) return;
        starRating = starRatingNumber;
        if (ratingListener != null) {
            //监听星星的变化
            ratingListener.onRatingChanged(incomeRating);
        }
        invalidate();
    }

    public float getStarRating() {
        return starRating;
    }

    //重置宽高
    public Bitmap scaleBitmap(Bitmap bitmap){
        Bitmap tempBitmap = bitmap;

        if((starWidth != 0) && (starHeight != 0)){
            int bitmapWidth = tempBitmap.getWidth();
            int bitmapHeight = tempBitmap.getHeight();

            // Separate x and y factors stretch the bitmap to exactly starWidth by starHeight,
            // whatever its aspect ratio.
            float scale_x =(float)starWidth / (float)bitmapWidth;
            float scale_y =(float)starHeight / (float)bitmapHeight;

            Matrix matrix = new Matrix();
            matrix.postScale(scale_x, scale_y);
            Bitmap aim = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            tempBitmap = aim;
        }
        return tempBitmap;
    }


    //设置布局的时候 根据xml样式绑定
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Vertical layout swaps the two helpers, so the star-row length is measured against the
        // height spec.
        if (orientation == 0) {
            int width = measureWidth(widthMeasureSpec);
            int height = measureHeight(heightMeasureSpec);
            setMeasuredDimension(width, height);
        } else {
            int width = measureHeight(widthMeasureSpec);
            int height = measureWidth(heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            result = widthSize;
        } else {
            // Natural length is one slot per star plus padding: 5 stars of 40 pixels with 10
            // spacing give 250 plus left and right padding, capped by the parent's size under
            // AT_MOST.
            result = (starSpacing + starWidth) * starMaxNumber;
            result += getPaddingLeft() + getPaddingRight();

            if (widthMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, widthSize);
            }
        }
        return result;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            // Natural thickness is one star plus top and bottom padding.
            result = starHeight + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }
        return result;
    }




    public int getStarMaxNumber() {
        return starMaxNumber;
    }

    public void setStarMaxNumber(int starMaxNumber) {
        this.starMaxNumber = starMaxNumber;
        // Only redraws; the measured size is not requested again, so the view keeps its old
        // bounds.
        this.invalidate();
    }

    /**
     * Just used to show result,user could not set rating
     *
     * @param isIndicator
     */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }


}
