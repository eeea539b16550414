package com.ixtenix.funnetworks.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixtenix.talkingfriends.TalkingFriendsApplicationSettings;

/**
 * Stand-in for the framework's push messages. There is no push service here, so only local
 * messages arrive, or remote ones when the settings allow push: each posts notification
 * NOTIFICATION_ID with its text, icon and sound, and is broadcast to the running game as
 * ACTION_MESSAGE with the message's extras.
 */
public class PushHandler {

    public static final String ACTION_MESSAGE = "com.ixtenix.funnetworks.push.MESSAGE";
    public static final int NOTIFICATION_ID = 1232;
    private static final String CHANNEL = "push";

    public static void onMessage(Context context, Intent message, boolean local) {
        if (!local && !TalkingFriendsApplicationSettings.allowPush()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        int icon = context.getResources().getIdentifier(message.getStringExtra("icon"), "drawable", context.getPackageName());
        int sound = context.getResources().getIdentifier(message.getStringExtra("sound"), "raw", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(TalkingFriendsApplicationSettings.getCurrent() == null ? message.getStringExtra("short")
                        : TalkingFriendsApplicationSettings.getCurrent().getAppName())
                .setContentText(message.getStringExtra("long"))
                .setAutoCancel(true);
        if (sound != 0) {
            notification.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + sound));
        }
        if (launch != null) {
            notification.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, notification.build());
        context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName()).putExtras(message));
    }
}
