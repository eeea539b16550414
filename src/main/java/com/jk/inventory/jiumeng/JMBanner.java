/*
 * The one shared JiuMeng banner: fetchBanner loads it and stores the context and listener, and
 * showBanner builds the SDK's banner view with that stored context, so a fetch must come first.
 */
package com.jk.inventory.jiumeng;

import android.content.Context;
import android.view.View;

import com.jk.inventory.base.AdBase;
import com.jk.inventory.interfaces.AdListener;

public class JMBanner extends JMAd {
    private static final JMBanner instance = new JMBanner();

    private JMBanner() {
        super("banner");
    }

    public static JMBanner getJMBanner() {
        return instance;
    }

    public void fetchBanner(Context context, AdBase adBase, AdListener listener) {
        fetch(context, adBase, listener);
    }

    public View showBanner() {
        return showView();
    }
}
