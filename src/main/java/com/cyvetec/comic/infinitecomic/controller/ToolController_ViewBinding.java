/*
 * Binds the ToolController's views from a root view and wires their clicks. The constructor finds
 * each required view by id, stores typed references on the target, keeps its own reference to
 * every clickable view, and gives each view a debouncing listener that forwards to target.onClick.
 * unbind may run once after construction: it clears the target's view fields and then detaches
 * every listener. All nine clickable views share one handler, so target.onClick has to tell them
 * apart by the View it receives.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.comment.ui.CommentEmitterView;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.ui.view.KKRedDotView;

public class ToolController_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; unbind uses null here to detect a second
     * call.
     */
    private ToolController target;

    /**
     * This field and the view fields below exist only so unbind can detach the listeners; the
     * target's own fields are cleared separately.
     */
    private View commentCountImgView;

    private View preComicImgView;

    private View nextComicImgView;

    private View danmuSwitcherView;

    private View catalogEntranceView;

    private View comicDropCardEntranceView;

    private View ivAutoReadView;

    private View settingImgView;

    private View nextComicLayView;

    public ToolController_ViewBinding(final ToolController target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the quoted field when the id is
        // missing under source. A layout that lacks any of these ids therefore fails here, not
        // later with a null field.
        target.mActionBottomLayout = Utils.findRequiredView(source, R.id.action_bottom_layout, "field 'mActionBottomLayout'");
        view = Utils.findRequiredView(source, R.id.comment_count_img, "field 'commentCountImg' and method 'onClick'");
        // castView throws if the found view is not an ImageView; the untyped view is kept for the
        // listener.
        target.commentCountImg = Utils.castView(view, R.id.comment_count_img, "field 'commentCountImg'", ImageView.class);
        commentCountImgView = view;
        // DebouncingOnClickListener drops clicks on any debounced view until a runnable posted
        // after the first click has run, then calls doClick, which hands the clicked view to the
        // target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.commentCountTV = Utils.findRequiredViewAsType(source, R.id.comic_comment_count, "field 'commentCountTV'", KKRedDotView.class);
        view = Utils.findRequiredView(source, R.id.pre_comic_img, "field 'mPreComicImg' and method 'onClick'");
        target.mPreComicImg = Utils.castView(view, R.id.pre_comic_img, "field 'mPreComicImg'", ImageView.class);
        preComicImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_comic_img, "field 'mNextComicImg' and method 'onClick'");
        target.mNextComicImg = Utils.castView(view, R.id.next_comic_img, "field 'mNextComicImg'", ImageView.class);
        nextComicImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNextComicRemindLabel = Utils.findRequiredViewAsType(source, R.id.next_comic_remind_label, "field 'mNextComicRemindLabel'", KKSimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.tv_danmuSwitcher, "field 'mDanmuSwitcher' and method 'onClick'");
        // The danmu switcher and the catalog entrance below are bound as plain View with no cast,
        // so any widget type with these ids works.
        target.mDanmuSwitcher = view;
        danmuSwitcherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views bound without a click method go straight to the target field and aren't tracked
        // here.
        target.editCommentView = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'editCommentView'", CommentEmitterView.class);
        view = Utils.findRequiredView(source, R.id.catalog_entrance, "field 'mCatalogEntrance' and method 'onClick'");
        target.mCatalogEntrance = view;
        catalogEntranceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCatalogRedDotView = Utils.findRequiredViewAsType(source, R.id.catalog_red_point, "field 'mCatalogRedDotView'", KKRedDotView.class);
        view = Utils.findRequiredView(source, R.id.comicDropCardEntrance, "field 'mComicDropCardEntrance' and method 'onClick'");
        target.mComicDropCardEntrance = Utils.castView(view, R.id.comicDropCardEntrance, "field 'mComicDropCardEntrance'", ImageView.class);
        comicDropCardEntranceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_auto_read, "field 'mIvAutoRead' and method 'onClick'");
        target.mIvAutoRead = Utils.castView(view, R.id.iv_auto_read, "field 'mIvAutoRead'", ImageView.class);
        ivAutoReadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vipDiscountInfo = Utils.findRequiredViewAsType(source, R.id.vipDiscountInfo, "field 'vipDiscountInfo'", KKTextView.class);
        // The setting image and the next-comic layout get a click handler but no field on the
        // target; only this binding holds them.
        view = Utils.findRequiredView(source, R.id.setting_img, "method 'onClick'");
        settingImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_comic_lay, "method 'onClick'");
        nextComicLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ToolController target = this.target;
        // A second unbind throws, because the first call nulls this reference before anything
        // else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This drops the target's references to the view tree; the target must not touch these
        // views after unbind.
        target.mActionBottomLayout = null;
        target.commentCountImg = null;
        target.commentCountTV = null;
        target.mPreComicImg = null;
        target.mNextComicImg = null;
        target.mNextComicRemindLabel = null;
        target.mDanmuSwitcher = null;
        target.editCommentView = null;
        target.mCatalogEntrance = null;
        target.mCatalogRedDotView = null;
        target.mComicDropCardEntrance = null;
        target.mIvAutoRead = null;
        target.vipDiscountInfo = null;

        // Listeners are removed so the views stop holding the anonymous classes, which reference
        // the target.
        commentCountImgView.setOnClickListener(null);
        commentCountImgView = null;
        preComicImgView.setOnClickListener(null);
        preComicImgView = null;
        nextComicImgView.setOnClickListener(null);
        nextComicImgView = null;
        danmuSwitcherView.setOnClickListener(null);
        danmuSwitcherView = null;
        catalogEntranceView.setOnClickListener(null);
        catalogEntranceView = null;
        comicDropCardEntranceView.setOnClickListener(null);
        comicDropCardEntranceView = null;
        ivAutoReadView.setOnClickListener(null);
        ivAutoReadView = null;
        settingImgView.setOnClickListener(null);
        settingImgView = null;
        nextComicLayView.setOnClickListener(null);
        nextComicLayView = null;
    }
}
