package com.ixtenix.talkingfriends.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Stand-in for the framework's intent helpers.
 */
public class IntentUtils {

    public interface OnFailToOpenIntent {
        void onFail(Uri uri);

        class Default implements OnFailToOpenIntent {
            private final Context context;

            public Default(Context context) {
                this.context = context;
            }

            @Override
            public void onFail(Uri uri) {
                Toast.makeText(context, "Cannot open " + uri, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openUrlInBrowser(Context context, Uri uri, OnFailToOpenIntent onFail) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            onFail.onFail(uri);
        }
    }
}
