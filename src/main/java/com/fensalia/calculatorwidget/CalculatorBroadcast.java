/*
 * Turns button broadcasts from the calculator notification into calls on the SharedData singleton,
 * then reposts the notification with the new display text. onReceive reads the intent's extras and
 * checks each known key in a fixed order: the digit keys num_type_0 to num_type_9, num_dot, the
 * four operators, equal, del, clear, sqrt, invert and square. A matching key updates SharedData.
 * For every key except the operators it then calls updateWidgetCalculator, which rebuilds the
 * expanded layout. It reissues the notification under the same id that MainActivity posts and
 * cancels.
 */
package com.fensalia.calculatorwidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.fensalia.calculatorwidget.model.SharedData;

public class CalculatorBroadcast extends BroadcastReceiver {

    private final String TAG = CalculatorBroadcast.class.getSimpleName();
    /**
     * Reassigned from SharedData.getInstance() on every broadcast, so calculator state lives in
     * the singleton and not in this receiver.
     */
    private SharedData sharedData;
    /**
     * Must equal MainActivity's idCalc, so that notify here replaces the notification MainActivity
     * posted and its cancel removes it.
     */
    private int idCalc = 9992299;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle answerBundle = intent.getExtras();
        sharedData = SharedData.getInstance();

        // The buttons store each digit's own value under its key, so only an absent key gives the
        // -1 default. Pressing 7 sends num_type_7=7, and at i=7 the text "7" goes to setItemFirst.
        for (int i = 0; i < 10; i++) {
            if (answerBundle.getInt("num_type_" + i, -1) != -1) {
                Log.d(TAG, "onReceive: " + i);
                sharedData.setItemFirst("" + i);
                updateWidgetCalculator(context, sharedData.getItemFirst());
            }
        }


        // getBoolean defaults to false, so this check and the later ones fire only for the button
        // whose key is in the bundle.
        if (answerBundle.getBoolean("num_dot")) {
            Log.d(TAG, "onReceive: .");
            sharedData.setItemFirst(".");
            updateWidgetCalculator(context, sharedData.getItemFirst());
        }

        // Operators leave the display unchanged; only equals redraws it.
        if (answerBundle.getBoolean("action_div")) {
            Log.d(TAG, "onReceive: div");
            sharedData.setTypeAction(SharedData.TYPE_DIV);
        }

        if (answerBundle.getBoolean("action_mul")) {
            Log.d(TAG, "onReceive: mul");
            sharedData.setTypeAction(SharedData.TYPE_MUL);
        }

        if (answerBundle.getBoolean("action_minus")) {
            Log.d(TAG, "onReceive: minus");
            sharedData.setTypeAction(SharedData.TYPE_MINUS);
        }

        if (answerBundle.getBoolean("action_plus")) {
            Log.d(TAG, "onReceive: plus");
            sharedData.setTypeAction(SharedData.TYPE_PLUS);
        }

        // The display is redrawn from getItemFirst after setTypeAction, so it shows whatever
        // SharedData holds once the equal action is recorded.
        if (answerBundle.getBoolean("action_equal")) {
            Log.d(TAG, "onReceive: equal");
            sharedData.setTypeAction(SharedData.TYPE_EQUEL);
            Log.d(TAG, "onReceive: equal11 " + sharedData.getItemFirst());
            updateWidgetCalculator(context, sharedData.getItemFirst());
        }

        if (answerBundle.getBoolean("action_del")) {
            Log.d(TAG, "onReceive: del");
            // The string returned by delLastItem is shown directly rather than read back through
            // getItemFirst.
            updateWidgetCalculator(context, sharedData.delLastItem());
        }
        if (answerBundle.getBoolean("action_clear")) {
            Log.d(TAG, "onReceive: clear");
            sharedData.clear();
            updateWidgetCalculator(context, sharedData.getItemFirst());
        }

        if (answerBundle.getBoolean("action_sqrt")) {
            Log.d(TAG, "onReceive: sqrt");
            Double currentItem = Double.parseDouble(sharedData.getItemFirst());
            String newValue = Double.valueOf(Math.sqrt(currentItem)).toString();
            // Drops a trailing ".0" so whole results read as integers. For "16", Math.sqrt gives
            // 4.0 and toString gives "4.0"; lastIndexOf(".0") is 1, which equals the length minus
            // 2, so "4" is shown. "1.4142135623730951" has no ".0" and is kept.
            if (newValue.lastIndexOf(".0") == newValue.length() - 2) {
                newValue = newValue.substring(0, newValue.length() - 2);
            }
            // The result is computed from the old value first; only then are prepare() and
            // setItemFirst called, and the display reads the value back.
            sharedData.prepare();
            sharedData.setItemFirst(newValue);
            updateWidgetCalculator(context, sharedData.getItemFirst());
        }

        if (answerBundle.getBoolean("action_invert")) {
            // Returning here ends onReceive, skipping the square check below. Without it, 0 * -1
            // gives -0.0, which the trim would show as "-0".
            if(sharedData.getItemFirst().equals("0")){
                return;
            }
            Double currentValue = Double.parseDouble(sharedData.getItemFirst());
            // Multiplying by -1 turns "5" into -5.0, which the trim shows as "-5".
            String newValue = Double.valueOf(currentValue * -1).toString();
            if (newValue.lastIndexOf(".0") == newValue.length() - 2) {
                newValue = newValue.substring(0, newValue.length() - 2);
            }
            sharedData.prepare();
            sharedData.setItemFirst(newValue);
            updateWidgetCalculator(context, sharedData.getItemFirst());
        }

        if (answerBundle.getBoolean("action_square")) {
            Double currentValue = Double.parseDouble(sharedData.getItemFirst());
            // Same trim as sqrt: "3" squares to 9.0 and is shown as "9".
            String newValue = Double.valueOf(currentValue * currentValue).toString();
            if (newValue.lastIndexOf(".0") == newValue.length() - 2) {
                newValue = newValue.substring(0, newValue.length() - 2);
            }
            sharedData.prepare();
            sharedData.setItemFirst(newValue);
            updateWidgetCalculator(context, sharedData.getItemFirst());
        }
        Log.d(TAG, "onReceive: test----------");
    }


    private String checkAddValue(int inputValue, String arg) {
        if (arg.equals("0")) {
            return arg;
        } else {
            arg += inputValue;
            return arg;
        }

    }

    /**
     * Builds a fresh calculator_notif layout with the given text in calc_input_output and posts it
     * under idCalc, replacing the notification shown before. FLAG_NO_CLEAR keeps it from being
     * removed when the user clears notifications.
     */
    private void updateWidgetCalculator(Context context, final String inputNewNum) {
        RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.calculator_notif);
        bigView.setTextViewText(R.id.calc_input_output, inputNewNum);

        Notification.Builder mNotifyBuilder = new Notification.Builder(context);

        final Notification foregroundNote = mNotifyBuilder
                .setContentTitle(context
                        .getResources()
                        .getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.slide_expland))
                .setSmallIcon(R.drawable.ic_stat_name)
                .build();

        foregroundNote.flags |= Notification.FLAG_NO_CLEAR;
        foregroundNote.bigContentView = bigView;

        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.notify(idCalc, foregroundNote);
    }
}
