/*
 * Draws a two-color linear gradient that fills the view. The canvas can be clipped to a separate
 * radius for each corner. setAttrs reads the corner radii and rx/ry from XML, and colors come from
 * the public fields or setColors. On each onDraw, the cached rect is resized to the view and the
 * canvas is clipped if any corner radius is nonzero. BaseView then draws, a new LinearGradient is
 * built from the current colors, and a rounded rect using rx and ry is filled with it.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.ui.view.BaseView;

public class ColorGradientView  extends BaseView {
    private int gradientType;
    private float rx;
    private float ry;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * These public fields are read at draw time; setting them directly needs an invalidate, which
     * setColors performs.
     */
    public int startColor = 0xFFFF0000;
    public int endColor = 0xFFFFFFFF;
    private int[] gradientColors;
    private RectF rect;
    private Paint paint;

    public ColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Without attrs, all radii stay 0, so nothing is clipped and the fill has square corners.
        if(attrs==null){
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(  attrs,  R.styleable.ColorGradientView, 0, 0); // 读取attrs中指定的自定义属性信息到typedArray中
        // getDimensionPixelSize rounds to whole pixels, and any missing attribute gives 0.
        rx = typedArray.getDimensionPixelSize(R.styleable.ColorGradientView_rx, 0); // 读取圆角的rx属性
        ry = typedArray.getDimensionPixelSize(R.styleable.ColorGradientView_ry, 0); // 读取圆角的ry属性
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ColorGradientView_android_topLeftRadius,0);
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.ColorGradientView_android_topRightRadius,0);
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ColorGradientView_android_bottomLeftRadius,0);
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.ColorGradientView_android_bottomRightRadius,0);
        gradientType = 0;

        typedArray.recycle();  //释放typedArray
    }


    /**
     * 设置自定义颜色的渐变
     * @param startColor
     * @param endColor
     */
    public void setColors(int startColor,int endColor){
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    /**
     * 左上角的圆角
     * @param topLeftRadius
     */
    public void setTopLeftRadius(float topLeftRadius) {
        // There is no invalidate here, so the new radius shows only on the next redraw.
        this.topLeftRadius = topLeftRadius;
    }

    /**
     * 右上角的圆角
     * @param topRightRadius
     */
    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    private void updateColors(){
        // The array is allocated once and then overwritten in place on every draw.
        if(gradientColors==null){
            gradientColors = new int[]{startColor, endColor};
        }else{
            gradientColors[0] = startColor;
            gradientColors[1] = endColor;
        }
    }
    private void updateRect(int width,int height){
        // Left and top stay 0 while right and bottom follow the view size, so the rect spans the
        // whole view.
        if(rect==null){
            rect = new RectF(0,0,width,height);
        }else{
            rect.right = width;
            rect.bottom = height;
        }
    }

    private void applyShader(Shader shader){
        if(paint==null){
            paint = new Paint();
        }
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The rect must be updated before clipCanvas, which builds its path from it.
        updateRect(width,height);
        //按四个角的圆角裁剪画布
        clipCanvas(canvas);
        // BaseView draws after the clip, so its output is also confined to the rounded corners.
        super.onDraw(canvas);
        // Colors are copied in before the shader is built, so a setColors call shows on this draw.
        updateColors();
        Shader shader = createGradient(width, height);
        applyShader(shader);

        //绘制渐变的圆角矩形
        canvas.drawRoundRect(rect,rx,ry, paint);
    }

    private void clipCanvas(Canvas canvas) {
        // If all four corners are zero there is nothing to clip; any single nonzero corner builds
        // the path.
        if(topLeftRadius==0&&topRightRadius==0&&bottomLeftRadius==0&&bottomRightRadius==0){
            return;
        }
        //是否需要canvas切圆角
        Path path = new Path();
        // Radii are x,y pairs in clockwise order from the top-left, so bottom-right comes before
        // bottom-left. Each corner is circular because its x and y are equal.
        float[] rad = new float[8];
        rad[0] = rad[1] = topLeftRadius;
        rad[2] = rad[3] = topRightRadius;
        rad[4] = rad[5] = bottomRightRadius;
        rad[6] = rad[7] = bottomLeftRadius;
        path.addRoundRect(rect, rad, Path.Direction.CW);
        canvas.clipPath(path);
    }

    /**
     * CLAMP repeats the end colors past the gradient line, and the null positions array spaces the
     * two colors evenly.
     */
    private LinearGradient createGradient(int width, int height) {
        LinearGradient shader;
        // 水平向右
        if(gradientType == 1){
            shader = new LinearGradient(0.0f, 0.0f, width, 0.0f,
                    gradientColors, null,
                    Shader.TileMode.CLAMP);

        }else{
            // 垂直向下
            shader = new LinearGradient(0.0f, 0.0f, 0.0f, height,
                    gradientColors, null,
                    Shader.TileMode.CLAMP);
        }

        return shader;
    }


}
