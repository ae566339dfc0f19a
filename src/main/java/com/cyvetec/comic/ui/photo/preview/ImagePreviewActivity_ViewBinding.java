/*
 * Binds ImagePreviewActivity's view fields by looking up ids inside a source view, and clears them
 * on unbind. The constructor fills each field and unbind nulls the same set, so a field added to
 * one must also be added to the other.
 */
package com.cyvetec.comic.ui.photo.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.ui.view.InterceptLinearLayout;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
  private ImagePreviewActivity target;

  /**
   * Each required lookup throws if its id is absent, and the typed lookups also cast to the given
   * class; the quoted text names the field in that error.
   */
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.mInterceptContainer = Utils.findRequiredViewAsType(source, R.id.intercept_container, "field 'mInterceptContainer'", InterceptLinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mPagerTitle= Utils.findRequiredViewAsType(source, R.id.pager_title, "field 'mPagerTitle'", TextView.class);
    target.mImageDownload = Utils.findRequiredView(source, R.id.mImageDownload, "field 'mImageDownload'");
    target.mTvReadSource = Utils.findRequiredView(source, R.id.mTvReadSource, "field 'mTvReadSource'");
    target.mTvPicSize = Utils.findRequiredViewAsType(source, R.id.mTvPicSize,
            "field 'mTvPicSize'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.mTvProgress,
            "field 'mTvProgress'", TextView.class);
    target.mImgViewDownload = Utils.findRequiredViewAsType(source, R.id.mImgViewDownload,
            "field 'mImgViewDownload'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagePreviewActivity target = this.target;
    // A second unbind fails because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding view references after unbind.
    target.rootView = null;
    target.mInterceptContainer = null;
    target.mViewPager = null;
    target.mPagerTitle = null;
    target.mImageDownload = null;
    target.mTvReadSource = null;
    target.mTvPicSize = null;
    target.mTvProgress = null;
    target.mImgViewDownload = null;
  }
}
