package com.ixtenix.engine;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ixtenix.engine.animation.AnimatingThread;
import com.ixtenix.engine.animation.BitmapProxy;
import com.ixtenix.engine.sound.SoundBank;
import com.ixtenix.gamelogic.State;
import com.ixtenix.gamelogic.StateManager;
import com.ixtenix.talkingfriends.animations.AuxAnimation;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's game engine. One animation thread plays the requested animations
 * frame by frame (FRAME_TIME a frame), calls their hooks and draws each frame into the game view;
 * when nothing is requested it plays the current state's idle animation, or keeps the last frame
 * when the state has none. A request replaces the running animation when its action priority
 * reaches the running one's priority, and is refused otherwise. Sounds, the microphone and the
 * recorder keep their state only: no audio is played or recorded.
 */
public class Engine {

    public static final int FRAME_TIME = 100;

    private static Engine engine;

    public final SoundBank wavSounds = new SoundBank();

    private final Object lock = new Object();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Recorder recorder = new Recorder();
    private final Microphone microphone = new Microphone(this);
    private volatile ImageView view;
    private volatile StateManager stateManager;
    private volatile List<BitmapProxy> lastBmps = Collections.emptyList();
    private AnimatingThread requested;
    private AnimatingThread current;
    private Thread thread;
    private volatile boolean stopped;
    private volatile boolean paused;

    public static synchronized Engine getEngine() {
        if (engine == null) {
            engine = new Engine();
        }
        return engine;
    }

    /** A new application gets a new engine. */
    public static synchronized void reset() {
        if (engine != null) {
            engine.stop();
        }
        engine = null;
    }

    /** Starts the animation thread, drawing into view and idling on the states of stateManager. */
    public void start(ImageView view, StateManager stateManager) {
        this.view = view;
        this.stateManager = stateManager;
        microphone.listen();
        synchronized (lock) {
            if (thread == null) {
                thread = new Thread(this::loop, "engine");
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }

    /** Holds the animations on their frame until resume(). */
    public void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void playAnimation(AnimatingThread animation) {
        AnimatingThread dropped;
        synchronized (lock) {
            AnimatingThread running = requested != null ? requested : current;
            if (running != null && running != animation && animation.getActionPriority() < priorityOf(running)) {
                dropped = animation;
            } else {
                dropped = requested != animation ? requested : null;
                requested = animation;
                animation.setRequested();
                lock.notifyAll();
            }
        }
        if (dropped != null) {
            dropped.drop();
        }
    }

    public void playAuxAnimation(AuxAnimation animation) {
        Thread aux = new Thread(() -> animation.run(this), "aux");
        aux.setDaemon(true);
        aux.start();
    }

    public List<BitmapProxy> getLastBmps() {
        return lastBmps;
    }

    /** The animation that plays now or is about to, or null. */
    public AnimatingThread getCurrentAnimation() {
        synchronized (lock) {
            return requested != null ? requested : current;
        }
    }

    public Recorder getRecorder() {
        return recorder;
    }

    public Microphone getMicrophone() {
        return microphone;
    }

    public void releaseMicrophone() {
        microphone.release();
    }

    public boolean acquireMicrophoneMaybe() {
        return microphone.acquire();
    }

    public void initListener() {
        microphone.listen();
    }

    StateManager getStateManager() {
        return stateManager;
    }

    /** True once another animation waits to replace this one. */
    public boolean isReplaced(AnimatingThread animation) {
        synchronized (lock) {
            return stopped || (!(animation instanceof AuxAnimation) && requested != null && requested != animation);
        }
    }

    public void show(BitmapProxy image) {
        lastBmps = Collections.singletonList(image);
        Bitmap bitmap = image.getBitmap();
        ImageView target = view;
        if (target != null) {
            uiHandler.post(() -> target.setImageBitmap(bitmap));
        }
    }

    /** Waits one frame, or less when a new request comes, and as long as the engine is paused. */
    public void waitFrame() {
        long end = System.currentTimeMillis() + FRAME_TIME;
        synchronized (lock) {
            long left = FRAME_TIME;
            while (!stopped && (paused || requested == null && left > 0)) {
                try {
                    lock.wait(paused ? FRAME_TIME : left);
                } catch (InterruptedException e) {
                    return;
                }
                left = end - System.currentTimeMillis();
            }
        }
    }

    private int priorityOf(AnimatingThread animation) {
        return animation == current ? animation.getRunningPriority() : animation.getActionPriority();
    }

    private void loop() {
        while (true) {
            AnimatingThread animation;
            synchronized (lock) {
                if (stopped) {
                    return;
                }
                animation = requested;
                requested = null;
                if (animation == null) {
                    State state = stateManager == null ? null : stateManager.getCurrentState();
                    animation = state == null ? null : state.newIdleAnimation();
                    if (animation == null) {
                        try {
                            lock.wait(FRAME_TIME);
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    }
                    animation.setRequested();
                }
                current = animation;
            }
            animation.run(this);
            synchronized (lock) {
                current = null;
            }
        }
    }
}
