/*
 * show runs showInternal only when not already shown and canShowInternal agrees, then subscribes
 * to the banner height, which at once reports the current height; hide unsubscribes before
 * hideInternal; back and cancel act only while shown.
 */
package com.ixtenix.talkingfriends.gui;

import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.ixtenix.talkingfriends.MainProxy;

/**
 * Stand-in for the framework's soft view: a screen over the game, shown and hidden by
 * MainProxy's soft view calls, with the banner height while it shows.
 */
public abstract class FlipperViewHelper implements OnBannerHeightChangeListener {

    protected final MainProxy main;
    protected ViewFlipper viewFlipper;
    private boolean shown;

    public FlipperViewHelper(MainProxy main) {
        this.main = main;
    }

    protected abstract boolean canShowInternal();

    protected abstract void showInternal();

    protected abstract void hideInternal();

    protected abstract boolean onBackPressedInternal();

    protected abstract void cancelInternal();

    public boolean isShown() {
        return shown;
    }

    /** True when the view shows now. */
    public boolean show() {
        if (shown || !canShowInternal()) {
            return shown;
        }
        shown = true;
        showInternal();
        main.addOnBannerHeightChangeListener(this);
        return true;
    }

    public void hide() {
        if (!shown) {
            return;
        }
        shown = false;
        main.removeOnBannerHeightChangeListener(this);
        hideInternal();
    }

    public boolean onBackPressed() {
        return shown && onBackPressedInternal();
    }

    public void cancel() {
        if (shown) {
            cancelInternal();
        }
    }

    protected void flipToView(int index) {
        viewFlipper.setInAnimation(null);
        viewFlipper.setOutAnimation(null);
        viewFlipper.setDisplayedChild(index);
    }

    protected void flipToView(int index, Animation in, Animation out) {
        viewFlipper.setInAnimation(in);
        viewFlipper.setOutAnimation(out);
        viewFlipper.setDisplayedChild(index);
    }
}
