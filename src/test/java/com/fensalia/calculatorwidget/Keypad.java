package com.fensalia.calculatorwidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * The calculator notification's keypad as a device shows it: the first notification's expanded
 * view is applied once, and each later one is reapplied onto that view, so the keys keep the click
 * handlers that MainActivity set.
 */
class Keypad {
    static final int ID_CALC = 9992299;

    private final Activity activity;
    private final View view;

    Keypad(Activity activity) {
        this.activity = activity;
        view = notification().bigContentView.apply(activity, null);
    }

    /** The calculator notification that is posted now, or null. */
    Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(ID_CALC);
    }

    /** Presses the key with this view id name, delivers what it sends and shows the new notification. */
    void press(String key) {
        view.findViewById(activity.getResources().getIdentifier(key, "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Notification latest = notification();
        if (latest != null) {
            latest.bigContentView.reapply(activity, view);
        }
    }

    String display() {
        return ((TextView) view.findViewById(R.id.calc_input_output)).getText().toString();
    }
}
