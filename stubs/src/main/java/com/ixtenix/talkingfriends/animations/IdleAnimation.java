package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.Random;

/**
 * Stand-in for the framework's idle animation: it holds one image of a folder and, every few
 * seconds while its state is current, fires the idle action -3. It ends when its state is left or
 * anything else is played.
 */
public class IdleAnimation extends SimpleAnimation {

    private static final Random random = new Random();

    private final StateManager stateManager;
    private final State state;
    private final String imageDir;
    private final int imageIndex;
    private long nextIdle;

    public IdleAnimation(StateManager stateManager, State state, String imageDir, int imageIndex) {
        this.stateManager = stateManager;
        this.state = state;
        this.imageDir = imageDir;
        this.imageIndex = imageIndex;
        setActionPriority(Integer.MIN_VALUE);
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir(imageDir);
        addImage(imageIndex);
        scheduleIdle();
    }

    private void scheduleIdle() {
        nextIdle = System.currentTimeMillis() + 2000 + random.nextInt(3000);
    }

    @Override
    public void onCycle(int frame) {
        super.onCycle(frame);
        if (stateManager.getCurrentState() != state) {
            quit();
            return;
        }
        jumpToFrame(0, false);
        if (System.currentTimeMillis() >= nextIdle) {
            scheduleIdle();
            TalkingFriendsApplication.getMainActivity().getUiHandler().post(() -> {
                if (stateManager.getCurrentState() == state) {
                    stateManager.fireAction(-3);
                }
            });
        }
    }
}
