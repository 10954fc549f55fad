/*
 * Checks, under Robolectric, that the WallsFragment that showTab returns for index 6 of a freshly
 * set-up MainActivity lays out its RecyclerView as a two-span grid with an empty adapter.
 */
package com.zalnevia;

import static com.telribex.dating.nearbydating.TestSupport.showTab;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.GridLayoutManager;

import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallsFragmentTest {

    @Test
    public void wallsTabShowsItsTwoColumnGrid() {
        // start() returns at once when a server already runs in this JVM, so each test can call
        // it.
        AppServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WallsFragment walls = showTab(activity, 6);
        assertEquals(2, ((GridLayoutManager) walls.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(0, walls.recyclerView.getAdapter().getItemCount());
    }
}
