/*
 * Shows banners while the fall-down scene is entered and hides them again on exit, calling the
 * base Scene hooks first.
 */
package com.ixtenix.gingersbirthday.scene;

import com.ixtenix.gingersbirthday.Main;
import com.ixtenix.talkingfriends.scenes.Scene;

public class FallDownScene extends Scene {
    private Main main;

    public FallDownScene(Main main) {
        this.main = main;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        main.showBanners();
    }

    @Override
    public void onExit() {
        super.onExit();
        main.hideBanners();
    }
}
