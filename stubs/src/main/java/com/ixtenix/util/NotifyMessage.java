package com.ixtenix.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.MsgElt;
import com.ixtenix.talkingfriends.gui.ImageScope;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's notify message, shown by MainProxy.messageQueue through exec():
 * a bubble at the top of the screen with the texts and icons added to it, which goes away after
 * a few seconds.
 */
public class NotifyMessage {

    public static final long BUBBLE_TIME = 3000;

    protected Activity activity;
    protected long executeTime;
    protected ImageScope imageScope;
    public boolean queueOnStoppedQueue;
    protected final boolean save;

    private final List<MsgElt> elements = new ArrayList<>();
    private String customFont;
    private boolean watchAgainButton;
    private TextView bubble;

    public NotifyMessage(MainProxy mainProxy, boolean save) {
        this.activity = mainProxy;
        this.save = save;
    }

    public void setCustomFont(String assetPath) {
        customFont = assetPath;
    }

    public void addMsg(MsgElt.MessageType type, int iconRes, String text, android.graphics.Bitmap appIcon,
            boolean showWatchAgainButton) {
        elements.add(new MsgElt(type, iconRes, text, appIcon));
        watchAgainButton |= showWatchAgainButton;
    }

    public void showWatchAgainButton() {
        watchAgainButton = true;
        if (bubble != null) {
            bubble.append("  \u25B6");
        }
    }

    /** Shows the message; true when it was shown. */
    public boolean exec() {
        final long time = System.currentTimeMillis();
        executeTime = time;
        bubble = new TextView(activity);
        StringBuilder text = new StringBuilder();
        for (MsgElt element : elements) {
            text.append(element.text).append(' ');
            bubble.setCompoundDrawablesWithIntrinsicBounds(0, 0, element.iconRes, 0);
        }
        bubble.setText(text.toString().trim() + (watchAgainButton ? "  \u25B6" : ""));
        if (customFont != null) {
            bubble.setTypeface(Typeface.createFromAsset(activity.getAssets(), customFont));
        }
        bubble.setTextSize(24);
        bubble.setTextColor(Color.rgb(0x13, 0x36, 0x49));
        bubble.setBackgroundColor(Color.rgb(0xFF, 0xF8, 0xE0));
        bubble.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = 80;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bubble, params);
        bubble.postDelayed(() -> removeBubbles(true, time), BUBBLE_TIME);
        return true;
    }

    /** Removes the message shown by the exec of that time, or any with 0. */
    public void removeBubbles(boolean animate, long time) {
        if (bubble != null && (time == 0 || time == executeTime)) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(bubble);
            bubble = null;
        }
    }

    /** The text of the bubble that shows now, or null. */
    public CharSequence getShownText() {
        return bubble == null ? null : bubble.getText();
    }
}
