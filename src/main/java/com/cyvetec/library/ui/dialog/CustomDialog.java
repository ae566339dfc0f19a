/*
 * Dialog whose body is a single content view, either inflated from a layout id or passed in, then
 * sized and placed through its window's attributes. Each window change follows the same steps on
 * the window captured at construction: read the attributes, edit them, write them back. Lookups,
 * click listeners and text setters all search the content view by id and ignore ids that are
 * absent. The nested Builder creates the dialog as soon as a static factory runs, forwards
 * settings to it, and shows it in build(); after Builder.dismiss its methods do nothing.
 */
package com.cyvetec.library.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.ui.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class CustomDialog extends BaseDialog {
    /**
     * dialog的contentView
     */
    protected View contentView;
    /**
     * dialog的宿主view
     */
    private Window window = getWindow();

    /**
     * 通过layout id制作dialog
     *
     * @param context  context
     * @param layoutId layout id
     */
    public CustomDialog(Context context, int layoutId) {
        // Inflating with a null parent drops the layout root's own layout params; the delegated
        // constructor then forces MATCH_PARENT width and WRAP_CONTENT height anyway.
        this(context, LayoutInflater.from(context).inflate(layoutId, null));
    }

    /**
     * 通过view制作dialog
     *
     * @param context     context
     * @param contentView contentView
     */
    public CustomDialog(Context context, View contentView) {
        // The window field is initialised from getWindow() after the superclass constructor
        // returns, so every window call below already has a live Window.
        super(context, R.style.AppTheme_CustomDialog);
        this.contentView = contentView;
        setContentView(contentView);
        setGravity(Gravity.CENTER);
        // The attribute object is edited here and takes effect only once passed back through
        // setWindowParams. The window fills the screen width and its height follows the content.
        WindowManager.LayoutParams params = getWindowParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWindowParams(params);
    }

    /**
     * 通过view制作dialog
     *
     * @param context    context
     * @param contentView contentView
     * @param params     params
     */
    private CustomDialog(Context context, View contentView, ViewGroup.LayoutParams params) {
        super(context, R.style.AppTheme_CustomDialog);
        this.contentView = contentView;
        // Width and height are copied from the caller's params. For example, a width of 300 with
        // WRAP_CONTENT height gives a window 300 pixels wide whose height follows the content.
        setContentView(contentView, params);
        WindowManager.LayoutParams lp = getWindowParams();
        lp.width = params.width;
        lp.height = params.height;
        // Full-screen handling needs the Activity itself. A Context that only wraps an Activity
        // skips it, even though BaseDialog can still find the owner.
        if (context instanceof Activity) {
            applyStatusBarTransparency(((Activity) context));
        }
        setWindowParams(lp);
        setGravity(Gravity.CENTER);
    }

    private void applyStatusBarTransparency(Activity activity) {
        // Only a full-screen host gets the extra flags, so a dialog over a normal Activity keeps
        // the standard status-bar layout.
        if (!ActivityUtils.isFullScreen(activity)) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Runs after setContentView, so contentView already has parents. Clearing their
        // fitsSystemWindows leaves contentView as the only view that pads for the system bars.
        clearParentFitsSystemWindows();
        //让contentView适应系统窗口(状态栏和导航栏)
        contentView.setFitsSystemWindows(true);
    }

    /**
     * 获取window的layout参数
     *
     * @return WindowManager.LayoutParams
     */
    private WindowManager.LayoutParams getWindowParams() {
        // Returns the window's attribute object; callers edit it and pass it to setWindowParams
        // for the change to apply.
        return window.getAttributes();
    }

    /**
     * 设置window的layout参数
     *
     * @param params 设置layout参数
     */
    protected void setWindowParams(WindowManager.LayoutParams params) {
        window.setAttributes(params);
    }

    /**
     * 设置控件显示位置
     *
     * @param gravity {@link Gravity}
     */
    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    public void setWindowAnimations(int resId) {
        window.setWindowAnimations(resId);
    }

    /**
     * 设置空间点击事件
     *
     * @param resourceId       控件ID
     * @param onClickListener {@link View.OnClickListener}
     */
    public void setDialogClickListener(int resourceId, View.OnClickListener onClickListener) {
        // A listener for a missing id is dropped silently. A null listener is passed through to
        // the view and clears any listener it already has.
        if (contentView != null) {
            View view = contentView.findViewById(resourceId);
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 设置控件点击事件
     *
     * @param resourceId       控件ID
     * @param onClickListener {@link DialogInterface.OnClickListener}
     */
    public void setDialogClickListener(int resourceId, final DialogInterface.OnClickListener onClickListener) {
        if (contentView != null) {
            View view = contentView.findViewById(resourceId);
            if (view != null) {
                // Unlike the View variant, a null listener leaves whatever listener the view
                // already has.
                if (onClickListener != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When TeenageAspect.isClickAllowed returns true the click stops here,
                            // before the tracking hooks or the listener run.
                            if (TeenageAspect.isClickAllowed(v)) return;
                            TrackAspect.onViewClickBefore(v);
                            // The dialog itself is passed as the DialogInterface, with 0 as the
                            // which argument whichever view was clicked.
                            onClickListener.onClick(CustomDialog.this, 0);
                            TrackAspect.onViewClickAfter(v);
                        }
                    });

                }
            }
        }
    }


    /**
     * 设置文字
     *
     * @param resourceId 控件ID
     * @param text       文字内容
     */
    public void setText(int resourceId, String text) {
        if (contentView != null) {
            View view = contentView.findViewById(resourceId);
            // A missing id, or any view that is not a TextView, is ignored.
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(text);
            }
        }
    }

    /**
     * 查找控件
     *
     * @param resourceId 控件ID
     * @return View
     */
    public View findView(int resourceId) {
        return contentView != null ? contentView.findViewById(resourceId) : null;
    }

    /**
     * 让contentView的所有父布局不再适应系统窗口
     */
    public final void clearParentFitsSystemWindows() {
        // Walks up one ancestor at a time and stops when ViewUtil.getParentGroup returns null.
        for (ViewGroup group = ViewUtil.getParentGroup(contentView); group != null; group = ViewUtil.getParentGroup(group)) {
            group.setFitsSystemWindows(false);
        }
    }

    /**
     * The dialog already exists once a static factory returns. Each setter forwards to it and
     * returns this for chaining, and every method tolerates the null that dismiss leaves behind.
     */
    public static class Builder {
        protected CustomDialog dialog;

        /**
         * 创建Builder
         *
         * @param context  context
         * @param layoutId layout id
         * @return {@link Builder}
         */
        public static Builder createWithId(Context context, int layoutId) {
            // With no listener, the anonymous subclass falls back to the default back handling.
            return createWithListener(context, layoutId, null);
        }

        /**
         * 创建Builder
         *
         * @param context           context
         * @param layoutId          layout id
         * @param backPressListener {@link BackPressedListener}
         * @return {@link Builder}
         */
        public static Builder createWithListener(Context context, int layoutId, final BackPressedListener backPressListener) {
            Builder builder = new Builder();
            builder.dialog = new CustomDialog(context, layoutId) {
                @Override
                public void onBackPressed() {
                    // With a listener set, back cancels only when interceptBackPress returns true;
                    // false leaves the dialog open and consumes the press.
                    if (backPressListener != null) {
                        if (backPressListener.interceptBackPress()) {
                            cancel();
                        }
                    } else {
                        super.onBackPressed();
                    }
                }
            };
            return builder;
        }

        public static Builder createWithLayout(Context context, View contentView, ViewGroup.LayoutParams params) {
            if (params == null) {
                // Falls back to the params already attached to contentView. When both are null,
                // the constructor that sets MATCH_PARENT width and WRAP_CONTENT height is used
                // instead.
                params = contentView.getLayoutParams();
            }
            Builder builder = new Builder();
            if (params != null) {
                builder.dialog = new CustomDialog(context, contentView, params);
            } else {
                builder.dialog = new CustomDialog(context, contentView);
            }
            return builder;
        }

        /**
         * Protected so that instances come from the static factories, and each of them assigns
         * dialog before returning.
         */
        protected Builder() {
        }

        /**
         * 设置控件点击事件
         *
         * @param resourceId       控件ID
         * @param onClickListener {@link View.OnClickListener}
         * @return {@link Builder}
         */
        public Builder setDialogClickListener(int resourceId, View.OnClickListener onClickListener) {
            if (dialog == null) {
                return this;
            }
            dialog.setDialogClickListener(resourceId, onClickListener);
            return this;
        }

        /**
         * 设置控件点击事件
         *
         * @param resourceId       控件ID
         * @param onClickListener  {@link DialogInterface.OnClickListener}
         * @return {@link Builder}
         */
        public Builder setDialogClickListener(int resourceId, DialogInterface.OnClickListener onClickListener) {
            if (dialog == null) {
                return this;
            }
            dialog.setDialogClickListener(resourceId, onClickListener);
            return this;
        }

        /**
         * 设置背景是否可点击
         *
         * @param isCanceled true：可点击关闭
         * @return {@link Builder}
         */
        public Builder setCanceledOnTouchOutside(boolean isCanceled) {
            if (dialog == null) {
                return this;
            }
            dialog.setCanceledOnTouchOutside(isCanceled);
            return this;
        }

        /**
         * 设置控件显示位置
         *
         * @param gravity {@link Gravity}
         * @return {@link Builder}
         */
        public Builder setGravity(int gravity) {
            if (dialog == null) {
                return this;
            }
            dialog.setGravity(gravity);
            return this;
        }

        /**
         * 设置控件显示动画
         *
         * @param resId 动画
         * @return {@link Builder}
         */
        public Builder setWindowAnimations(int resId) {
            if (dialog == null) {
                return this;
            }
            dialog.setWindowAnimations(resId);
            return this;
        }

        /**
         * 监听显示事件
         *
         * @param onShowListener showListener
         * @return {@link Builder}
         */
        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            if (dialog != null) {
                dialog.setOnShowListener(onShowListener);
            }
            return this;
        }

        /**
         * 设置消失监听
         *
         * @param dismissListener {@link android.content.DialogInterface.OnDismissListener}
         * @return {@link Builder}
         */
        public Builder setOnDismissListener(OnDismissListener dismissListener) {
            if (dialog != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return this;
        }

        /**
         * 设置取消监听
         *
         * @param cancelListener {@link DialogInterface.OnCancelListener}
         * @return {@link Builder}
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            if (dialog == null) {
                return this;
            }
            dialog.setOnCancelListener(cancelListener);
            return this;
        }

        /**
         * 设置背景透明
         *
         * @return {@link Builder}
         */
        public Builder setTransparent() {
            if (dialog != null) {
                WindowManager.LayoutParams params = dialog.getWindowParams();
                // A dim amount of 0 removes the darkening behind the dialog, and an alpha of 1
                // keeps the dialog window fully opaque.
                params.dimAmount = 0.0f;
                params.alpha = 1.0f;
                dialog.setWindowParams(params);
            }
            return this;
        }

        /**
         * 查找控件
         *
         * @param resourceId 控件ID
         * @return View
         */
        public View findView(int resourceId) {
            if (dialog == null) {
                return null;
            }
            return dialog.findView(resourceId);
        }

        /**
         * 设置文字
         *
         * @param resourceId 控件ID
         * @param text       文字
         * @return {@link Builder}
         */
        public Builder setText(int resourceId, String text) {
            if (dialog == null) {
                return this;
            }
            dialog.setText(resourceId, text);
            return this;
        }

        /**
         * 生成dialog并显示
         *
         * @return {@link CustomDialog}
         */
        public CustomDialog build() {
            if (dialog != null) {
                // Nothing is created here, because the factory already made the dialog. After
                // dismiss this returns null and shows nothing.
                dialog.show();
            }
            return dialog;
        }

        /**
         * dialog消失
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
                // Dropping the reference makes every later Builder call a no-op, so one builder
                // cannot show a dismissed dialog again.
                dialog = null;
            }
        }
    }

    /**
     * 拦截返回时间
     */
    public interface BackPressedListener {
        /**
         * true,cancel dialog
         *
         * @return boolean
         */
        boolean interceptBackPress();
    }
}
