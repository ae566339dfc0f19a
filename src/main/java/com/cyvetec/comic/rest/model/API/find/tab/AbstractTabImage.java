/*
 * Base model for a tab image that is bound from JSON and handed to SlidingTabLayout through its
 * Image interface. It supplies the display size, whether the image animates, the repeat count and
 * the image biz type. Subclasses choose which URL to show and may override the height or the
 * animation flag. Played state is not kept: hasPlayed always returns false and setPlayed does
 * nothing.
 */
package com.cyvetec.comic.rest.model.API.find.tab;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.model.comment.R;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public abstract class AbstractTabImage implements IKeepWholeClass, SlidingTabLayout.Image {
    /**
     * Display height in pixels taken from the 24dp dimension. Subclasses can declare their own
     * HEIGHT and override displayHeight to change it.
     */
    protected static final int HEIGHT = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_24dp);
    protected static final int IMAGE_TYPE_GIF = 1;
    protected static final int IMAGE_TYPE_STATIC = 2;
    protected static final int IMAGE_TYPE_WEBP = 3;
    @SerializedName("first_image_url")
    protected String firstImage;

    @SerializedName("height")
    protected int height;

    @SerializedName("image_url")
    protected String image;

    @SerializedName("image_type")
    protected int imageType;

    @SerializedName("play_cycles")
    protected int repeatCounts;

    @SerializedName("width")
    protected int width;

    @Override
    public String bizType() {
        return ImageBizTypeUtils.buildImageBizType("recmd2", "sliding_tab_layout");
    }

    /**
     * @see SlidingTabLayout.Image#displayHeight()
     */
    @Override
    public int displayHeight() {
        return HEIGHT;
    }

    /**
     * @see SlidingTabLayout.Image#displayWidth()
     */
    @Override
    public int displayWidth() {
        // Without both JSON dimensions the aspect ratio is unknown, so a quarter-screen width is
        // used instead; this also avoids dividing by a zero height.
        if (width == 0 || height == 0) {
            return ImageWidth.QUARTER_SCREEN.getWidth();
        }

        // Scales the width to the display height while keeping the aspect ratio. For example, a
        // 200x100 image with displayHeight() 72 gives 200*72/100 = 144. Integer division rounds
        // the result down.
        return width * displayHeight() / height;
    }

    /**
     * @see SlidingTabLayout.Image#hasPlaceHolder()
     */
    @Override
    public boolean hasPlaceHolder() {
        return false;
    }

    /**
     * @see SlidingTabLayout.Image#hasPlayed()
     */
    @Override
    public boolean hasPlayed() {
        return false;
    }

    /**
     * @see SlidingTabLayout.Image#isDynamic()
     */
    @Override
    public boolean isDynamic() {
        // Types 1 and 3 count as animated; type 2 and any other value are treated as static.
        return imageType == IMAGE_TYPE_GIF || imageType == IMAGE_TYPE_WEBP;
    }

    /**
     * @see SlidingTabLayout.Image#repeatTime()
     */
    @Override
    public int repeatTime() {
        return repeatCounts;
    }

    /**
     * @see SlidingTabLayout.Image#setPlayed(boolean)
     */
    @Override
    public void setPlayed(boolean played) {
        // nothing
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return "AbstractTabImage{" +
                "image='" + image + '\'' +
                ", firstImage='" + firstImage + '\'' +
                ", imageType=" + imageType +
                ", width=" + width +
                ", height=" + height +
                ", repeatCounts=" + repeatCounts +
                '}';
    }
}
