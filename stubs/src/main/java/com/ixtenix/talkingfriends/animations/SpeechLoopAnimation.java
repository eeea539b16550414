package com.ixtenix.talkingfriends.animations;

import com.ixtenix.engine.animation.SimpleAnimation;

/**
 * Part of the listen and talk stand-ins: the frames of a folder, looped for a time; what comes
 * next runs when the loop ends by itself.
 */
class SpeechLoopAnimation extends SimpleAnimation {

    private final String imageDir;
    private final long durationMs;
    private final Runnable next;
    private long end;

    SpeechLoopAnimation(String imageDir, long durationMs, Runnable next) {
        this.imageDir = imageDir;
        this.durationMs = durationMs;
        this.next = next;
    }

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir(imageDir);
        addAllImages();
        end = System.currentTimeMillis() + durationMs;
    }

    @Override
    public void onCycle(int frame) {
        super.onCycle(frame);
        if (frame == elts.size() - 1 && System.currentTimeMillis() < end) {
            jumpToFrame(0, false);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        if (next != null) {
            next.run();
        }
    }
}
