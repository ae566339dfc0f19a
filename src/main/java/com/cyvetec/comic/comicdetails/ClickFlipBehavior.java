/*
 * Decides when the reader should show a click-to-flip hint. updateComicDetail derives a click
 * threshold from the scaled height of the images from the start position to the end. countClick
 * counts taps, and shouldShowFlipEffect compares the count with the threshold. After consumeEffect
 * the hint stays off until reset, which updateComicDetail calls each time it recomputes.
 */
package com.cyvetec.comic.comicdetails;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;

/**
 * 漫画详情页点击翻页效果工具
 */
public class ClickFlipBehavior {
    public static final String TAG = "ClickFlipBehavior";
    /**
     * 点击计数器，每次触发点击事件+1
     */
    private int clickCount = 0;

    /**
     * 翻页界线点击次数
     */
    private int flipThreshold;


    private int yemanDividerHeight;

    /**
     * 是否消费了引导特效
     */
    private boolean effectConsumed;



    /**
     * 根据漫画信息，计算翻页效果引导的临界点击次数
     *
     * 临界点击次数 = 从跳转位置到页尾的漫画图总高度 / 列表高度 * 云控比例
     * 注意：夜漫每张图之间有分割线，计算时需要把分割线计算进去。
     */
    public void updateComicDetail(int listViewWidth, int listViewHeight, ComicDetailResponse comicDetail, int position) {
        if (comicDetail == null || comicDetail.getImageInfos() == null || comicDetail.getImageInfos().length == 0) {
            return;
        }

        //如果同一个漫画，则不需要重复计算
        if (isDataValid && this.comicDetail != null && this.comicDetail.getId() == comicDetail.getId() && Utility.size(this.comicDetail.getImageInfos()) == Utility.size(comicDetail.getImageInfos()) && position == 0) {
            if (LogUtil.isEnabled) {
                LogUtil.logTagged(TAG, " same comic id&skip is 0");
            }
            return;
        }

        reset();

        this.comicDetail = comicDetail;


        ComicDetailImageInfo[] imageInfos = comicDetail.getImageInfos();

        float totalYPX = 0f;

        int dividerHeight = 0;


        // 1: 夜漫
        if (comicDetail.getComicType() == 1) {
            dividerHeight = yemanDividerHeight;
        }

        int index = 0;
        boolean hasInvalidImage = false;
        for (ComicDetailImageInfo imageInfo : imageInfos) {
            if (imageInfo == null || imageInfo.getWidth() == 0) {
                hasInvalidImage = true;
                break;
            }

            // Each image is scaled to the list width. Example: in a list 1080 px wide, an 800x2400
            // image becomes 3240 px tall. With five such images and position 2, the last three add
            // 9720 px, plus one divider each for comic type 1.
            float imageHeight = imageInfo.getHeight() * listViewWidth * 1.0f / imageInfo.getWidth();
            if (index >= position) {
                totalYPX += imageHeight + dividerHeight;
            }

            index++;
        }

        // A null or zero-width image stops the loop and marks the data invalid, so no hint is
        // shown even though a threshold is still computed from the partial sum.
        isDataValid = !hasInvalidImage;

        // Continuing the example with list height 1920 and percent 0.8: 9720 / 1920 * 0.8 = 4.05,
        // truncated to 4 clicks.
        flipThreshold = (int) (totalYPX / listViewHeight * getClickFlipPercent());
        if (LogUtil.isEnabled) {
            LogUtil.logTagged(TAG, String.format("边界判定点击次数为：%d,跳转Pos=%d,数据有效性=%s", flipThreshold, position, isDataValid));
        }
    }

    private boolean isDataValid;
    private ComicDetailResponse comicDetail;


    public void countClick() {
        clickCount++;
    }

    /**
     * Also clears consumption, so a recompute re-arms the hint.
     */
    public void reset() {
        clickCount = 0;
        isDataValid = false;
        flipThreshold = 0;
        effectConsumed = false;
        comicDetail = null;
    }


    /**
     * 显示点击翻页效果的条件
     *
     * 数据有效
     * 未消费过点击效果
     * 点击次数达到临界值
     */
    public boolean shouldShowFlipEffect() {
        return isDataValid && !effectConsumed && flipThreshold > 0 && clickCount >= flipThreshold;
    }

    public ClickFlipBehavior() {
        yemanDividerHeight = UIUtil.getDimensionPixelSizeById(R.dimen.comic_detail_yeman_divider);
    }

    /**
     * 标志点击效果已经被消费
     * 消费的标志为 effectConsumed = true
     */
    public void consumeEffect() {
        if (LogUtil.isEnabled) {
            LogUtil.logErrorTagged(TAG, "点按用户，消费一次点击效果");
        }
        effectConsumed = true;
    }


    /**
     * Returns 0 when the service is absent or the value fails to parse as a float. That makes the
     * threshold 0, which shouldShowFlipEffect rejects.
     */
    private float getClickFlipPercent() {
        ICloudConfigService service = ARouter.getInstance().navigation(ICloudConfigService.class);
        if (service != null) {
            String percent = service.getString("clickFlipBehaviorPercent");
            try {
                return Float.valueOf(percent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0f;
    }
}
