/*
 * Binds SubscribeFragment's three option layouts from the inflated layout and routes each one's
 * clicks to the fragment method of the same name. Each clicked view is also kept in its own field,
 * because unbind nulls the fragment's fields first and must still remove the three listeners
 * afterwards. unbind may run only once.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

public class SubscribeFragment_ViewBinding implements Unbinder
{
    private SubscribeFragment target;
    private View boundBtnSub1Week;
    private View boundBtnSub1Month;
    private View boundBtnSub1Year;

    public SubscribeFragment_ViewBinding(SubscribeFragment target, View source)
    {
        this.target = target;
        // findRequiredView fails at bind time if the id is absent; castView then fails if the view
        // is not a LinearLayout.
        View weekView = Utils.findRequiredView(source, R.id.btnSub1Week, "field 'btnSub1Week' and method 'btnSub1Week'");
        target.btnSub1Week = Utils.castView(weekView, R.id.btnSub1Week, "field 'btnSub1Week'", LinearLayout.class);
        boundBtnSub1Week = weekView;
        // Debouncing drops repeat clicks that arrive in quick succession, so a double tap runs
        // btnSub1Week once.
        weekView.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.btnSub1Week();
            }
        });
        View monthView = Utils.findRequiredView(source, R.id.btnSub1Month, "field 'btnSub1Month' and method 'btnSub1Month'");
        target.btnSub1Month = Utils.castView(monthView, R.id.btnSub1Month, "field 'btnSub1Month'", LinearLayout.class);
        boundBtnSub1Month = monthView;
        monthView.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.btnSub1Month();
            }
        });
        View yearView = Utils.findRequiredView(source, R.id.btnSub1Year, "field 'btnSub1Year' and method 'btnSub1Year'");
        target.btnSub1Year = Utils.castView(yearView, R.id.btnSub1Year, "field 'btnSub1Year'", LinearLayout.class);
        boundBtnSub1Year = yearView;
        yearView.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.btnSub1Year();
            }
        });
    }

    @CallSuper
    public void unbind()
    {
        SubscribeFragment target = this.target;
        // target is nulled just below, so this check is what makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnSub1Week = null;
        target.btnSub1Month = null;
        target.btnSub1Year = null;

        // Each anonymous listener holds the fragment, so removing the listeners drops the views'
        // references back to it.
        boundBtnSub1Week.setOnClickListener(null);
        boundBtnSub1Week = null;
        boundBtnSub1Month.setOnClickListener(null);
        boundBtnSub1Month = null;
        boundBtnSub1Year.setOnClickListener(null);
        boundBtnSub1Year = null;
    }
}
