/*
 * Shows the main screen with a banner ad and posts a persistent notification whose expanded layout
 * is a calculator keypad; the notification is removed again when the user switches the calculator
 * off. onCreate binds views, starts both ads, sets a custom action bar, posts the notification
 * through startCalc and wires the switch button. Each keypad key gets a PendingIntent that
 * broadcasts action num_oper with one extra naming the key. CalculatorBroadcast reads that extra
 * and reposts the notification under the same idCalc. Switching off goes through closeCalc, either
 * at once or after the interstitial ad closes; it cancels the notification and clears SharedData.
 */
package com.fensalia.calculatorwidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fensalia.calculatorwidget.model.SharedData;

import hotchemi.android.rate.AppRate;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    @Bind(R.id.switcherCalc)
    protected Button switcherCalc;

    @Bind(R.id.coordinator)
    protected CoordinatorLayout coordinator;

    /**
     * Spinner shown until the banner loads. It is hidden only in the banner's onAdLoaded, so a
     * failed load leaves it visible.
     */
    @Bind(R.id.load_ads)
    protected ProgressBar loadAds;
    @Bind(R.id.adView)
    protected AdView mAdView;
    private int PERMISSION_REQUEST_CODE = 12;
    /**
     * Loaded once in initAds; its close callback finishes the switch-off.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Notification id shared with CalculatorBroadcast: startCalc posts under it, the receiver
     * reposts under it and endCalc cancels it, so all three must agree. It is also the request
     * code of the content PendingIntent.
     */
    private int idCalc = 9992299;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView and before initAds, which calls methods on the mAdView and
        // loadAds fields bound here.
        ButterKnife.bind(this);
        initAds();
        initActionBar();
        // The keypad notification is posted each time the activity is created. Reopening the
        // activity reposts under the same id rather than adding a second notification.
        startCalc();
        switcherCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the interstitial is ready it is shown, and closeCalc runs from its onAdClosed
                // callback; otherwise the calculator is switched off at once. Both paths end in
                // closeCalc.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    closeCalc();
                }
            }
        });
        // Tells the user the calculator has started; closeCalc shows the matching info_off
        // message.
        Snackbar snackbar = Snackbar.make(coordinator, getString(R.string.start_calc), Snackbar.LENGTH_LONG);
        snackbar.show();

        rateThisApp();
    }

    private void initActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        // Hides the default home icon and title and shows the inflated action_bar layout in their
        // place.
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        View customActionBar = LayoutInflater.from(this).inflate(R.layout.action_bar, null);
        mActionBar.setCustomView(customActionBar);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

    private void rateThisApp() {
        // monitor() records this launch with AppRate. The rate dialog then appears only once the
        // configured thresholds are met: zero days since install and three launches.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void closeCalc() {
        // The notification is cancelled first, removing the keypad, and then the SharedData
        // singleton is cleared.
        endCalc();
        SharedData.getInstance().clear();
        Snackbar snackbar = Snackbar.make(coordinator, getString(R.string.info_off), Snackbar.LENGTH_LONG);
        snackbar.show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The AdView lifecycle calls mirror the activity's, pausing, resuming and destroying the
        // banner along with it.
        mAdView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdView.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
    }

    private void initAds() {
        // One request is built and used for both the banner and the interstitial, with the
        // emulator registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        // Only a successful banner load changes the UI, by hiding the progress bar; the other
        // callbacks just log, and a failure logs its error code.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded: loaded");
                loadAds.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdLoaded: opend");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(TAG, "onAdLoaded: left app");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(TAG, "onAdLoaded: faild " + i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "onAdLoaded: closed");
            }
        });

        // The interstitial takes its ad unit id from the banner_ad_nterstitial string and starts
        // loading at once, so isLoaded in the switch handler stays false until that load finishes.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_nterstitial));
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded: interstitial loaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdLoaded: interstitial opened");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(TAG, "onAdLoaded: interstitial left app");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d(TAG, "onAdLoaded: interstitial error " + i);
            }

            // Closing the ad completes the switch-off that the click handler put off while the ad
            // was shown.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                closeCalc();
                Log.d(TAG, "onAdLoaded: interstitial closed");
            }
        });
    }


    /**
     * Wires every keypad button to a broadcast PendingIntent. All the intents share the action
     * num_oper and differ only in extras, which Intent.filterEquals ignores. Each therefore needs
     * its own request code, 0 to 20; with a shared code, FLAG_UPDATE_CURRENT would merge them into
     * one PendingIntent carrying the last extras.
     */
    private void initButton(RemoteViews bigView) {
        Intent num_0 = new Intent("num_oper");
        Bundle bundle_0 = new Bundle();
        // Digit keys put their own value under num_type_N; CalculatorBroadcast only tests that the
        // value is not -1.
        bundle_0.putInt("num_type_0", 0);
        num_0.putExtras(bundle_0);
        PendingIntent pendingIntent_0 = PendingIntent.getBroadcast(getBaseContext(), 0,
                num_0, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_0, pendingIntent_0);

        Intent num_1 = new Intent("num_oper");
        Bundle bundle_1 = new Bundle();
        bundle_1.putInt("num_type_1", 1);
        num_1.putExtras(bundle_1);
        PendingIntent pendingIntent_1 = PendingIntent.getBroadcast(getBaseContext(), 1,
                num_1, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_1, pendingIntent_1);

        Intent num_2 = new Intent("num_oper");
        Bundle bundle_2 = new Bundle();
        bundle_2.putInt("num_type_2", 2);
        num_2.putExtras(bundle_2);
        PendingIntent pendingIntent_2 = PendingIntent.getBroadcast(getBaseContext(), 2,
                num_2, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_2, pendingIntent_2);

        Intent num_3 = new Intent("num_oper");
        Bundle bundle_3 = new Bundle();
        bundle_3.putInt("num_type_3", 3);
        num_3.putExtras(bundle_3);
        PendingIntent pendingIntent_3 = PendingIntent.getBroadcast(getBaseContext(), 3,
                num_3, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_3, pendingIntent_3);

        Intent num_4 = new Intent("num_oper");
        Bundle bundle_4 = new Bundle();
        bundle_4.putInt("num_type_4", 4);
        num_4.putExtras(bundle_4);
        PendingIntent pendingIntent_4 = PendingIntent.getBroadcast(getBaseContext(), 4,
                num_4, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_4, pendingIntent_4);

        Intent num_5 = new Intent("num_oper");
        Bundle bundle_5 = new Bundle();
        bundle_5.putInt("num_type_5", 5);
        num_5.putExtras(bundle_5);
        PendingIntent pendingIntent_5 = PendingIntent.getBroadcast(getBaseContext(), 5,
                num_5, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_5, pendingIntent_5);

        Intent num_6 = new Intent("num_oper");
        Bundle bundle_6 = new Bundle();
        bundle_6.putInt("num_type_6", 6);
        num_6.putExtras(bundle_6);
        PendingIntent pendingIntent_6 = PendingIntent.getBroadcast(getBaseContext(), 6,
                num_6, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_6, pendingIntent_6);

        Intent num_7 = new Intent("num_oper");
        Bundle bundle_7 = new Bundle();
        bundle_7.putInt("num_type_7", 7);
        num_7.putExtras(bundle_7);
        PendingIntent pendingIntent_7 = PendingIntent.getBroadcast(getBaseContext(), 7,
                num_7, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_7, pendingIntent_7);

        Intent num_8 = new Intent("num_oper");
        Bundle bundle_8 = new Bundle();
        bundle_8.putInt("num_type_8", 8);
        num_8.putExtras(bundle_8);
        PendingIntent pendingIntent_8 = PendingIntent.getBroadcast(getBaseContext(), 8,
                num_8, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_8, pendingIntent_8);

        Intent num_9 = new Intent("num_oper");
        Bundle bundle_9 = new Bundle();
        bundle_9.putInt("num_type_9", 9);
        num_9.putExtras(bundle_9);
        PendingIntent pendingIntent_9 = PendingIntent.getBroadcast(getBaseContext(), 9,
                num_9, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_9, pendingIntent_9);

        Intent num_dot = new Intent("num_oper");
        Bundle bundle_dot = new Bundle();
        // Non-digit keys send a boolean true, which the receiver reads with getBoolean.
        bundle_dot.putBoolean("num_dot", true);
        num_dot.putExtras(bundle_dot);
        PendingIntent pendingIntent_dot = PendingIntent.getBroadcast(getBaseContext(), 10,
                num_dot, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_dot, pendingIntent_dot);

        Intent num_div = new Intent("num_oper");
        Bundle bundle_div = new Bundle();
        bundle_div.putBoolean("action_div", true);
        num_div.putExtras(bundle_div);
        PendingIntent pendingIntent_div = PendingIntent.getBroadcast(getBaseContext(), 11,
                num_div, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_div, pendingIntent_div);

        Intent num_mul = new Intent("num_oper");
        Bundle bundle_mul = new Bundle();
        bundle_mul.putBoolean("action_mul", true);
        num_mul.putExtras(bundle_mul);
        PendingIntent pendingIntent_mul = PendingIntent.getBroadcast(getBaseContext(), 12,
                num_mul, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_mul, pendingIntent_mul);

        Intent num_minus = new Intent("num_oper");
        Bundle bundle_minus = new Bundle();
        bundle_minus.putBoolean("action_minus", true);
        num_minus.putExtras(bundle_minus);
        PendingIntent pendingIntent_minus = PendingIntent.getBroadcast(getBaseContext(), 13,
                num_minus, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_minus, pendingIntent_minus);

        Intent num_plus = new Intent("num_oper");
        Bundle bundle_plus = new Bundle();
        bundle_plus.putBoolean("action_plus", true);
        num_plus.putExtras(bundle_plus);
        PendingIntent pendingIntent_plus = PendingIntent.getBroadcast(getBaseContext(), 14,
                num_plus, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_plus, pendingIntent_plus);

        Intent num_equal = new Intent("num_oper");
        Bundle bundle_equal = new Bundle();
        bundle_equal.putBoolean("action_equal", true);
        num_equal.putExtras(bundle_equal);
        PendingIntent pendingIntent_equal = PendingIntent.getBroadcast(getBaseContext(), 15,
                num_equal, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_equal, pendingIntent_equal);

        Intent num_del = new Intent("num_oper");
        Bundle bundle_del = new Bundle();
        bundle_del.putBoolean("action_del", true);
        num_del.putExtras(bundle_del);
        PendingIntent pendingIntent_del = PendingIntent.getBroadcast(getBaseContext(), 16,
                num_del, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_del, pendingIntent_del);

        Intent num_clear = new Intent("num_oper");
        Bundle bundle_clear = new Bundle();
        bundle_clear.putBoolean("action_clear", true);
        num_clear.putExtras(bundle_clear);
        PendingIntent pendingIntent_clear = PendingIntent.getBroadcast(getBaseContext(), 17,
                num_clear, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_clear, pendingIntent_clear);

        Intent num_sqrt = new Intent("num_oper");
        Bundle bundle_sqrt = new Bundle();
        bundle_sqrt.putBoolean("action_sqrt", true);
        num_sqrt.putExtras(bundle_sqrt);
        PendingIntent pendingIntent_sqrt = PendingIntent.getBroadcast(getBaseContext(), 18,
                num_sqrt, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_sqrt, pendingIntent_sqrt);

        Intent num_invert = new Intent("num_oper");
        Bundle bundle_invert = new Bundle();
        bundle_invert.putBoolean("action_invert", true);
        num_invert.putExtras(bundle_invert);
        PendingIntent pendingIntent_invert = PendingIntent.getBroadcast(getBaseContext(), 19,
                num_invert, PendingIntent.FLAG_UPDATE_CURRENT);
        bigView.setOnClickPendingIntent(R.id.num_invert, pendingIntent_invert);

        Intent num_square = new Intent("num_oper");
        Bundle bundle_square = new Bundle();
        bundle_square.putBoolean("action_square", true);
        num_square.putExtras(bundle_square);
        PendingIntent pendingIntent_square = PendingIntent.getBroadcast(getBaseContext(), 20,
                num_square, PendingIntent.FLAG_UPDATE_CURRENT);
        // The square key's view id is num_squad, while its extra is action_square.
        bigView.setOnClickPendingIntent(R.id.num_squad, pendingIntent_square);
    }


    /**
     * Builds the expanded keypad view with its click intents and posts it as a no-clear
     * notification; the collapsed text comes from app_name and slide_expland.
     */
    private void startCalc() {

        RemoteViews bigView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.calculator_notif);
        initButton(bigView);

        Notification.Builder mNotifyBuilder = new Notification.Builder(this);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification body opens MainActivity; the request code is idCalc and the
        // flags are 0.
        PendingIntent pIntent = PendingIntent.getActivity(this, idCalc, notificationIntent, 0);
        final Notification foregroundNote = mNotifyBuilder
                .setContentTitle(getResources()
                        .getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.slide_expland))
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentIntent(pIntent)
                .build();

        foregroundNote.flags |= Notification.FLAG_NO_CLEAR;
        // bigContentView supplies the expanded layout, so the keypad appears when the notification
        // is expanded.
        foregroundNote.bigContentView = bigView;

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under idCalc replaces any earlier calculator notification rather than adding
        // another.
        mNotifyManager.notify(idCalc, foregroundNote);
    }


    /**
     * Removes the notification posted under idCalc, whether startCalc or CalculatorBroadcast
     * posted it last.
     */
    private void endCalc() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(idCalc);
    }
}
