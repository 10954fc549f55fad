/*
 * Builds the main screen as a scrollable row of eight tabs over a single container. Selecting a
 * tab runs onTabSelected, which hides the page shown before and either adds that tab's page the
 * first time or shows the one kept in pages. A page is therefore created at most once per activity
 * instance and keeps its state while hidden.
 */
package com.telribex.dating.nearbydating.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.fragments.ChatsFragment;
import com.telribex.dating.nearbydating.ui.fragments.IndexFragment;
import com.telribex.dating.nearbydating.ui.fragments.LiveFragment;
import com.telribex.dating.nearbydating.ui.fragments.MeFragment;
import com.telribex.dating.nearbydating.ui.fragments.Page3MomentsFragment;
import com.telribex.dating.nearbydating.ui.fragments.ShopFragment;
import com.telribex.dating.nearbydating.ui.fragments.SnapFragment;
import com.zalnevia.WallsFragment;

/**
 * The main screen: one tab per page. A page is added to mainContainer when its tab is first selected,
 * then hidden and shown, so a page stays attached while its answers are on the way.
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Tab titles in tab order; newTabFragment uses the same order.
     */
    private static final int[] TAB_TITLES = {R.string.tab_people, R.string.tab_moments, R.string.tab_chats,
            R.string.tab_shop, R.string.tab_live, R.string.tab_snap, R.string.tab_walls, R.string.tab_me};

    TabLayout mainTabs;
    /**
     * Indexed by tab position; an entry stays null until its tab is first selected.
     */
    private final Fragment[] pages = new Fragment[TAB_TITLES.length];
    /**
     * The visible page, hidden on the next selection; null until the first tab is selected.
     */
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainTabs = findViewById(R.id.mainTabs);
        // Scrollable mode lets all eight titles keep their width instead of being squeezed into
        // the screen.
        mainTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is added first, so adding the first tab (which selects it) shows its page.
        mainTabs.addOnTabSelectedListener(this);
        for (int title : TAB_TITLES) {
            mainTabs.addTab(mainTabs.newTab().setText(title));
        }
    }

    /**
     * Positions 0 to 6 map to their pages and any other value falls to MeFragment, which is
     * therefore what position 7 gets.
     */
    private Fragment newTabFragment(int position) {
        switch (position) {
            case 0:
                return new IndexFragment();
            case 1:
                return new Page3MomentsFragment();
            case 2:
                return new ChatsFragment();
            case 3:
                return new ShopFragment();
            case 4:
                return new LiveFragment();
            case 5:
                return new SnapFragment();
            case 6:
                return new WallsFragment();
            default:
                return new MeFragment();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the very first selection nothing is shown yet, so there is nothing to hide.
        if (shown != null) {
            transaction.hide(shown);
        }
        int position = tab.getPosition();
        if (pages[position] == null) {
            pages[position] = newTabFragment(position);
            transaction.add(R.id.mainContainer, pages[position]);
        } else {
            transaction.show(pages[position]);
        }
        shown = pages[position];
        // One commit covers both the hide and the add or show, so the two pages swap in a single
        // step.
        transaction.commit();
    }

    /**
     * Nothing to do here: the next onTabSelected hides the old page through shown.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Selecting the current tab again changes nothing, so the visible page stays as it is.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
