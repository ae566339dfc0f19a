/*
 * Teenager-mode adjustment for an action-area holder: if its share-or-reward layout is bound, the
 * layout is made visible and tagged false under teenager_mode_clickable.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;

public class InfiniteActionAreaHolder_Teenager_Mode {

    public InfiniteActionAreaHolder_Teenager_Mode(InfiniteActionAreaHolder infiniteActionAreaHolder) {
        if (infiniteActionAreaHolder.shareOrRewardLayout != null) {
            infiniteActionAreaHolder.shareOrRewardLayout.setVisibility(View.VISIBLE);
            infiniteActionAreaHolder.shareOrRewardLayout.setTag(R.id.teenager_mode_clickable,false);
        }
    }

}
