/*
 * Each RECORDING_CHANGED event first cancels the pending tick; true restarts the clock, slides the
 * counter in and ticks once a second on the UI handler, showing m:ss and switching the button
 * image on even and odd seconds; false hides the counter and shows the idle image.
 */
package com.ixtenix.talkingfriends.gui;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.engine.Recorder;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;

/**
 * Stand-in for the framework's recorder button: while the engine's recorder records, the button
 * blinks between its two recording images and a counter slides down with the seconds recorded.
 */
public class RecorderButtonAndCounterManager implements EventListener {

    private final MainProxy mainProxy;
    private final ImageView button;
    private final View counterView;
    private final TextView counterText;
    private final int recordingDrawable;
    private final int idleDrawable;
    private final int blinkDrawable;
    private final int counterAnimation;
    private long start;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - start) / 1000;
            counterText.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            button.setImageResource(seconds % 2 == 0 ? recordingDrawable : blinkDrawable);
            mainProxy.getUiHandler().postDelayed(this, 1000);
        }
    };

    private RecorderButtonAndCounterManager(MainProxy mainProxy, EventBus eventBus, int buttonId, int counterViewId,
            int counterTextId, int recordingDrawable, int idleDrawable, int blinkDrawable, int counterAnimation) {
        this.mainProxy = mainProxy;
        button = mainProxy.findViewById(buttonId);
        counterView = mainProxy.findViewById(counterViewId);
        counterText = mainProxy.findViewById(counterTextId);
        this.recordingDrawable = recordingDrawable;
        this.idleDrawable = idleDrawable;
        this.blinkDrawable = blinkDrawable;
        this.counterAnimation = counterAnimation;
        eventBus.addListener(Recorder.RECORDING_CHANGED, this);
    }

    public static RecorderButtonAndCounterManager createInstance(MainProxy mainProxy, EventBus eventBus, int buttonId,
            int counterViewId, int counterTextId, int recordingDrawable, int idleDrawable, int blinkDrawable,
            int counterAnimation) {
        return new RecorderButtonAndCounterManager(mainProxy, eventBus, buttonId, counterViewId, counterTextId,
                recordingDrawable, idleDrawable, blinkDrawable, counterAnimation);
    }

    @Override
    public void onEvent(int eventId, Object data) {
        mainProxy.getUiHandler().removeCallbacks(tick);
        if ((Boolean) data) {
            start = System.currentTimeMillis();
            counterView.setVisibility(View.VISIBLE);
            counterView.startAnimation(AnimationUtils.loadAnimation(mainProxy, counterAnimation));
            tick.run();
        } else {
            counterView.setVisibility(View.GONE);
            button.setImageResource(idleDrawable);
        }
    }
}
