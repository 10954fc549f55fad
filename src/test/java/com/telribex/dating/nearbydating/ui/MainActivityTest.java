/*
 * Checks that MainActivity has exactly one tab for each page listed, in that order, and that
 * selecting each tab shows that fragment class in mainContainer with its view created. A
 * registered user is signed in first so the activity finds saved user info as after a normal
 * start.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.showTab;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.fragments.ChatsFragment;
import com.telribex.dating.nearbydating.ui.fragments.IndexFragment;
import com.telribex.dating.nearbydating.ui.fragments.LiveFragment;
import com.telribex.dating.nearbydating.ui.fragments.MeFragment;
import com.telribex.dating.nearbydating.ui.fragments.Page3MomentsFragment;
import com.telribex.dating.nearbydating.ui.fragments.ShopFragment;
import com.telribex.dating.nearbydating.ui.fragments.SnapFragment;
import com.zalnevia.WallsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachTabHostsItsFragment() {
        signIn("t1.main@example.com", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mainTabs);
        Class<?>[] pages = {IndexFragment.class, Page3MomentsFragment.class, ChatsFragment.class, ShopFragment.class,
                LiveFragment.class, SnapFragment.class, WallsFragment.class, MeFragment.class};
        // Comparing counts first makes an extra or missing tab fail before the loop walks the
        // pages.
        assertEquals(pages.length, tabs.getTabCount());
        for (int i = 0; i < pages.length; i++) {
            // showTab selects the tab as a tap would and idles the looper before reading the shown
            // fragment.
            Fragment shown = showTab(activity, i);
            assertEquals(pages[i], shown.getClass());
            // A non-null view shows the page went through view creation, not just instantiation.
            assertNotNull(shown.getView());
        }
    }
}
