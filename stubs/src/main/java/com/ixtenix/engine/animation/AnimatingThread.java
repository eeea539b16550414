package com.ixtenix.engine.animation;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the engine's animation: the images it loads, the elements it shows one per frame,
 * and the hooks the engine calls. The engine's animation thread runs it through run().
 */
public class AnimatingThread {

    public static final int DEFAULT_PRIORITY = 50;

    protected int loopStartFrame;
    protected int loopEndFrame;
    protected volatile Sound currSound;
    /** The running priority, which a new request must reach to replace this animation. */
    protected volatile int priority = DEFAULT_PRIORITY;
    /** False keeps the microphone listening while this animation plays. */
    protected boolean killListener = true;
    protected final List<AnimationElt> elts = Collections.synchronizedList(new ArrayList<AnimationElt>());

    private final List<BitmapProxy> images = new ArrayList<>();
    private volatile int actionPriority = DEFAULT_PRIORITY;
    private volatile int jump = -1;
    private volatile boolean quit;
    private volatile boolean requested;
    private volatile boolean running;
    private volatile boolean exited;

    public void onEntry() {
    }

    public void onPreCycle(int frame) {
    }

    public void onCycle(int frame) {
    }

    public void onExit() {
    }

    public void onFinished() {
    }

    public void onRefuse() {
    }

    public void loadImageDir(String dir) {
        if (dir == null) {
            return;
        }
        try {
            String[] names = TalkingFriendsApplication.getInstance().getAssets().list(dir);
            Arrays.sort(names);
            for (String name : names) {
                images.add(new BitmapProxy(dir + "/" + name));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addAllImages() {
        addImages(0, images.size() - 1);
    }

    public void addImage(int i) {
        elts.add(new AnimationElt(images.get(i)));
    }

    /** Adds images from to to, both included; to is clamped to the last image. */
    public void addImages(int from, int to) {
        for (int i = from; i <= Math.min(to, images.size() - 1); i++) {
            addImage(i);
        }
    }

    public void addImageNTimes(int i, int n) {
        for (int k = 0; k < n; k++) {
            addImage(i);
        }
    }

    public List getAnimationElts() {
        return elts;
    }

    public AnimationElt getAnimationElt(int i) {
        return elts.get(i);
    }

    /** The element shown next; the sound that plays stops. */
    public void jumpToFrame(int i) {
        jumpToFrame(i, true);
    }

    public void jumpToFrame(int i, boolean stopSound) {
        jump = i;
        Sound sound = currSound;
        if (stopSound && sound != null) {
            sound.stopPlaying();
        }
    }

    public void playSound(String name) {
        Sound sound = Engine.getEngine().wavSounds.getSound(name);
        sound.play(loopStartFrame, loopEndFrame);
        currSound = sound;
    }

    public void quit() {
        quit = true;
    }

    public AnimatingThread setActionPriority(int actionPriority) {
        this.actionPriority = actionPriority;
        return this;
    }

    public int getActionPriority() {
        return actionPriority;
    }

    public int getRunningPriority() {
        return priority;
    }

    public void postOnUi(Runnable runnable) {
        TalkingFriendsApplication.getMainActivity().getUiHandler().post(runnable);
    }

    public void playAnimation() {
        Engine.getEngine().playAnimation(this);
    }

    /** True from an accepted request until the animation has exited. */
    public boolean isRunning() {
        return (requested || running) && !exited;
    }

    public void setRequested() {
        requested = true;
    }

    /** Ends an animation that was requested but replaced before it started. */
    public void drop() {
        exited = true;
        onRefuse();
    }

    /**
     * Plays the animation on the calling thread: onEntry, then onPreCycle and onCycle for each
     * element shown, until it passes its last element (onFinished), quits or is replaced, then
     * onExit.
     */
    public void run(Engine engine) {
        running = true;
        priority = actionPriority;
        onEntry();
        int frame = takeJump(0);
        boolean finished = false;
        while (!quit && !engine.isReplaced(this)) {
            if (frame < 0 || frame >= elts.size()) {
                finished = true;
                break;
            }
            onPreCycle(frame);
            onCycle(frame);
            AnimationElt elt = elts.get(frame);
            engine.show(elt.image);
            if (elt.sound != null) {
                engine.wavSounds.getSound(elt.sound).play(0, 0);
            }
            frame = takeJump(frame + 1);
            engine.waitFrame();
        }
        if (finished) {
            onFinished();
        }
        running = false;
        exited = true;
        onExit();
    }

    private int takeJump(int next) {
        int j = jump;
        jump = -1;
        return j >= 0 ? j : next;
    }
}
