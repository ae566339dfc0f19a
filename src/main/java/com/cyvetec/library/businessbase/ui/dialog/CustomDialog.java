/*
 * Wraps an arbitrary content view in a dialog window styled with R.style.CustomDialogStyle, with
 * helpers that look up child views of that content by id to attach click listeners and to set
 * text, gravity and visibility. Window size, gravity and animations are changed by reading the
 * window's attributes, editing them and writing them back. The nested Builder creates one dialog
 * through its static factories and forwards each chained call to it. After dismiss() the builder's
 * dialog is null, so later calls do nothing, and BackPressedListener decides whether a back press
 * cancels a layout-based dialog.
 */
package com.cyvetec.library.businessbase.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.businessbase.ui.BaseDialog;
import com.cyvetec.library.ui.R;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 自定义的dialog，用于使用自定义View的dialog.
 * <p/>
 * 使用方法：使用CustomDialog.Builder辅助Dialog的创建。
 * <p/>
 * CustomDialog.Builder.createFromLayout(activity,layout_id)
 * .setButtonClickListener(button_id, listener)
 * .show()
 */
@Deprecated
public class CustomDialog extends BaseDialog {
	/**
	 * Window of this dialog, captured once in the constructors; every size, gravity and animation
	 * helper acts on it.
	 */
	private Window window;
	/**
	 * Root of the dialog's own views; each id lookup searches beneath it.
	 */
	protected View contentView;

	/**
	 * Default sizing: the window spans the full width, its height follows the content, and it is
	 * centred.
	 */
	public CustomDialog(Context context, View content) {
		super(context, R.style.CustomDialogStyle);
		window = getWindow();
		contentView = content;
		setContentView(content);
		setGravity(Gravity.CENTER);
		LayoutParams lp = getLayoutParams();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		setLayoutParams(lp);
	}

	/**
	 * Width and height come from the given params, e.g. 300 by WRAP_CONTENT gives a 300-pixel-wide
	 * window whose height follows the content. Only Builder.createFromView reaches this
	 * constructor.
	 */
	private CustomDialog(Context context, View content, ViewGroup.LayoutParams params) {
		super(context, R.style.CustomDialogStyle);
		window = getWindow();
		contentView = content;
		setContentView(content, params);
		LayoutParams lp = getLayoutParams();
		lp.width = params.width;
		lp.height = params.height;
		// Immersive flags are only considered when the dialog's context is an Activity, because
		// ActivityUtils.isFullScreen needs one.
		if (context instanceof Activity) {
			applyImmersiveFlags((Activity) context);
		}
		setLayoutParams(lp);
		setGravity(Gravity.CENTER);
	}

	private void applyImmersiveFlags(Activity activity) {
		// When the host activity is full screen, the dialog window also goes full screen and lays
		// out over the whole screen. Its ancestors stop fitting system windows, so only
		// contentView takes the insets.
		if (ActivityUtils.isFullScreen(activity)) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			isOwnerActivityValid();
			contentView.setFitsSystemWindows(true);
		}
	}

	public CustomDialog(Context context, int contentViewId) {
		// The layout is inflated with no parent, so the layout root's own layout params are
		// dropped and the default sizing of the other constructor applies.
		this(context, LayoutInflater.from(context).inflate(contentViewId, null));
	}

	private LayoutParams getLayoutParams() {
		return window.getAttributes();
	}

	/**
	 * Changes made to the object returned by getLayoutParams take effect through this call.
	 */
	protected void setLayoutParams(LayoutParams params) {
		window.setAttributes(params);
	}

	public void setGravity(int gravity) {
		window.setGravity(gravity);
	}

	public void setWindowAnimations(int resId) {
		window.setWindowAnimations(resId);
	}

	/**
	 * Ids that are not found under contentView are ignored without error.
	 */
	public void setButtonClickListener(int buttonId, View.OnClickListener listener) {
		if (contentView != null) {
			View button = contentView.findViewById(buttonId);
			if (button != null) {
				button.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Wraps the DialogInterface listener so it receives this dialog and 0 as the which argument. A
	 * null listener leaves the button untouched.
	 */
	public void setDialogButtonClickListener(int buttonId, final DialogInterface.OnClickListener listener) {
		if (contentView != null) {
			View button = contentView.findViewById(buttonId);
			if (button != null && listener != null) {
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When TeenageAspect.isClickAllowed returns true, the click ends here, and
						// neither the listener nor the tracking calls run.
						if (TeenageAspect.isClickAllowed(v)) {
							return;
						}
						// Tracking hooks bracket the listener call, one before it and one after.
						TrackAspect.onViewClickBefore(v);
						listener.onClick(CustomDialog.this, 0);
						TrackAspect.onViewClickAfter(v);
					}
				});
			}
		}
	}

	public void setTextResource(int textViewId, int stringResId) {
		if (contentView != null) {
			View textView = contentView.findViewById(textViewId);
			// The instanceof check skips both missing ids and views that are not TextViews.
			if (textView instanceof TextView) {
				((TextView) textView).setText(stringResId);
			}
		}
	}

	public void setText(int textViewId, String text){
		if (contentView != null) {
			View textView = contentView.findViewById(textViewId);
			if (textView instanceof TextView) {
				((TextView) textView).setText(text);
			}
		}
	}

	public void setTextGravity(int textViewId, int gravity) {
		if (contentView != null) {
			View textView = contentView.findViewById(textViewId);
			if (textView instanceof TextView) {
				((TextView) textView).setGravity(gravity);
			}
		}
	}

	public View findContentViewById(int id) {
		return contentView != null ? contentView.findViewById(id) : null;
	}

	/**
	 * Unlike the text setters, this requires the id to match a view under contentView, because the
	 * lookup result is used without a check.
	 */
	public void setViewVisibility(int resViewId, int visibility) {
		if (contentView != null) {
			contentView.findViewById(resViewId).setVisibility(visibility);
		}
	}

	/**
	 * 取消contentView所有父布局的fitsSystemWindows
	 */
	public final void isOwnerActivityValid() {
		// Walks upward from contentView's parent through ViewUtil.getParentGroup, clearing
		// fitsSystemWindows on each ancestor until the call returns null.
		ViewGroup parentGroup = ViewUtil.getParentGroup(contentView);
		while (true) {

			if (parentGroup == null)
				break;
			parentGroup.setFitsSystemWindows(false);
			parentGroup = ViewUtil.getParentGroup(parentGroup);
		}
	}
	/**
	 * Holds at most one dialog. Each setter returns the builder for chaining and does nothing when
	 * the dialog is null.
	 */
	public static class Builder {
		protected CustomDialog dialog;

		protected Builder() {
		}

		/**
		 * 创建
		 *
		 * @param params      可以为null. 为null的时候contentView的方法主动配置sizes
		 */
		public static Builder createFromView(Context context, View contentView, ViewGroup.LayoutParams params) {
			if (params == null) {
				// With no explicit params, the view's own layout params are used. If it has none
				// either, the dialog falls back to full width and content height.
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

		public static Builder createFromLayout(Context c, int layoutId) {
			return createWithBackListener(c, layoutId, null);
		}

		/**
		 * 创建带返回键功能的CustomDialog.Builder
		 */
		public static Builder createWithBackListener(final Context context, final int layoutId, final BackPressedListener backPressedListener) {
			Builder builder = new Builder();
			// An anonymous subclass routes back presses to the listener.
			builder.dialog = new CustomDialog(context, layoutId) {
				@Override
				public void onBackPressed() {
					if (backPressedListener != null) {
						// With a listener, back cancels only when interceptBackPressed returns
						// true; false leaves the dialog showing. Without a listener, the normal
						// back handling applies.
						if (backPressedListener.interceptBackPressed())
							cancel();
					} else {
						super.onBackPressed();
					}
				}
			};
			return builder;
		}

		public Builder setButtonClickListener(int buttonId, View.OnClickListener listener) {
			if (dialog == null) {
				return this;
			} else {
				dialog.setButtonClickListener(buttonId, listener);
				return this;
			}
		}

		public Builder setDialogButtonClickListener(int buttonId, DialogInterface.OnClickListener listener) {
			if (dialog == null) {
				return this;
			} else {
				dialog.setDialogButtonClickListener(buttonId, listener);
				return this;
			}
		}

		public Builder setTextResource(int textViewId, int stringResId) {
			if (dialog == null) {
				return this;
			}
			dialog.setTextResource(textViewId, stringResId);
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean flag) {
			if (dialog == null) {
				return this;
			}
			dialog.setCanceledOnTouchOutside(flag);
			return this;
		}

		public Builder setCancelable(boolean flag) {
			if (dialog == null) {
				return this;
			}
			dialog.setCancelable(flag);
			return this;
		}

		public Builder setSize(int width, int height){
			if (dialog == null){
				return this;
			}
			// Overrides the size set by the constructor, e.g. setSize(600, 400) gives a 600 by 400
			// window.
			LayoutParams params = dialog.getLayoutParams();
			params.width = width;
			params.height = height;
			dialog.setLayoutParams(params);
			return this;
		}

		public Builder setGravity(int gravity) {
			if (dialog == null) {
				return this;
			}
			dialog.setGravity(gravity);
			return this;
		}

		public Builder setWindowAnimations(int resId) {
			if (dialog == null) {
				return this;
			}
			dialog.setWindowAnimations(resId);
			return this;
		}

		public Builder setOnShowListener(OnShowListener listener){
			if (dialog != null){
				dialog.setOnShowListener(listener);
			}
			return this;
		}

		public Builder setOnDismissListener(OnDismissListener listener){
			if (dialog != null){
				dialog.setOnDismissListener(listener);
			}
			return this;
		}

		public Builder setOnCancelListener(OnCancelListener listener){
			if (dialog == null) {
				return this;
			}
			dialog.setOnCancelListener(listener);
			return this;
		}

		public Builder removeDimming() {
			if (dialog != null) {
				LayoutParams lp = dialog.getLayoutParams();
				// A dim amount of 0 leaves the activity behind the dialog undarkened, and alpha 1
				// keeps the dialog window fully opaque.
				lp.dimAmount = 0;

				lp.alpha = 1;
				dialog.setLayoutParams(lp);
			}
			return this;
		}

		/**
		 * 获取dialog中某一个view
		 */
		public View findViewById(int id){
			if (dialog == null){
				return null;
			}
			return dialog.findContentViewById(id);
		}

		public Builder setVisibility(int viewId, int visibility) {
			if (dialog == null) {
				return this;
			}
			dialog.setViewVisibility(viewId, visibility);
			return this;
		}

		public Builder setText(int resViewId, String content) {
			if (dialog == null) {
				return this;
			}

			dialog.setText(resViewId, content);
			return this;
		}

		public Builder setTextGravity(int resViewId, int gravity) {
			if (dialog == null) {
				return this;
			}

			dialog.setTextGravity(resViewId, gravity);
			return this;
		}

		/**
		 * Returns null once dismiss() has run.
		 */
		public CustomDialog show() {
			if (dialog != null) {
				dialog.show();
			}
			return dialog;
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
				// Clearing the reference makes the builder single-use, so later chained calls are
				// ignored.
				dialog = null;
			}
		}
	}

	/**
	 * Consulted on each back press of a dialog built by createWithBackListener with a non-null
	 * listener.
	 */
	public interface BackPressedListener {
		boolean interceptBackPressed();
	}
}
