/*
 * Checks MainActivity's launch and its timing around ads: the posted calculator notification and
 * snackbar, the calculator switcher closing before or after the interstitial, the banner spinner,
 * and the rating dialog. The ad stubs complete loads 1000 ms later on the main looper, so
 * idleFor(1) stands for waiting for a load, and tests without it act before any ad is ready.
 * Keypad reads and presses the notification's keypad.
 */
package com.fensalia.calculatorwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fensalia.calculatorwidget.model.SharedData;

import java.lang.reflect.Field;
import java.time.Duration;

import hotchemi.android.rate.AppRate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private Keypad keypad;

    @Before
    public void launch() throws Exception {
        // SharedData and AppRate keep their singletons across the tests of one sandbox.
        SharedData.getInstance().clear();
        // AppRate's private static singleton is reset by reflection so each test builds it afresh
        // and its launch count restarts from the launch below.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        activity = Robolectric.setupActivity(MainActivity.class);
        keypad = new Keypad(activity);
    }

    @Test
    public void launchPostsTheCalculatorNotification() {
        Notification notification = keypad.notification();

        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.slide_expland), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.layout.calculator_notif, notification.bigContentView.getLayoutId());
        assertEquals("0", keypad.display());
        assertEquals(activity.getString(R.string.start_calc), snackbarText());
    }

    @Test
    public void switcherWaitsForTheLoadedInterstitialToClose() {
        // The key press gives the calculator a non-zero entry, so assertClosed later shows it
        // reset to 0.
        keypad.press("num_7");
        idleFor(1);
        // After a second the interstitial has loaded, so the click leaves the notification posted
        // while the ad runs. The next second runs the ad's close, after which the calculator is
        // closed.
        activity.findViewById(R.id.switcherCalc).performClick();
        assertNotNull(keypad.notification());

        idleFor(1);
        assertClosed();
    }

    @Test
    public void switcherClosesAtOnceBeforeTheInterstitialLoads() {
        keypad.press("num_7");
        // No time has passed, so the interstitial has not loaded and the click removes the
        // notification at once.
        activity.findViewById(R.id.switcherCalc).performClick();
        assertNull(keypad.notification());

        idleFor(1);
        assertClosed();
    }

    @Test
    public void spinnerHidesOnceTheBannerHasLoaded() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_ads).getVisibility());
        idleFor(1);
        assertEquals(View.GONE, activity.findViewById(R.id.load_ads).getVisibility());
    }

    @Test
    public void ratingDialogShowsFromTheThirdLaunch() {
        // The launch before each test was the first.
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Robolectric.setupActivity(MainActivity.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private void assertClosed() {
        assertNull(keypad.notification());
        assertEquals("0", SharedData.getInstance().getItemFirst());
        assertEquals(activity.getString(R.string.info_off), snackbarText());
    }

    private String snackbarText() {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Advances the main looper's clock and runs whatever falls due by then, e.g. both stubs' 1000
     * ms loads when seconds is 1.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
