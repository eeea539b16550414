/*
 * Drives a started MainActivity under Robolectric through three features of the game: holding the
 * whistle button, a sound reaching the microphone, and the recorder button. Each test gets a fresh
 * activity from GameTestSupport.startGame() and destroys it afterwards. The tests check the game
 * through the engine singleton (its current animation, the folder of the frame drawn last, its
 * sounds, microphone and recorder) and through the activity's views and user progress.
 */
package com.ixtenix.gingersbirthday;

import static com.ixtenix.gingersbirthday.GameTestSupport.run;
import static com.ixtenix.gingersbirthday.GameTestSupport.tap;
import static com.ixtenix.gingersbirthday.GameTestSupport.touch;
import static com.ixtenix.gingersbirthday.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.engine.Engine;
import com.ixtenix.gingersbirthday.animations.PartyWhistleAnimation;
import com.ixtenix.gingersbirthdayfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WhistleTalkRecorderTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startGame() {
        controller = GameTestSupport.startGame();
        main = controller.get();
    }

    @After
    public void endGame() {
        controller.destroy();
    }

    /**
     * Gives the asset folder of the frame the engine drew last, which is the text of its path
     * before the first '/', so "partyWhistle/x" gives "partyWhistle"; a path without '/' makes
     * substring throw, since indexOf then gives -1.
     */
    private String shownFolder() {
        String path = Engine.getEngine().getLastBmps().get(0).getPath();
        return path.substring(0, path.indexOf('/'));
    }

    @Test
    public void holdingTheWhistleFillsTheBarAndOpensAPuzzlePart() {
        View whistle = main.findViewById(R.id.whistleButton);
        View bar = main.findViewById(R.id.progressBar);
        // Only the press is sent here; the release follows later, so the whistle counts as held in
        // between.
        touch(whistle, MotionEvent.ACTION_DOWN, 10, 10);
        // The press must request the whistle animation at once, before any frame has passed.
        assertTrue(Engine.getEngine().getCurrentAnimation() instanceof PartyWhistleAnimation);
        waitFor("the whistle bar", 2000, () -> bar.getVisibility() == View.VISIBLE);
        run(3000);
        assertEquals("partyWhistle", shownFolder());
        assertTrue(main.getUserProgress().getWhistlingProgress() >= 40);

        // The whistle is held for 7500 ms of run() time in all before release, which must reach
        // isEnoughWhistling().
        run(4500);
        touch(whistle, MotionEvent.ACTION_UP, 10, 10);
        assertTrue(main.getUserProgress().isEnoughWhistling());
        // Enough whistling opens the first puzzle part, shown as an animated drawable on its
        // button.
        assertTrue(((ImageView) main.findViewById(R.id.puzzleButton1)).getDrawable() instanceof AnimationDrawable);
        waitFor("the whistle to end", 5000, () -> main.getUserProgress().isWhistlingStopped());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void gingerListensThenTalksBack() {
        // hear() gives true only when the game listens and the current state accepts listening, so
        // this also checks that a freshly started game listens.
        assertTrue(Engine.getEngine().getMicrophone().hear(600));
        // The 600 ms sound shows the listen frames first, then the talk-back frames with the
        // talkBack sound, then the masterPose frames again.
        waitFor("listening", 2000, () -> shownFolder().equals("gingerListen"));
        waitFor("talking back", 3000, () -> shownFolder().equals("gingerTalk"));
        assertTrue(Engine.getEngine().wavSounds.getSound("talkBack").isPlaying());
        waitFor("Ginger standing again", 3000, () -> shownFolder().equals("masterPose"));
    }

    @Test
    public void recorderButtonStartsAndStopsRecording() {
        View counter = main.findViewById(R.id.recorderCounterView);
        // Each tap toggles recording, and the counter's visibility must follow the recorder's
        // state right after the tap.
        tap(main.findViewById(R.id.recorderButton));
        assertTrue(Engine.getEngine().getRecorder().isRecording());
        assertEquals(View.VISIBLE, counter.getVisibility());

        tap(main.findViewById(R.id.recorderButton));
        assertFalse(Engine.getEngine().getRecorder().isRecording());
        assertEquals(View.GONE, counter.getVisibility());
    }
}
