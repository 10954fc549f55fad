package com.telribex.dating.nearbydating;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telribex.dating.nearbydating.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/**
 * The README's start: the server replacement on 127.0.0.1, then the app launched at its launcher,
 * SplashActivity, as Android starts it, printing what the screen shows. Not part of the test run
 * (its name matches no test pattern): `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        // The server replacement starts before the activity is built, so requests made during
        // setup find it listening.
        AppServer.start();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Depth-first walk printing each visible TextView, Buttons and EditTexts included; a view that
     * is not VISIBLE hides its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets so empty inputs still show; a null
            // hint prints "[null]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
