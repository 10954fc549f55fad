package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;

/**
 * Binds the three subscription options and routes each click to the matching method.
 */
public class SubscribeFragment_ViewBinding implements Unbinder
{
    private SubscribeFragment target;
    /**
     * Each option view is kept here so unbind can remove its listener after the fragment's fields
     * are nulled.
     */
    private View boundBtnSub1Week;
    private View boundBtnSub1Month;
    private View boundBtnSub1Year;

    public SubscribeFragment_ViewBinding(SubscribeFragment target, View view)
    {
        this.target = target;
        View view1 = Utils.findRequiredView(view, R.id.btnSub1Week, "field 'btnSub1Week' and method 'btnSub1Week'");
        target.btnSub1Week = Utils.castView(view1, R.id.btnSub1Week, "field 'btnSub1Week'", LinearLayout.class);
        boundBtnSub1Week = view1;
        // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
        // dispatched.
        view1.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.btnSub1Week();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.btnSub1Month, "field 'btnSub1Month' and method 'btnSub1Month'");
        target.btnSub1Month = Utils.castView(view2, R.id.btnSub1Month, "field 'btnSub1Month'", LinearLayout.class);
        boundBtnSub1Month = view2;
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.btnSub1Month();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.btnSub1Year, "field 'btnSub1Year' and method 'btnSub1Year'");
        target.btnSub1Year = Utils.castView(view3, R.id.btnSub1Year, "field 'btnSub1Year'", LinearLayout.class);
        boundBtnSub1Year = view3;
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                target.btnSub1Year();
            }
        });
    }

    @CallSuper
    public void unbind()
    {
        SubscribeFragment target = this.target;
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnSub1Week = null;
        target.btnSub1Month = null;
        target.btnSub1Year = null;

        // Removing the listeners drops the references the anonymous classes hold to the fragment.
        boundBtnSub1Week.setOnClickListener(null);
        boundBtnSub1Week = null;
        boundBtnSub1Month.setOnClickListener(null);
        boundBtnSub1Month = null;
        boundBtnSub1Year.setOnClickListener(null);
        boundBtnSub1Year = null;
    }
}
