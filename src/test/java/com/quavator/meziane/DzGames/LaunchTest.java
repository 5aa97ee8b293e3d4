/*
 * Boots the login screen under Robolectric and prints every visible text in its view tree. It then
 * types the seeded user's email and password, clicks sign-in, and checks that login started the
 * home screen and is finishing. Finally it builds the home screen from that same intent and prints
 * its texts too.
 */
package com.quavator.meziane.DzGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavator.meziane.DzGames.Auth.LoginAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device would: the launcher on the seed data, printing what its first screen
 * shows, then the seeded user signs in to the home screen. README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void freshServers() {
        // Each run starts from TestSupport's fresh seed state, which the sign-in below relies on
        // for the account to exist.
        TestSupport.freshServers();
    }

    @Test
    public void launcherOpensAndSeededUserSignsInToHome() {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        System.out.println("First screen (" + login.getClass().getSimpleName() + "):");
        printTexts(login.getWindow().getDecorView());

        ((EditText) login.findViewById(R.id.login_email)).setText("user@dzgames.dz");
        ((EditText) login.findViewById(R.id.login_password)).setText("user123");
        login.findViewById(R.id.login_button).performClick();
        // TestSupport.idle() runs between the click and the checks below, which read what the
        // click led to.
        TestSupport.idle();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Building home from the intent that login started gives it the same extras a real launch
        // would.
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, next).setup().get();
        System.out.println("After sign-in (" + home.getClass().getSimpleName() + "):");
        printTexts(home.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its descendants, so hidden parts
        // of a screen print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint followed by (empty). A view with neither text nor
            // hint prints null (empty), because string concatenation turns a null hint into null.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() + " (empty)";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            // Recurses depth-first in child order, so lines come out in the order of the view
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
