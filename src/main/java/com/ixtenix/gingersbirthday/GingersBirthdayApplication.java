package com.ixtenix.gingersbirthday;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;

/**
 * The game's application. The running game activity is the framework's main activity.
 */
public class GingersBirthdayApplication extends TalkingFriendsApplication {

    public static Main getMainActivity() {
        return (Main) TalkingFriendsApplication.getMainActivity();
    }
}
