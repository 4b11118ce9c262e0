package com.fensalia.calculatorwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchPostsTheCalculatorNotification() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Keypad keypad = new Keypad(activity);
        Notification notification = keypad.notification();

        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.slide_expland), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.layout.calculator_notif, notification.bigContentView.getLayoutId());
        assertEquals("0", keypad.display());
        assertNotNull(notification.contentIntent);
    }
}
