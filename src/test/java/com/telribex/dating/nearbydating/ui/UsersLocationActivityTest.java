/*
 * Feeds UsersLocationActivity one user's info, fetched straight from the server, and checks that
 * the map in userLocationMapContainer holds exactly one marker at that user's coordinates, titled
 * with the name. The map is obtained through getMapAsync with a callback that stores it in an
 * AtomicReference. idle() runs before the map is read, so the callback has already fired.
 */
package com.telribex.dating.nearbydating.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.telribex.dating.nearbydating.TestSupport;
import com.telribex.dating.nearbydating.pro.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsersLocationActivityTest {

    @Test
    public void marksTheUsersCoordinates() {
        // The getUserInfo body for u1 is passed on unchanged as the userInfo extra, so the
        // activity parses exactly the JSON the server sends.
        String userInfo = TestSupport.post("/user/getUserInfo", "userId", "u1").getJSONObject("body").toJSONString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersLocationActivity.class).putExtra("userInfo", userInfo);
        UsersLocationActivity activity = Robolectric.buildActivity(UsersLocationActivity.class, intent).setup().get();
        TestSupport.idle();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.userLocationMapContainer);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        fragment.getMapAsync(map::set);
        TestSupport.idle();
        assertEquals(1, map.get().getMarkers().size());
        Marker marker = map.get().getMarkers().get(0);
        // The 1e-9 tolerance means the coordinates must match the stored values almost exactly.
        assertEquals(40.7228, marker.getPosition().latitude, 1e-9);
        assertEquals(-73.9960, marker.getPosition().longitude, 1e-9);
        assertEquals("Emma", marker.getTitle());
    }
}
