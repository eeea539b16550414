/*
 * Broadcast receiver bound to the main activity that reacts only to intents carrying a brush
 * extra. For such an intent it runs the snack reminder reward check, then cancels a fixed
 * notification id five seconds later on a background thread.
 */
package com.ixtenix.gingersbirthday;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtenix.funnetworks.util.Logger;

public class MainGcmReceiver extends BroadcastReceiver {

    private final Main main;

    public MainGcmReceiver(Main main) {
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents without extras are logged and ignored.
        if (extras == null) {
            Logger.warning("No extras");
            return;
        }
        if (extras.containsKey("brush")) {

            main.checkAndRewardSnackReminder();
            final NotificationManager mNotificationManager;
            try {
                mNotificationManager = (NotificationManager) main
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // A separate thread does the 5000 ms wait so onReceive does not block; if the
                // sleep is interrupted, the cancel runs at once.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            // do nothing
                        }

                        mNotificationManager.cancel(1232);
                    }
                }.start();
            } catch (Exception e) {
                // A failure while getting the notification service is only printed.
                e.printStackTrace();
            }

        }
    }

}
