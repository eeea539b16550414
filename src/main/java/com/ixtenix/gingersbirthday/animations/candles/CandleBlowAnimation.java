/*
 * Plays the candle-blowing frames by loading one image directory and adding all of its frames.
 */
package com.ixtenix.gingersbirthday.animations.candles;

import com.ixtenix.engine.animation.SimpleAnimation;

public class CandleBlowAnimation extends SimpleAnimation {

    @Override
    public void onEntry() {
        super.onEntry();
        loadImageDir("gingerCandleBlow");
        addAllImages();
    }

}
