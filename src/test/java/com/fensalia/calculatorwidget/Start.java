package com.fensalia.calculatorwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as the README says: launches MainActivity as the
 * launcher does, prints what the screen and the notification show, then presses the keys named in
 * -Dkeys (view id names on the notification's keypad, or switcherCalc on the screen). Surefire
 * leaves it out of the test run: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Keypad keypad = new Keypad(activity);
        Notification notification = keypad.notification();
        System.out.println("Snackbar: " + ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText());
        System.out.println("Ad spinner shows: " + (activity.findViewById(R.id.load_ads).getVisibility() == View.VISIBLE));
        System.out.println("Notification: " + notification.extras.get(Notification.EXTRA_TITLE) + " / "
                + notification.extras.get(Notification.EXTRA_TEXT) + " / display " + keypad.display());
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.equals("switcherCalc")) {
                activity.findViewById(R.id.switcherCalc).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            } else if (!key.isEmpty()) {
                keypad.press(key);
            }
            System.out.println(key + " -> " + keypad.display());
        }
        System.out.println("Notification posted: " + (keypad.notification() != null));
    }
}
