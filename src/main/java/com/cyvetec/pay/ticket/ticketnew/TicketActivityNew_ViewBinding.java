/*
 * Binds TicketActivityNew's view pager and sliding tab fields to views found under the given root,
 * throwing if either id is missing or has the wrong type. unbind clears both fields and the target
 * reference, and a second call throws IllegalStateException.
 */
package com.cyvetec.pay.ticket.ticketnew;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.ui.view.SlidingTabLayout;

public final class TicketActivityNew_ViewBinding implements Unbinder {
    private TicketActivityNew target;

    public TicketActivityNew_ViewBinding(TicketActivityNew target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.ticketViewPager, "field 'viewPager'", ViewPager.class);
        target.ticketSlideTab = Utils.findRequiredViewAsType(source, R.id.ticketSlideTab, "field 'ticketSlideTab'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
        TicketActivityNew target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind hit the guard above.
        this.target = null;

        target.viewPager = null;
        target.ticketSlideTab = null;
    }

}
