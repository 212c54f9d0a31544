/*
 * Makes one printed pass through the app instead of asserting anything. start() types the PIN and
 * then opens, in turn, every activity the app asks to start, and each of these may ask for more.
 * open() builds an activity from the intent's component class name and settles it. show() and
 * collect() walk its view tree depth first and print each visible, nonempty text.
 */
package com.dornelio.somsri_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric, against the school server's stand-in: opens
 * the launcher activity, types the PIN given as -Dpin on its keypad, opens each screen that the app
 * starts and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SchoolServer server = AppHost.startServer();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity pinScreen = open(intent);
        AppHost.typePin(pinScreen, System.getProperty("pin", ""));
        AppHost.settle();
        // Only the newest toast is printed, so an earlier toast shown during login does not
        // appear.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== Toast\n  " + ShadowToast.getTextOfLatestToast());
        }
        // Draining the queue until it returns null follows chains: an activity opened here can
        // start another, which joins the queue and is opened in turn.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(intent);
        }
        server.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        // Only explicit intents work here: getComponent() gives null for an intent with no
        // component, and this call would then throw.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        AppHost.settle();
        show(screen);
        return screen;
    }

    private static void show(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getSimpleName() + text);
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not visible skips its whole subtree, so text inside a GONE or INVISIBLE
        // container is never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their text is printed as well. Empty text is
        // skipped so that no blank lines are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
