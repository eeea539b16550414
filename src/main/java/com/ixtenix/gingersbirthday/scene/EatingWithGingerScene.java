/*
 * Shows the eating scene. Each enter inflates a new layout into the scene holder, registers the
 * close button's touch zone, sizes the title to its artwork, starts looping music and starts
 * listening for banner height changes to pad the layout. Exit stops listening, hides and removes
 * the layout, drops its view references, and stops and releases the player.
 */
package com.ixtenix.gingersbirthday.scene;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenix.engine.touchzone.TouchZoneManager;
import com.ixtenix.funnetworks.ui.obstructions.DisplayObstructionsHelper;
import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.extensions.ViewExtensions;
import com.ixtenix.talkingfriends.gui.AutoResizeTextView;
import com.ixtenix.talkingfriends.gui.OnBannerHeightChangeListener;
import com.ixtenix.talkingfriends.scenes.Scene;

import java.util.Locale;

public class EatingWithGingerScene extends Scene implements OnBannerHeightChangeListener {
    private Main main;
    private final TouchZoneManager touchZoneManager;

    private RelativeLayout sceneHolder;
    private RelativeLayout scene;
    private ImageView closeImageView;
    private AutoResizeTextView titleText;
    private MediaPlayer mediaPlayer;

    public EatingWithGingerScene(Main main, TouchZoneManager touchZoneManager) {
        this.main = main;
        this.touchZoneManager = touchZoneManager;
        this.sceneHolder = main.findViewById(R.id.sceneHolder);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        init();
        main.addOnBannerHeightChangeListener(this);
        scene.setVisibility(View.VISIBLE);
    }

    @Override
    public void onExit() {
        super.onExit();
        main.removeOnBannerHeightChangeListener(this);
        scene.setVisibility(View.GONE);
        cleanup();
    }

    private void cleanup() {
        // The zone is removed before the layout that holds its button, and the references are
        // cleared afterwards so the next init starts from a new inflation.
        touchZoneManager.removeButtonZone(R.id.eatingWithGingerButtonClose);
        sceneHolder.removeView(scene);
        closeImageView.setImageBitmap(null);
        closeImageView = null;
        titleText = null;
        scene = null;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    public void init() {
        scene = (RelativeLayout) View.inflate(main, R.layout.eating_with_ginger_scene, null);
        // Adding at index getChildCount places the layout last, so it is drawn above the holder's
        // other children.
        sceneHolder.addView(scene, sceneHolder.getChildCount());
        touchZoneManager.addButtonZone(R.id.eatingWithGingerButtonClose, 25);

        closeImageView = scene.findViewById(R.id.eatingWithGingerButtonClose);

        titleText = scene.findViewById(R.id.eating_with_ginger_title);
        // Width and height are set to the background drawable's intrinsic size, so the text area
        // matches the title artwork.
        titleText.getLayoutParams().width = titleText.getBackground().getIntrinsicWidth();
        titleText.getLayoutParams().height = titleText.getBackground().getIntrinsicHeight();

        try {
            String lang = Locale.getDefault().getLanguage();
            // The custom font is applied only for language codes outside the five listed. Those
            // languages keep the default typeface, and a font load failure is ignored.
            if(!lang.equals("zh") && !lang.equals("ja") && !lang.equals("ko")
               && !lang.equals("ar") && !lang.equals("ru")) {
                Typeface font = Typeface.createFromAsset(main.getAssets(), "fonts/Grobold.ttf");
                titleText.setTypeface(font);
            }
        } catch (Exception e) {}

        mediaPlayer = MediaPlayer.create(main, R.raw.song6_noshaker);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    @Override
    public void onBannerHeightChange(int height) {
        // Top padding is the banner height plus the safe area's top inset. For example, a 100 px
        // banner with a 24 px inset gives 124. onEnter registers this listener after init, and
        // onExit removes it before cleanup clears scene.
        ViewExtensions.setTopPadding(scene, height + DisplayObstructionsHelper.getSafeArea().getTop());
    }
}
