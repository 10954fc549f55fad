/*
 * Robolectric test of SnapFragment on MainActivity's tab index 5. It checks that the fragment
 * loads its feed page in a WebView with JavaScript on and the signed-in email as an "email"
 * request header. It also checks that the WebViewClient hands links carrying outeropen to an
 * ACTION_VIEW intent, while the WebView stays on the feed.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import static com.telribex.dating.nearbydating.TestSupport.showTab;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SnapFragmentTest {

    @Test
    public void webViewLoadsTheFeedWithTheUsersEmailHeader() {
        signIn("t5.snap@example.com", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SnapFragment snap = showTab(activity, 5);
        ShadowWebView web = shadowOf(snap.snapWebView);
        // The header comes from the signed-in user, so it must equal the email passed to signIn.
        assertEquals("https://snapfeed.example/snap", web.getLastLoadedUrl());
        assertEquals("t5.snap@example.com", web.getLastAdditionalHttpHeaders().get("email"));
        assertEquals(true, snap.snapWebView.getSettings().getJavaScriptEnabled());

        // a link marked outeropen opens outside the app, and the feed stays
        String link = "https://snapfeed.example/item/7?outeropen=1";
        // Returning true tells the WebView not to load the link itself.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(snap.snapWebView, link));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse(link), outside.getData());
        // The last loaded URL is still the feed, so the link did not replace it.
        assertEquals("https://snapfeed.example/snap", web.getLastLoadedUrl());
    }
}
