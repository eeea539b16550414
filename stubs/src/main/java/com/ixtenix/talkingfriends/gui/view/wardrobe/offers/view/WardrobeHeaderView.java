package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ButtonOnActionTouchListener;
import com.ixtenix.talkingfriends.gui.view.wardrobe.offers.WardrobeAction;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

/**
 * Stand-in for the framework's shop header: the balance and a close button that fires BACK.
 */
public class WardrobeHeaderView extends LinearLayout {

    private final TextView balance;
    private final TextView close;
    private boolean active = true;

    public WardrobeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x13, 0x36, 0x49));
        balance = new TextView(context);
        balance.setTextColor(Color.WHITE);
        balance.setTextSize(20);
        balance.setPadding(16, 8, 16, 8);
        addView(balance, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(0xC0, 0x30, 0x30));
        close.setPadding(16, 8, 16, 8);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void init(final UiStateManager stateManager) {
        close.setOnTouchListener(new ButtonOnActionTouchListener() {
            @Override
            public void onRelease(View v, MotionEvent event) {
                super.onRelease(v, event);
                if (active) {
                    stateManager.fireAction(WardrobeAction.BACK);
                }
            }
        });
    }

    /** The header shows the game's own balance; it has no gold coins to show. */
    public void showCurrentGoldCoinsBalance(boolean show) {
    }

    public void setPriceLineClickable(boolean clickable) {
        balance.setClickable(clickable);
    }

    public void setCurrentGoldCoinsBalance(int number) {
        balance.setText("Snacks: " + number);
    }

    public void onActivate() {
        active = true;
    }

    public void onDeactivate() {
        active = false;
    }
}
