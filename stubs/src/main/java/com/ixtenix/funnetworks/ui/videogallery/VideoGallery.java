package com.ixtenix.funnetworks.ui.videogallery;

import com.ixtenix.felis.navigation.FelisNavigation;
import com.ixtenix.funnetworks.AppConfig;

/**
 * Stand-in for the framework's video gallery.
 */
public class VideoGallery {

    /** The setting videoGalleryAvailable. */
    public static boolean isVideoGalleryAvailable(FelisNavigation navigation) {
        return AppConfig.is(navigation.getContext(), "videoGalleryAvailable");
    }
}
