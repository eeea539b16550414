/*
 * Receives the reminder alarm broadcast and picks a random line from the snack_reminders array. It
 * passes that line to PushHandler as both the short and the long text, with sound, icon and brush
 * extras, so it appears like a push message.
 */
package com.ixtenix.gingersbirthday.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.gingersbirthdayfree.R;

import java.util.Random;

public class SnackReminder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Random r = new Random();

        String[] values = context.getResources().getStringArray(R.array.snack_reminders);
        // nextInt(length) picks an index from 0 to length-1, and an empty array makes it throw.
        String value = values[r.nextInt(values.length)];

        Intent messageIntent = new Intent();
        messageIntent.putExtra("short", value);
        messageIntent.putExtra("long", value);
        messageIntent.putExtra("sound", "gb_dailyreminder");
        messageIntent.putExtra("icon", "push_message");
        messageIntent.putExtra("brush", true);
        PushHandler.onMessage(context, messageIntent, true);
    }

}
