/*
 * The one shared JiuMeng video ad: fetchVideo requires an AdVideoListener so that JMAd's onReward
 * reaches its Reward, and showVideo casts the fetch's context to Activity.
 */
package com.jk.inventory.jiumeng;

import android.content.Context;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.interfaces.AdVideoListener;

public class JMVideo extends JMAd {
    private static final JMVideo instance = new JMVideo();

    private JMVideo() {
        super("video");
    }

    public static JMVideo getJMVideo() {
        return instance;
    }

    public void fetchVideo(Context context, AdBase adBase, AdVideoListener listener) {
        fetch(context, adBase, listener);
    }

    public void showVideo() {
        show();
    }
}
