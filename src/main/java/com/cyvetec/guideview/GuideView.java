package com.cyvetec.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvetec.guideview.style.CenterTopStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导蒙层：半透明遮罩上挖出要强调的控件区域（可描边），并在旁边放提示控件。
 * 由 [GuideViewHelper] 创建并加到 Activity 的 DecorView 上。
 */
public class GuideView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * One highlight; rect is filled in by showLights in this view's coordinates.
     */
    static class Light {
        final View target;
        final int padding;
        final CenterTopStyle style;
        final LightType type;
        final long delay;
        /**
         * Recomputed on every showLights call; empty until then.
         */
        final RectF rect = new RectF();

        Light(View target, int padding, CenterTopStyle style, LightType type, long delay) {
            this.target = target;
            this.padding = padding;
            this.style = style;
            this.type = type;
            this.delay = delay;
        }
    }

    private static final int MASK_COLOR = 0xB3000000;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final List<Light> mLights = new ArrayList<>();
    private int mExtraPadding;
    private int mBorderWidth;
    private boolean mDismissOnOutside;
    private boolean mDismissOnTarget;
    private Runnable mOnTap;

    GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        // Together with onTouchEvent always returning true, touches never reach the views under
        // the overlay.
        setClickable(true);
        mMaskPaint.setColor(MASK_COLOR);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // Transparent until setBorder gives a colour; borders are drawn only when the width is
        // above 0.
        mBorderPaint.setColor(Color.TRANSPARENT);
    }

    void setExtraPadding(int padding) {
        mExtraPadding = padding;
    }

    void setBorder(int width, int color) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
    }

    void setDismissRule(boolean outside, boolean target) {
        mDismissOnOutside = outside;
        mDismissOnTarget = target;
    }

    void setOnTap(Runnable onTap) {
        mOnTap = onTap;
    }

    /**
     * Replaces the shown set: the tip views of the old set are removed first.
     */
    void showLights(List<Light> lights) {
        for (Light light : mLights) {
            if (light.style != null && light.style.getTipView() != null) {
                removeView(light.style.getTipView());
            }
        }
        mLights.clear();
        mLights.addAll(lights);
        int[] self = new int[2];
        // Target positions are read on screen and shifted by this view's own origin; both must be
        // laid out, which is why the helper posts the first call.
        getLocationOnScreen(self);
        for (Light light : mLights) {
            int[] loc = new int[2];
            light.target.getLocationOnScreen(loc);
            // Example: padding 8 plus extra 4 grows each side by 12 px, so a 100×40 target gives a
            // 124×64 rect.
            int pad = light.padding + mExtraPadding;
            light.rect.set(loc[0] - self[0] - pad, loc[1] - self[1] - pad,
                    loc[0] - self[0] + light.target.getWidth() + pad,
                    loc[1] - self[1] + light.target.getHeight() + pad);
            if (light.style != null && light.style.getTipView() != null) {
                View tip = light.style.getTipView();
                // A view can have only one parent and addView throws otherwise; only a FrameLayout
                // parent is detached here.
                if (tip.getParent() instanceof FrameLayout) {
                    ((FrameLayout) tip.getParent()).removeView(tip);
                }
                // Margins are set before addView, so the tip is added at its final position.
                light.style.layout(light.rect);
                addView(tip);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mPath.reset();
        // EVEN_ODD turns each shape inside the full-size rect into a hole; where two shapes
        // overlap, the overlap is masked again.
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (Light light : mLights) {
            addShape(mPath, light);
        }
        canvas.drawPath(mPath, mMaskPaint);
        if (mBorderWidth > 0) {
            for (Light light : mLights) {
                // A separate path per light, so the stroke outlines each shape on its own.
                Path border = new Path();
                addShape(border, light);
                canvas.drawPath(border, mBorderPaint);
            }
        }
        // Children, i.e. the tips, are drawn after the mask so they sit on top of it.
        super.dispatchDraw(canvas);
    }

    private static void addShape(Path path, Light light) {
        if (light.type == LightType.Circle) {
            // The diameter equals the longer side: a 100×40 rect gives radius 50.
            float radius = Math.max(light.rect.width(), light.rect.height()) / 2f;
            path.addCircle(light.rect.centerX(), light.rect.centerY(), radius, Path.Direction.CW);
        } else {
            path.addRect(light.rect, Path.Direction.CW);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move are consumed; only the up decides what a tap does.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        boolean onTarget = false;
        for (Light light : mLights) {
            // The hit test uses the rect even for Circle lights.
            if (light.rect.contains(event.getX(), event.getY())) {
                onTarget = true;
                break;
            }
        }
        // With neither rule set, taps do nothing and the overlay stays.
        if ((onTarget && mDismissOnTarget) || (!onTarget && mDismissOnOutside)) {
            if (mOnTap != null) {
                mOnTap.run();
            }
        }
        return true;
    }
}
