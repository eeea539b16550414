/*
 * The one shared JiuMeng splash ad: fetchSplash loads it and stores the listener, while showSplash
 * shows it over the activity passed in rather than the fetch's context.
 */
package com.jk.inventory.jiumeng;

import android.app.Activity;
import android.content.Context;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.interfaces.AdListener;

public class JMSplash extends JMAd {
    private static final JMSplash instance = new JMSplash();

    private JMSplash() {
        super("splash");
    }

    public static JMSplash getJMSplash() {
        return instance;
    }

    public void fetchSplash(Context context, AdBase adBase, AdListener listener) {
        fetch(context, adBase, listener);
    }

    public void showSplash(Activity activity) {
        show(activity);
    }
}
