package com.cyvetec.library.businessbase.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.ui.toast.KKToast;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;
import java.util.Locale;

/**
 * 业务层通用 UI 工具：资源读取、尺寸换算、Toast、View 尺寸/边距/背景、数字格式化、防连点。
 */
public class UIUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static long lastClickTime;

    private UIUtil() {
    }

    // ---------------------------------------------------------------- resources

    private static Resources res() {
        return Global.getResources();
    }

    public static String getStringById(int resId) {
        return getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        Resources resources = res();
        if (resources == null) {
            return "";
        }
        return formatArgs == null || formatArgs.length == 0 ? resources.getString(resId) : resources.getString(resId, formatArgs);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String formatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static int getColorById(int colorId) {
        Resources resources = res();
        return resources == null ? 0 : resources.getColor(colorId);
    }

    public static int getColor(int colorId) {
        return getColorById(colorId);
    }

    public static Drawable getDrawableById(int drawableId) {
        Resources resources = res();
        return resources == null ? null : resources.getDrawable(drawableId);
    }

    public static Drawable getDrawable(int drawableId) {
        return getDrawableById(drawableId);
    }

    public static int getDimensionPixelSizeById(int dimenId) {
        Resources resources = res();
        return resources == null ? 0 : resources.getDimensionPixelSize(dimenId);
    }

    public static int getDimensionPixelSize(int dimenId) {
        return getDimensionPixelSizeById(dimenId);
    }

    public static int dimens(int dimenId) {
        return getDimensionPixelSizeById(dimenId);
    }

    public static float getDimension(int dimenId) {
        Resources resources = res();
        return resources == null ? 0f : resources.getDimension(dimenId);
    }

    public static int getInteger(int integerId) {
        Resources resources = res();
        return resources == null ? 0 : resources.getInteger(integerId);
    }

    public static int getIntegerById(int integerId) {
        return getInteger(integerId);
    }

    public static Uri getResourceUri(Context context, int resId) {
        Context ctx = context == null ? Global.getContext() : context;
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(ctx.getPackageName()).path(String.valueOf(resId)).build();
    }

    public static Uri getAssetUri(String name) {
        return Uri.parse("asset:///" + name);
    }

    public static View inflateLayout(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * 两张图按 [state] 切换：带该状态时显示 [stateDrawableId]，否则 [normalDrawableId]
     */
    public static Drawable createStateDrawable(int normalDrawableId, int stateDrawableId, int state) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{state}, getDrawableById(stateDrawableId));
        drawable.addState(new int[]{}, getDrawableById(normalDrawableId));
        return drawable;
    }

    // ---------------------------------------------------------------- screen & size

    public static float getDensity() {
        Resources resources = res();
        return resources == null ? 2f : resources.getDisplayMetrics().density;
    }

    public static int getDensityDpi() {
        Resources resources = res();
        return resources == null ? 320 : resources.getDisplayMetrics().densityDpi;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * getDensity());
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context context, float dp) {
        float density = context == null ? getDensity() : context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int pxToDp(float px) {
        return Math.round(px / getDensity());
    }

    public static int sp2px(float sp) {
        Resources resources = res();
        float scaled = resources == null ? getDensity() : resources.getDisplayMetrics().scaledDensity;
        return Math.round(sp * scaled);
    }

    public static int getScreenWidth(Context context) {
        Context ctx = context == null ? Global.getContext() : context;
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Context ctx = context == null ? Global.getContext() : context;
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getOrientation(Context context) {
        return context == null ? Configuration.ORIENTATION_PORTRAIT : context.getResources().getConfiguration().orientation;
    }

    public static int[] getViewLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    public static float measureTextWidth(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return 0f;
        }
        return textView.getPaint().measureText(textView.getText().toString());
    }

    public static float calculateTextWidth(TextView textView) {
        return measureTextWidth(textView);
    }

    /**
     * 读取本地或网络视频的宽高，竖拍（旋转 90/270）的宽高互换；读不到时为 {0, 0}
     */
    public static int[] getVideoSize(String path, boolean isNetwork) {
        int[] size = new int[2];
        if (TextUtils.isEmpty(path)) {
            return size;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isNetwork) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            boolean swap = rotation == 90 || rotation == 270;
            size[0] = swap ? height : width;
            size[1] = swap ? width : height;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        return size;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- view

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibilityForViews(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            setViewVisibility(view, visibility);
        }
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setViewWidth(View view, int width) {
        setViewWidthAndHeight(view, width, Integer.MIN_VALUE);
    }

    public static void setViewHeight(View view, int height) {
        setViewWidthAndHeight(view, Integer.MIN_VALUE, height);
    }

    public static void setViewSize(View view, int width, int height) {
        setViewWidthAndHeight(view, width, height);
    }

    /**
     * Integer.MIN_VALUE 表示该边不改
     */
    public static void setViewWidthAndHeight(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != Integer.MIN_VALUE) {
            lp.width = width;
        }
        if (height != Integer.MIN_VALUE) {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    private static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != Integer.MIN_VALUE) lp.leftMargin = left;
        if (top != Integer.MIN_VALUE) lp.topMargin = top;
        if (right != Integer.MIN_VALUE) lp.rightMargin = right;
        if (bottom != Integer.MIN_VALUE) lp.bottomMargin = bottom;
        view.setLayoutParams(lp);
    }

    public static void setViewLeftMargin(View view, int margin) {
        setMargins(view, margin, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void setViewTopMargin(View view, int margin) {
        setMargins(view, Integer.MIN_VALUE, margin, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public static void setViewRightMargin(View view, int margin) {
        setMargins(view, Integer.MIN_VALUE, Integer.MIN_VALUE, margin, Integer.MIN_VALUE);
    }

    public static void setViewBottomMargin(View view, int margin) {
        setMargins(view, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, margin);
    }

    public static void setPadding(View view, int padding) {
        if (view != null) {
            view.setPadding(padding, padding, padding, padding);
        }
    }

    public static void setViewTopPadding(View view, int top) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setViewRightPadding(View view, int right) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), right, view.getPaddingBottom());
        }
    }

    public static void setViewHorizontalPadding(View view, int left, int right) {
        if (view != null) {
            view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
        }
    }

    public static void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setImageViewAlpha(ImageView imageView, int alpha) {
        if (imageView != null) {
            imageView.setImageAlpha(alpha);
        }
    }

    public static void setImageViewAlpha(ImageView imageView, float alpha) {
        setImageViewAlpha(imageView, (int) (alpha * 255));
    }

    /**
     * 设置 TextView 在 [index]（0 左 1 上 2 右 3 下）处的 compound drawable，其余位置保持不变
     */
    public static void setCompoundDrawableAt(TextView textView, Drawable drawable, int index) {
        if (textView == null || index < 0 || index > 3) {
            return;
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        drawables[index] = drawable;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void setTextAndIconDistance(TextView textView, int distance) {
        if (textView != null) {
            textView.setCompoundDrawablePadding(distance);
        }
    }

    // ---------------------------------------------------------------- drawables & backgrounds

    public static GradientDrawable createRoundedDrawable(int strokeColor, int fillColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawable(int strokeColor, int fillColor, int strokeWidth, int radius) {
        return createRoundedDrawable(strokeColor, fillColor, strokeWidth, (float) radius);
    }

    public static GradientDrawable createRoundedDrawableWithRadii(int strokeColor, int fillColor, int strokeWidth, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable createRoundedDrawableWithRadius(int strokeColor, int fillColor, int strokeWidth, float[] radii) {
        return createRoundedDrawableWithRadii(strokeColor, fillColor, strokeWidth, radii);
    }

    public static GradientDrawable getRoundRectDrawable(int strokeColor, int fillColor, int strokeWidth, float[] radii) {
        return createRoundedDrawableWithRadii(strokeColor, fillColor, strokeWidth, radii);
    }

    public static void setStrokeAndFillBackground(View view, int strokeColor, int fillColor, int strokeWidth, float radius) {
        if (view != null) {
            view.setBackground(createRoundedDrawable(strokeColor, fillColor, strokeWidth, radius));
        }
    }

    public static void setStrokeAndFillBackground(View view, int strokeColor, int fillColor, int strokeWidth, int radius) {
        setStrokeAndFillBackground(view, strokeColor, fillColor, strokeWidth, (float) radius);
    }

    public static void setBorderAndFillBackground(View view, int fillColor, int strokeColor, int strokeWidth, int radius) {
        setStrokeAndFillBackground(view, strokeColor, fillColor, strokeWidth, radius);
    }

    public static void setRoundedStrokeBackground(View view, int strokeColor, int fillColor, float radius) {
        setStrokeAndFillBackground(view, strokeColor, fillColor, 1, radius);
    }

    public static void setRoundedStrokeBackground(View view, int strokeColor, int fillColor, int radius) {
        setRoundedStrokeBackground(view, strokeColor, fillColor, (float) radius);
    }

    public static void setRoundedStrokeBackground(View view, int strokeColor, int fillColor, float[] radii) {
        if (view != null) {
            view.setBackground(createRoundedDrawableWithRadii(strokeColor, fillColor, 1, radii));
        }
    }

    public static void setRoundedBackground(View view, int color, float radius) {
        setStrokeAndFillBackground(view, color, color, 0, radius);
    }

    /**
     * 只描边、透明填充
     */
    public static void setStrokeCornerBackground(View view, int strokeColor, float strokeWidth, int radius) {
        setStrokeAndFillBackground(view, strokeColor, Color.TRANSPARENT, Math.round(strokeWidth), (float) radius);
    }

    public static void setStrokeCornerBackground(View view, int strokeColor, int fillColor, float radius) {
        setStrokeAndFillBackground(view, strokeColor, fillColor, 1, radius);
    }

    /**
     * 改变 View 现有 GradientDrawable 背景的描边颜色
     */
    public static void setStrokeColor(View view, int color, int strokeWidth) {
        if (view != null && view.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) view.getBackground().mutate()).setStroke(strokeWidth, color);
        }
    }

    // ---------------------------------------------------------------- color

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    /**
     * 解析失败时为透明色
     */
    public static int parseColorSafe(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }

    /**
     * "#RRGGBB" 加上两位十六进制透明度，例如 ("#FFFFFF", "33") → #33FFFFFF
     */
    public static int parseColorWithAlpha(String color, String alpha) {
        String rgb = color == null ? "" : color.replace("#", "");
        if (rgb.length() == 8) {
            rgb = rgb.substring(2);
        }
        return parseColorSafe("#" + alpha + rgb);
    }

    /**
     * 以 [alpha]（0..1）替换颜色原有透明度
     */
    public static int adjustColorAlpha(int color, float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(a * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getColorWithAlpha(int color, float alpha) {
        return adjustColorAlpha(color, alpha);
    }

    /**
     * 把颜色的亮度（HSV 的 V）限制在 [maxBrightness] 以下，透明度不变
     */
    public static int limitColorBrightness(int color, float maxBrightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[2] > maxBrightness) {
            hsv[2] = Math.max(0f, maxBrightness);
        }
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    // ---------------------------------------------------------------- toast

    private static void toast(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                KKToast.makeText(text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN_HANDLER.post(show);
        }
    }

    private static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    public static void showToast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        toast(text, duration);
    }

    public static void showToast(int resId, int duration) {
        toast(getStringById(resId), duration);
    }

    public static void showToast(Context context, int resId) {
        if (!isFinishing(context)) {
            toast(getStringById(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, String text) {
        if (!isFinishing(context)) {
            toast(text, Toast.LENGTH_SHORT);
        }
    }

    public static void showToastResId(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastResIdWithDuration(int resId, int duration) {
        showToast(resId, duration);
    }

    public static void showToastWithDefaultDuration(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showToastTextWithDuration(String text, int duration) {
        toast(text, duration);
    }

    // ---------------------------------------------------------------- click interval

    /**
     * 距上一次被放行的点击已超过 [interval] 毫秒时返回 true 并记下本次
     */
    public static boolean isClickIntervalElapsed(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isValidClick(long interval) {
        return isClickIntervalElapsed(interval);
    }

    public static boolean isClickValid(long interval) {
        return isClickIntervalElapsed(interval);
    }

    public static boolean isClickAllowed(long interval) {
        return isClickIntervalElapsed(interval);
    }

    public static boolean isClickEnabled(long interval) {
        return isClickIntervalElapsed(interval);
    }

    public static boolean isNotFastClick(long interval) {
        return isClickIntervalElapsed(interval);
    }

    public static boolean canClick(long interval) {
        return isClickIntervalElapsed(interval);
    }

    // ---------------------------------------------------------------- number & text format

    /**
     * 计数展示：小于 1 万原样；万、亿保留一位小数（去掉末尾 .0），[withSpace] 时数字与单位间加空格。
     * 例如 12345 → "1.2万"，100000000 → "1亿"
     */
    public static String formatCount(long count, boolean withSpace) {
        return formatCount(count, withSpace, true);
    }

    private static String formatCount(long count, boolean withSpace, boolean keepDecimal) {
        String unit;
        double value;
        if (count >= 100_000_000L) {
            unit = "亿";
            value = count / 100_000_000d;
        } else if (count >= 10_000L) {
            unit = "万";
            value = count / 10_000d;
        } else {
            return String.valueOf(count);
        }
        String number;
        if (keepDecimal) {
            double rounded = Math.floor(value * 10) / 10;
            number = rounded == Math.floor(rounded) ? String.valueOf((long) rounded) : String.format(Locale.US, "%.1f", rounded);
        } else {
            number = String.valueOf((long) value);
        }
        return withSpace ? number + " " + unit : number + unit;
    }

    public static String formatCount(long count) {
        return formatCount(count, false);
    }

    public static String formatCountText(long count, boolean withSpace) {
        return formatCount(count, withSpace);
    }

    public static String formatCountShort(long count) {
        return formatCount(count, false);
    }

    public static String formatCountWithUnit(long count) {
        return formatCount(count, true);
    }

    public static String formatCountWithUnitNoSpace(long count) {
        return formatCount(count, false);
    }

    public static String formatCountWithoutDecimal(long count) {
        return formatCount(count, false, false);
    }

    public static String formatCountWithOptionalSpace(long count) {
        return formatCount(count, true);
    }

    public static String formatCountWithOptionalSpace(long count, boolean withSpace) {
        return formatCount(count, withSpace);
    }

    public static String formatNumberWithSpace(long count) {
        return formatCount(count, true);
    }

    public static String formatNumberWithSpace(long count, boolean withSpace) {
        return formatCount(count, withSpace);
    }

    public static String formatNumberWithUnit(long count) {
        return formatCount(count, true);
    }

    public static String formatNumberShort(long count, boolean withSpace, boolean keepDecimal) {
        return formatCount(count, withSpace, keepDecimal);
    }

    /**
     * 万、亿保留两位小数，例如 12345 → "1.23万"
     */
    public static String formatNumberTwoDecimals(long count) {
        if (count >= 100_000_000L) {
            return String.format(Locale.US, "%.2f亿", count / 100_000_000d);
        } else if (count >= 10_000L) {
            return String.format(Locale.US, "%.2f万", count / 10_000d);
        }
        return String.valueOf(count);
    }

    /**
     * 毫秒时长转 "mm:ss"，超过一小时为 "H:mm:ss"
     */
    public static String formatDuration(long durationMs) {
        long totalSeconds = Math.max(0, durationMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatDuration(int durationMs) {
        return formatDuration((long) durationMs);
    }

    public static String replaceNewlines(String text, String replacement) {
        return text == null ? null : text.replaceAll("[\\r\\n]+", replacement);
    }

    // ---------------------------------------------------------------- keyboard & window

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * 当前焦点是输入框且触点落在它外面
     */
    public static boolean isTouchOutsideEditText(View focusView, MotionEvent event) {
        if (!(focusView instanceof EditText) || event == null) {
            return false;
        }
        int[] location = new int[2];
        focusView.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + focusView.getWidth(), location[1] + focusView.getHeight());
        return !rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * 把占位 View 的高度设为状态栏高度
     */
    public static void adjustHeightForStatusBar(Context context, View statusBarHolder) {
        setViewHeight(statusBarHolder, getStatusBarHeight(context));
    }

    public static void setTranslucentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 全屏并允许内容延伸到刘海区域
     */
    public static void fullScreenCutoutMode(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static void openAppMarket(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, "未找到应用市场");
        }
    }

    // ---------------------------------------------------------------- AppBarLayout

    /**
     * 允许或禁止拖动 AppBarLayout 本身来滚动
     */
    public static void setAppBarDraggable(AppBarLayout appBarLayout, final boolean draggable) {
        if (appBarLayout == null || !(appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = lp.getBehavior() instanceof AppBarLayout.Behavior
                ? (AppBarLayout.Behavior) lp.getBehavior() : new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return draggable;
            }
        });
        lp.setBehavior(behavior);
    }

    /**
     * 首个子 View 可滚动时随内容滚出、退出时收起，否则固定
     */
    public static void setAppBarScrollFlags(AppBarLayout appBarLayout, boolean canScroll) {
        if (appBarLayout == null || appBarLayout.getChildCount() == 0) {
            return;
        }
        View child = appBarLayout.getChildAt(0);
        if (!(child.getLayoutParams() instanceof AppBarLayout.LayoutParams)) {
            return;
        }
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) child.getLayoutParams();
        lp.setScrollFlags(canScroll
                ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                : 0);
        child.setLayoutParams(lp);
    }
}
