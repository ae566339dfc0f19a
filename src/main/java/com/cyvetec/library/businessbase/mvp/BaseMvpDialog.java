/*
 * Bottom sheet dialog base that keeps a list of presenters and passes its create, start and stop
 * callbacks to each non-null presenter after the dialog's own handling. Presenters are bound just
 * before super.onCreate. Their teardown is tied to the dialog leaving the window, not to a dismiss
 * callback.
 */
package com.cyvetec.library.businessbase.mvp;

import android.content.Context;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * baseDialog抽象类
 *
 */

public abstract class BaseMvpDialog<T extends BasePresent> extends BottomSheetDialog implements BaseView {

    /**
     * Copy-on-write, so the destroy loop can remove entries while it iterates a snapshot.
     */
    private List<T> presenters = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ParasBindPAnnotation.bindDialogPresenters(this);
        super.onCreate(savedInstanceState);
        for (T present : presenters) {
            if (present != null) {
                present.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (T present : presenters) {
            if (present != null) {
                present.onStart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (T present : presenters) {
            if (present != null) {
                present.onStop();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (T present : presenters) {
            if (present != null) {
                present.onDestroy();
                // Detaching destroys and removes every presenter, so a dialog shown again
                // afterwards has none unless addPresent is called again.
                presenters.remove(present);
            }
        }
    }

    public void addPresent(T present) {
        if (present != null) {
            presenters.add(present);
        }
    }

    /**
     * The context and zero theme are passed straight to BottomSheetDialog.
     */
    protected BaseMvpDialog(Context context) {
        super(context, 0);
    }
}
