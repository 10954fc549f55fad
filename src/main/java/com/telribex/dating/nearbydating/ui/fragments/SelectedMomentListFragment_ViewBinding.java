/*
 * Connects a SelectedMomentListFragment to its inflated layout. The constructor finds the progress
 * overlay, the add-post button and the tab bar in the source view, stores them in the fragment's
 * fields, and routes the button's clicks to the fragment's btnAddPost method. unbind reverses all
 * of this and may run only once.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class SelectedMomentListFragment_ViewBinding implements Unbinder
{
    private SelectedMomentListFragment target;
    /**
     * Kept apart from the fragment's field so that unbind can still remove the click listener
     * after it has nulled that field.
     */
    private View boundBtnAddPost;

    public SelectedMomentListFragment_ViewBinding(SelectedMomentListFragment target, View source)
    {
        this.target = target;
        target.progressBarLt = Utils.findRequiredViewAsType(source, R.id.progressBarLt, "field 'progressBarLt'", FrameLayout.class);
        View view = Utils.findRequiredView(source, R.id.btnAddPost, "field 'btnAddPost' and method 'btnAddPost'");
        target.btnAddPost = Utils.castView(view, R.id.btnAddPost, "field 'btnAddPost'", FloatingActionButton.class);
        boundBtnAddPost = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap calls btnAddPost once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.btnAddPost();
            }
        });
        target.topTable = Utils.findRequiredViewAsType(source, R.id.topTable, "field 'topTable'", TabLayout.class);
    }

    @CallSuper
    public void unbind()
    {
        SelectedMomentListFragment target = this.target;
        // The first unbind nulls target, so any second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.progressBarLt = null;
        target.btnAddPost = null;
        target.topTable = null;

        // Removing the listener drops the anonymous listener's reference back to the fragment.
        boundBtnAddPost.setOnClickListener(null);
        boundBtnAddPost = null;
    }
}
