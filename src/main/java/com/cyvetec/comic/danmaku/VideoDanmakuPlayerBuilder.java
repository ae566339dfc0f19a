/*
 * Collects style and layout values into a VideoDanmakuConfig and builds a VideoDanmakuPlayer from
 * them, optionally adding a styled VideoDanmakuContainer to a given ViewGroup. The constructor
 * fills defaults from resources through the same public setters callers use, so later calls
 * overwrite them. Several setters store into config slots under other names, and the apply*
 * methods read those same slots back into the container's matching setter. For example,
 * setPaddingTop writes setHorizontalSpace, and applyPadding passes getHorizontalSpace to
 * setDanmakuPaddingTop. build() sets the global log flag, attaches the container if one is given,
 * then sets the data source and network interface.
 */
package com.cyvetec.comic.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.client.library.danmakuapi.net.data.DanmakuNetworkInterface;
import com.cyvetec.comic.danmaku.channel.IChannelSelector;
import com.cyvetec.comic.danmaku.speed.IDanmakuSpeed;

/**
 * 视频弹幕播放器构造类，它会构建{@link VideoDanmakuPlayer}实例，并设置相关属性
 * <p>
 * 具体使用如下：
 * <p>
 * 1.初始化，构造播放器
 * VideoDanmakuPlayer player = new VideoDanmakuPlayer.Builder(context)
 * .setNetInterface(...)
 * .setHorizontalSpace(...)
 * .setVerticalSpace(...)
 * .setPaddingLeft(...)
 * .build(...);
 * <p>
 * 2.视频开始
 * player.prepare();
 * <p>
 * 3.视频暂停
 * player.pause();
 * <p>
 * 4.视频恢复
 * player.resume();
 * <p>
 * 5.视频停止
 * player.stop();
 * <p>
 * 6.释放播放器
 * player.release();
 * <p>
 * 7.销毁播放器
 * player.destroy();
 * <p>
 * 8.其他，请参考{@link VideoDanmakuPlayer}
 */
public class VideoDanmakuPlayerBuilder {
    /**
     * Holds the application context so the builder does not keep an Activity. Views created in
     * createContainer use the container's own context instead.
     */
    private final Context context;
    /**
     * Holds every style value from the setters until createContainer copies them onto a container;
     * the config itself is never handed to the player.
     */
    private final VideoDanmakuConfig config;

    /**
     * Width, height and gravity stay 0 unless their setters run, and are then passed to
     * DanmakuUtils.createLayoutParams for a newly created container.
     */
    private int layoutWidth;
    private int layoutHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int layoutGravity;

    VideoDanmakuPlayerBuilder(Context context) {
        this.context = context.getApplicationContext();
        this.config = new VideoDanmakuConfig();

        applyDefaults();
    }

    private void applyDefaults() {
        // Defaults go through the public setters so they land in the same config slots that caller
        // overrides later replace. The vertical space of 0 makes applySpacing skip it, leaving the
        // container's own value.
        setDefaultBackground(DanmakuUtils.getDrawableValue(context, R.drawable.corners_danmaku_default))
                .setSelectedBackground(DanmakuUtils.getDrawableValue(context, R.drawable.corners_danmaku_selected))
                .setTextColor(Color.WHITE)
                .setSelectedTextColor(DanmakuUtils.getColorValue(context, R.color.danmaku_selected_text_color))

                .setPaddingTop(DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_default_padding_top))
                .setPaddingBottom(DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_default_padding_bottom))
                .setPaddingLeft(DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_default_padding_left))
                .setPaddingRight(DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_default_padding_right))
                .setHorizontalSpace(DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_default_horizontal_space))
                .setVerticalSpace(0)

                .setTextSize(DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_default_text_size))
                .setStrokeColor(Color.BLACK)
                .setStrokeWidth((float) DanmakuUtils.getDimensionPixels(context, R.dimen.danmaku_default_text_stroke_width));
    }

    /**
     * 设置网络请求相关接口
     *
     * @param netInterface 网络请求接口
     */
    public VideoDanmakuPlayerBuilder setNetInterface(DanmakuNetworkInterface netInterface) {
        config.setNetworkInterface(netInterface);
        return this;
    }

    /**
     * 设置弹幕顶部内边距
     *
     * @param space 内边距大小
     */
    public VideoDanmakuPlayerBuilder setPaddingTop(int space) {
        // Stored in the config's horizontal-space slot; applyPadding reads it back with
        // getHorizontalSpace and sends it to setDanmakuPaddingTop, only if it is above 0.
        config.setHorizontalSpace(space);
        return this;
    }

    /**
     * 设置弹幕左侧内边距
     *
     * @param space 内边距大小
     */
    public VideoDanmakuPlayerBuilder setPaddingLeft(int space) {
        // Stored in the vertical-space slot, which applyPadding sends to setDanmakuPaddingLeft
        // when above 0.
        config.setVerticalSpace(space);
        return this;
    }

    /**
     * 设置弹幕底部内边距
     *
     * @param paddingBottom 内边距大小
     */
    public VideoDanmakuPlayerBuilder setPaddingBottom(int paddingBottom) {
        // Stored in the padding-top slot, which applyPadding sends to setDanmakuPaddingBottom when
        // above 0.
        config.setPaddingTop(paddingBottom);
        return this;
    }

    /**
     * 设置弹幕右侧内边距
     *
     * @param paddingRight 内边距大小
     */
    public VideoDanmakuPlayerBuilder setPaddingRight(int paddingRight) {
        // Stored in the padding-left slot, which applyPadding sends to setDanmakuPaddingRight when
        // above 0.
        config.setPaddingLeft(paddingRight);
        return this;
    }

    /**
     * 设置弹幕默认状态下的背景
     *
     * @param drawable 背景图
     */
    public VideoDanmakuPlayerBuilder setDefaultBackground(Drawable drawable) {
        config.setDefaultBackground(drawable);
        return this;
    }

    /**
     * 设置弹幕选择状态下的背景
     *
     * @param drawable 背景图
     */
    public VideoDanmakuPlayerBuilder setSelectedBackground(Drawable drawable) {
        config.setSelectedBackground(drawable);
        return this;
    }

    /**
     * 设置弹幕播放速度策略
     *
     * @param speed 播放速度策略方法
     */
    public VideoDanmakuPlayerBuilder setSpeed(IDanmakuSpeed speed) {
        config.setSpeed(speed);
        return this;
    }

    /**
     * 设置弹幕选择下落通道策略
     *
     * @param selector 弹幕通道选择策略方法
     */
    public VideoDanmakuPlayerBuilder setChannelSelector(IChannelSelector selector) {
        config.setChannelSelector(selector);
        return this;
    }

    /**
     * 设置弹幕在容器中水平方向上的间隔
     *
     * @param space 水平间隔
     */
    public VideoDanmakuPlayerBuilder setHorizontalSpace(int space) {
        // Stored in the default-text-color slot; applySpacing sends it to
        // setDanmakuHorizontalSpace only when above 0.
        config.setDefaultTextColor(space);
        return this;
    }

    /**
     * 设置弹幕在容器中垂直方向上的间隔，默认情况下它为0
     *
     * @param space 垂直间隔
     */
    public VideoDanmakuPlayerBuilder setVerticalSpace(int space) {
        // Stored in the selected-text-color slot; applySpacing applies it as vertical space only
        // when above 0, so the default 0 is never sent.
        config.setSelectedTextColor(space);
        return this;
    }

    /**
     * 设置弹幕默认状态下的文本颜色
     *
     * @param color 文本颜色
     */
    public VideoDanmakuPlayerBuilder setTextColor(int color) {
        // Stored in the padding-right slot; applyTextStyle applies it when it is non-zero.
        // Color.WHITE is -1, so it is applied, while a fully transparent 0 is skipped.
        config.setPaddingRight(color);
        return this;
    }

    /**
     * 设置弹幕选择状态下的文本颜色
     *
     * @param color 文本颜色
     */
    public VideoDanmakuPlayerBuilder setSelectedTextColor(int color) {
        // Stored in the padding-bottom slot and applied as the selected text color when non-zero.
        config.setPaddingBottom(color);
        return this;
    }

    /**
     * 设置弹幕文本大小
     *
     * @param textSize 文本大小
     */
    public VideoDanmakuPlayerBuilder setTextSize(float textSize) {
        // Applied only if its int truncation is above 0; for example, 0.5f truncates to 0 and is
        // ignored.
        config.setTextSize(textSize);
        return this;
    }

    /**
     * 设置弹幕文本描边样式的宽度
     *
     * @param width 描边宽度
     */
    public VideoDanmakuPlayerBuilder setStrokeWidth(float width) {
        config.setStrokeWidth(width);
        return this;
    }

    /**
     * 设置弹幕文本描边样式的颜色
     *
     * @param color 描边颜色
     */
    public VideoDanmakuPlayerBuilder setStrokeColor(int color) {
        config.setStrokeColor(color);
        return this;
    }

    /**
     * 设置弹幕容器宽度
     *
     * @param width 弹幕容器宽度
     */
    public VideoDanmakuPlayerBuilder setLayoutWidth(int width) {
        this.layoutWidth = width;
        return this;
    }

    /**
     * 设置弹幕容器高度
     *
     * @param height 弹幕容器高度
     */
    public VideoDanmakuPlayerBuilder setLayoutHeight(int height) {
        this.layoutHeight = height;
        return this;
    }

    /**
     * 设置弹幕容器在父布局中的位置
     *
     * @param gravity 父布局排列方式
     */
    public VideoDanmakuPlayerBuilder setLayoutGravity(int gravity) {
        // Passed as the gravity argument of createLayoutParams; it reaches only containers this
        // builder creates, not reused ones.
        this.layoutGravity = gravity;

        return this;
    }

    /**
     * 构建弹幕播放器
     *
     * @return 弹幕播放器
     */
    public VideoDanmakuPlayer build() {
        // Builds without a container and so without a render; attachContainer must be called
        // afterwards for anything to be drawn.
        return build(null, -1);
    }

    /**
     * 构建弹幕播放器
     *
     * @param container 指定的容器，如果指定的话，会从容器中发现或创建一个合适的子视图来渲染弹幕，否则不会
     * @param index     添加视图到容器指定索引位置，小于0则添加到末尾
     * @return 弹幕播放器
     */
    public VideoDanmakuPlayer build(final ViewGroup container, final int index) {
        VideoDanmakuPlayer player = new VideoDanmakuPlayer();
        // setLogEnabled is static, so each build resets the logging flag for every player. It runs
        // before attachContainer so that setRender's debug monitor and the assertions see the new
        // value.
        VideoDanmakuPlayer.setLogEnabled(config.isDebugEnabled());

        if (container != null) {
            attachContainer(player, container, index);
        }

        // The data source is set only when the config title is non-empty; otherwise the caller
        // must call setDataSource before prepare.
        if (!TextUtils.isEmpty(config.getTitle())) {
            player.setDataSource(config.getTitle());
        }

        // init runs on every build, even when no network interface was set in the config.
        player.init(config.getNetworkInterface());

        return player;
    }

    private VideoDanmakuContainer createContainer(ViewGroup container, int index) {
        VideoDanmakuContainer view;
        // An existing tagged child is reused as is: its layout params and position are kept, and
        // index is ignored.
        View child = container.findViewWithTag("danmaku_rend_view_tag");
        if (child instanceof VideoDanmakuContainer) {
            view = (VideoDanmakuContainer) child;
        } else {
            view = new VideoDanmakuContainer(container.getContext());
            view.setTag("danmaku_rend_view_tag");
            view.setLayoutParams(createLayoutParams(container));
            // A negative index, such as the -1 used by build() and the two-argument
            // attachContainer, appends the view at the end.
            if (index >= 0) {
                container.addView(view, index);
            } else {
                container.addView(view);
            }
        }

        int left = paddingLeft > 0 ? paddingLeft : 0;
        int top = paddingTop > 0 ? paddingTop : 0;
        int right = paddingRight > 0 ? paddingRight : 0;
        int bottom = paddingBottom > 0 ? paddingBottom : 0;
        view.setPadding(left, top, right, bottom);

        // Styles are applied to both new and reused views, so attaching again re-applies the
        // builder's current config.
        applyBackgrounds(view);
        applyTextStyle(view);
        applySpacing(view);
        applyPadding(view);

        // The speed and channel selector are passed only when set; a null leaves the container's
        // own strategy in place.
        final IDanmakuSpeed speed = config.getSpeed();
        if (speed != null) {
            view.setDanmakuSpeed(speed);
        }

        final IChannelSelector selector = config.getChannelSelector();
        if (selector != null) {
            view.setChannelSelector(selector);
        }

        return view;
    }

    /**
     * 给VideoDanmakuPlayer播放器注入容器，请在build方法没有传递容器时调用该方法
     * <p>
     * 另外注意此时需要提供VideoDanmakuPlayer播放器，否则不会有任何效果
     *
     * @param player    播放器
     * @param container 容器
     * @param index     添加视图到容器指定索引位置，小于0则添加到末尾
     */
    public void attachContainer(VideoDanmakuPlayer player, ViewGroup container, int index) {
        // With a null player or container, nothing is created or attached.
        if (player != null && container != null) {
            player.setRender(createContainer(container, index));
        }
    }

    /**
     * 给VideoDanmakuPlayer播放器注入容器，请在build方法没有传递容器时调用该方法
     * <p>
     * 另外注意此时需要提供VideoDanmakuPlayer播放器，否则不会有任何效果
     *
     * @param player    播放器
     * @param container 容器
     */
    public void attachContainer(VideoDanmakuPlayer player, ViewGroup container) {
        if (player != null && container != null) {
            player.setRender(createContainer(container, -1));
        }
    }

    /**
     * Uses the builder's width, height and gravity to make layout params matched to the container
     * through DanmakuUtils.
     */
    private ViewGroup.MarginLayoutParams createLayoutParams(ViewGroup container) {
        ViewGroup.MarginLayoutParams lp = DanmakuUtils.createLayoutParams(container, layoutWidth, layoutHeight, layoutGravity);
        lp.leftMargin = marginLeft;
        lp.rightMargin = marginRight;
        lp.topMargin = marginTop;
        lp.bottomMargin = marginBottom;

        return lp;
    }

    private void applyBackgrounds(VideoDanmakuContainer container) {
        // A null background in the config leaves the container's own drawable; applyDefaults sets
        // both from resources.
        if (config.getDefaultBackground() != null) {
            container.setDanmakuDefaultBackground(config.getDefaultBackground());
        }
        if (config.getSelectedBackground() != null) {
            container.setDanmakuSelectedBackground(config.getSelectedBackground());
        }
    }

    private void applyTextStyle(VideoDanmakuContainer container) {
        if (config.getPaddingRight() != 0) {
            container.setDefaultTextColor(config.getPaddingRight());
        }
        if (config.getPaddingBottom() != 0) {
            container.setDanmakuSelectedTextColor(config.getPaddingBottom());
        }
        if ((int) config.getTextSize() > 0) {
            container.setDanmakuTextSize(config.getTextSize());
        }
        if ((int) config.getStrokeWidth() > 0) {
            container.setDanmakuTextStrokeWidth(config.getStrokeWidth());
        }
        // Colors are signed ints, so only a stored color of 0 is skipped here.
        if (config.getStrokeColor() != 0) {
            container.setDanmakuTextStrokeColor(config.getStrokeColor());
        }
    }

    private void applySpacing(VideoDanmakuContainer container) {
        if (config.getDefaultTextColor() > 0) {
            container.setDanmakuHorizontalSpace(config.getDefaultTextColor());
        }

        if (config.getSelectedTextColor() > 0) {
            container.setDanmakuVerticalSpace(config.getSelectedTextColor());
        }
    }

    private void applyPadding(VideoDanmakuContainer container) {
        if (config.getVerticalSpace() > 0) {
            container.setDanmakuPaddingLeft(config.getVerticalSpace());
        }
        if (config.getPaddingLeft() > 0) {
            container.setDanmakuPaddingRight(config.getPaddingLeft());
        }
        if (config.getHorizontalSpace() > 0) {
            container.setDanmakuPaddingTop(config.getHorizontalSpace());
        }
        if (config.getPaddingTop() > 0) {
            container.setDanmakuPaddingBottom(config.getPaddingTop());
        }
    }

    /**
     * 设置弹幕播放速度的缩放比例
     *
     * @param scaleSpeed 缩放比例
     */
    public void setScaleSpeed(float scaleSpeed) {
        // Scales the speed strategy held in the config, which createContainer also handed to the
        // container through setDanmakuSpeed.
        config.getSpeed().setScale(scaleSpeed);
    }
}
