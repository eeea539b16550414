package com.ixtenix.talkingfriends.gui.view.wardrobe.offers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixtenix.funnetworks.ui.event.ActivateListener;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

/**
 * Stand-in for the framework's page of offers in the shop: a plain page that says what it is.
 */
public class WardrobeOffersView extends TextView implements ActivateListener {

    public WardrobeOffersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Offers");
        setGravity(Gravity.CENTER);
    }

    public void init(UiStateManager stateManager) {
    }

    @Override
    public void onActivate() {
        setEnabled(true);
    }

    @Override
    public void onDeactivate() {
        setEnabled(false);
    }
}
