/*
 * On ROMs that RomChecker matches, gives the seek bar a 20 dp bottom padding while keeping its
 * other paddings. It also sets the subtitle's bottom and right margins to 3 dp and 1 dp; on other
 * ROMs nothing changes.
 */
package com.cyvetec.app.compat;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.library.base.rom.RomChecker;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.SmoothSeekBar;

public class UICompat {
    public static void adjustForRom(SmoothSeekBar smoothSeekBar, TextView subTitle) {
        if (RomChecker.INSTANCE.isMatched()) {
            smoothSeekBar.setPadding(smoothSeekBar.getPaddingLeft(), smoothSeekBar.getPaddingTop(), smoothSeekBar.getPaddingRight(), UIUtil.dpToPx(20.0F));
            // Margins change only when the subtitle's layout params support them; requestLayout
            // applies the new values.
            if (subTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) subTitle.getLayoutParams();
                margin.bottomMargin = UIUtil.dpToPx(3.0F);
                margin.rightMargin = UIUtil.dpToPx(1.0F);
                subTitle.requestLayout();
            }
        }
    }
}
