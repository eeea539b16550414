package com.ixtenix.talkingfriends.gui.view.videosharinggallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the framework's list of shared videos; the recorder stand-in shares none.
 */
public class VideoSharingGallery {

    private static final VideoSharingGallery instance = new VideoSharingGallery();

    private final List<String> topList = new ArrayList<>();

    public static VideoSharingGallery getInstance() {
        return instance;
    }

    public List<String> getTopList() {
        return topList;
    }
}
