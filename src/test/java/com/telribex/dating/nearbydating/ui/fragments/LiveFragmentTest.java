/*
 * Starts the app server without signing in, shows the live tab of MainActivity and checks the
 * region list. There must be three regions, with Asia first holding three cities, and a city tap
 * must open LiversListActivity with the city's name, id and tab type. The same intent is then used
 * to build LiversListActivity, whose title must be the city name.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.showTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.LiversListActivity;
import com.telribex.dating.nearbydating.ui.MainActivity;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void regionListShowsAndARegionOpensItsLivers() {
        AppServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // showTab(activity, 4) returns the LiveFragment shown on that tab.
        LiveFragment live = showTab(activity, 4);
        // Three children means all regions have been added to the list.
        await(() -> live.regionList.getChildCount() == 3);
        // The shader layout must be hidden once the regions are shown.
        assertEquals(View.GONE, live.shaderLayout.getVisibility());
        View asia = live.regionList.getChildAt(0);
        assertEquals("Asia", ((TextView) asia.findViewById(R.id.regionTitle)).getText().toString());
        ViewGroup cities = asia.findViewById(R.id.regionItemList);
        assertEquals(3, cities.getChildCount());

        View tokyo = cities.getChildAt(0);
        assertEquals("Tokyo", ((TextView) tokyo.findViewById(R.id.text000980)).getText().toString());
        tokyo.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiversListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tokyo", intent.getStringExtra("cityName"));
        // The id is the region id that the server holds for Tokyo.
        assertEquals("r11", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("tabType"));
        // Building the list screen from the very intent the tap produced checks that the extras
        // are enough for it to title itself.
        assertEquals("Tokyo", Robolectric.buildActivity(LiversListActivity.class, intent).setup().get().getTitle());
    }
}
