/*
 * Wires InfiniteHorizontalImageHolder to its views: it assigns draweeView, progressBar and
 * danmuLayout from the item view and routes clicks on the progress bar to the holder's onClick
 * retry. unbind nulls those fields and detaches the click listener. It may run once only; a second
 * call throws IllegalStateException.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.view.widget.PhotoComicDraweeView;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.library.ui.view.RoundProgressBar;

public class InfiniteHorizontalImageHolder_ViewBinding implements Unbinder {
    private InfiniteHorizontalImageHolder target;

    /**
     * Kept so unbind can still remove the click listener after the target fields are cleared.
     */
    private View progressBarView;

    public InfiniteHorizontalImageHolder_ViewBinding(InfiniteHorizontalImageHolder target, View source) {
        this.target = target;

        target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", PhotoComicDraweeView.class);
        View view;
        // One lookup serves both the progressBar field and the click handler, so a missing view
        // fails for both at once.
        view = Utils.findRequiredView(source, R.id.image_load_progress, "field 'progressBar' and method 'onClick'");
        target.progressBar = Utils.castView(view, R.id.image_load_progress, "field 'progressBar'", RoundProgressBar.class);
        progressBarView = view;
        // ButterKnife's debouncing listener ignores further clicks until its re-enable task runs,
        // so quick repeated taps trigger one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.danmuLayout = Utils.findRequiredViewAsType(source, R.id.danmu_layout, "field 'danmuLayout'", DanmuLayout.class);
    }

    @Override
    public void unbind() {
        InfiniteHorizontalImageHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.draweeView = null;
        target.progressBar = null;
        target.danmuLayout = null;

        // Detaching the listener drops its reference to the holder's onClick.
        progressBarView.setOnClickListener(null);
        progressBarView = null;
    }
}
