package com.ixtenix.funnetworks.ui.videogallery;

import android.app.Activity;

import com.ixtenix.felis.navigation.FelisNavigation;
import com.ixtenix.funnetworks.AppConfig;
import com.ixtenix.funnetworks.ui.PlainScreen;
import com.ixtenix.talkingfriends.gui.view.videosharinggallery.VideoSharingGallery;

/**
 * Stand-in for the framework's video gallery: a plain page with the shared videos.
 */
public class VideoGallery {

    /** The setting videoGalleryAvailable. */
    public static boolean isVideoGalleryAvailable(FelisNavigation navigation) {
        return AppConfig.is(navigation.getContext(), "videoGalleryAvailable");
    }

    public static void open(FelisNavigation navigation) {
        PlainScreen.show((Activity) navigation.getContext(),
                "Video gallery: " + VideoSharingGallery.getInstance().getTopList().size() + " videos");
    }
}
