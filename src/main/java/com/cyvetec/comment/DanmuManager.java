/*
 * Positions one danmu over a comic image inside a DanmuLayout. layoutDanmu maps the danmu's image
 * coordinates to layout coordinates and measures its width from avatar, text and bubble. It then
 * hands both to Danmu.calculatePos and finally marks whether the danmu's rect lies inside the
 * given final bound. All results are written into fields of the Danmu itself.
 */
package com.cyvetec.comment;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextPaint;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.danmu.bubble.DanmuBubbleManager;
import com.cyvetec.danmu.model.Danmu;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.danmu.util.DanmuConvertUtil;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;
import com.cyvetec.utils.BaseClient;

public class DanmuManager {
    /**
     * This is the area from half the default danmu height below the top down to 80% of the long
     * screen side, across the full short side. For example, a long side of 2000 gives a bottom of
     * 1600. It is computed once, when the class loads.
     */
    public static Rect displayRect = new Rect(0, UIUtil.getDimensionPixelSizeById(R.dimen.danmu_default_height) / 2, BaseClient.getShortSide(), (int) (BaseClient.getLongSide() - BaseClient.getLongSide() * 0.2f));

    public static void layoutDanmu(Danmu danmu, IDanmuImage imageWrapper, DanmuLayout layout, Rect danmuFinalBound, int width, int height, TextPaint paint) {

        int imageWidth = imageWrapper.getWidth();
        int imageHeight = imageWrapper.getHeight();
        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();
        // With an unknown image size no conversion is possible, so the danmu keeps its raw
        // coordinates and inImageVisibleRect is left unchanged.
        if (imageWidth == 0 || imageHeight == 0) {
            danmu._leftVertex = new PointF(danmu.xPosition, danmu.yPosition);
            danmu._rect = new Rect((int) danmu.xPosition, (int) danmu.yPosition, (int) (danmu.xPosition + 200), (int) (danmu.yPosition + width));
            return;
        }
        PointF point = calculateDanmuPosition(danmu, imageWrapper, layout);
        float x = point.x;
        float y = point.y;
        // width and height are scaled before measuring, and calculateDanmuWidth then scales its
        // result by the same coefficient.
        if (danmu.extendCoefficient > 0) {
            width = (int) (danmu.extendCoefficient * width);
            height = (int) (danmu.extendCoefficient * height);
        }
        int pw = calculateDanmuWidth(danmu, height, paint);
        // The last argument is true when the layout does not report that its size may differ from
        // the image's.
        danmu.calculatePos(layoutWidth, layoutHeight, width, pw, x, y, !layout.isImageMayNotEqualLayout());
        updateInImageVisibility(danmu, imageWrapper, layout, danmuFinalBound);
    }

    private static void updateInImageVisibility(Danmu danmu, IDanmuImage imageWrapper, DanmuLayout layout, Rect danmuFinalBound) {
        // With no bound, or when the layout matches the image, the danmu always counts as visible.
        if (danmuFinalBound == null || !layout.isImageMayNotEqualLayout()) {
            danmu.inImageVisibleRect = true;
            return;
        }
        Rect realBound = DanmuConvertUtil.Companion.convertBound(imageWrapper, layout, danmuFinalBound);
        // The converted bound is widened by 5 px per side before the containment test, so
        // (10,10,100,100) becomes (5,5,105,105) and a danmu touching the edge still counts as
        // inside.
        realBound = new Rect(realBound.left - 5, realBound.top - 5, realBound.right + 5, realBound.bottom + 5);
        danmu.inImageVisibleRect = realBound.contains(danmu._rect);
    }

    /**
     * 计算弹幕在图片中的位置
     */
    private static PointF calculateDanmuPosition(Danmu danmu, IDanmuImage imageWrapper, DanmuLayout layout) {
        PointF point = new PointF();
        // A type-1 danmu at exactly (0,0) is centred in the layout. Any other danmu is mapped from
        // image to layout coordinates after its position is truncated to int.
        if (danmu.danmuType == 1 && Float.compare(danmu.xPosition, 0) == 0 && Float.compare(danmu.yPosition, 0) == 0) {
            point.x = (float) (layout.getWidth() / 2.0);
            point.y = (float) (layout.getHeight() / 2.0);
        }else {
            // 将区间坐标转成布局坐标，再根据弹幕的布局位置确定其布局坐标
            Point pointOnImage = DanmuConvertUtil.Companion.convertPoint(imageWrapper, layout,
                    new Point((int) danmu.xPosition, (int) danmu.yPosition));
            point.x = pointOnImage.x;
            point.y = pointOnImage.y;
        }
        return point;
    }

    /**
     * 计算显示长度，如果定义了气泡Id那么显示气泡宽度，否则显示边距宽度
     */
    private static int calculateDanmuWidth(Danmu danmu, int height, TextPaint paint) {
        // A shown avatar adds a square as wide as the line height.
        int bw = danmu.isAvatarShow() ? height : 0;
        float tw = paint.measureText(danmu.content);
        int w = 0;
        float padding = UIUtil.dpToPx(32f);
        DanmuBubbleEntity bubbleEntity = DanmuBubbleManager.INSTANCE.findBubble(danmu.bubbleId);
        // Without a usable bubble the width is avatar + 32 dp + text. With a bubble, the two parts
        // add up to varietyHeight * imageWidth / imageHeight, which is the bubble image scaled to
        // the variety height, plus the text.
        if (danmu.bubbleId <= 0 || bubbleEntity == null)
            w = (int) (bw + (padding + tw));
        else
            w = (int) (bw +
                    ((double) (float) (((double)(DanmuBubbleManager.INSTANCE.getVarietyHeight() *
                    bubbleEntity.stretchPosition)) / bubbleEntity.imageHeight + ((double)(DanmuBubbleManager.INSTANCE.getVarietyHeight() *
                    (bubbleEntity.imageWidth - bubbleEntity.stretchPosition))) / bubbleEntity.imageHeight) +
                    tw));
        // The sum is halved and then scaled. For example, avatar 0, padding 64 px and text 100 px
        // give 82, and a coefficient of 1.5 makes it 123.
        w /= 2;
        if (danmu.extendCoefficient > 0)
            w = (int) ((double) w * danmu.extendCoefficient);
        return w;
    }
}
