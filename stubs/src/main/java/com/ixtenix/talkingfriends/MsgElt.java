package com.ixtenix.talkingfriends;

import android.graphics.Bitmap;

/**
 * Stand-in for the framework's element of a notify message: an icon and a text.
 */
public class MsgElt {

    public enum MessageType {
        REWARD_BUBBLE
    }

    public final MessageType type;
    public final int iconRes;
    public final String text;
    public final Bitmap appIcon;

    public MsgElt(MessageType type, int iconRes, String text, Bitmap appIcon) {
        this.type = type;
        this.iconRes = iconRes;
        this.text = text;
        this.appIcon = appIcon;
    }
}
