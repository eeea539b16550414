/*
 * Builds the options menu with two entries whose handlers do no work themselves: each fires its
 * Action on the options state through the UI state manager, so
 * GingersBirthdayOptionsState.onAction opens the matching screen and closes the menu.
 */
package com.ixtenix.gingersbirthday.options;

import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.gui.options.GameOptions;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

/**
 * The game's options: the settings screen and the daily snack reminder.
 */
public class GingersBirthdayOptions extends GameOptions {

    public GingersBirthdayOptions(MainProxy mainProxy, final GingersBirthdayOptionsState state,
            final UiStateManager uiStateManager) {
        super(mainProxy);
        addOption(mainProxy.getString(R.string.options_settings),
                () -> uiStateManager.fireAction(state, GingersBirthdayOptionsState.Action.SETTINGS));
        addOption(mainProxy.getString(R.string.options_daily_reminder),
                () -> uiStateManager.fireAction(state, GingersBirthdayOptionsState.Action.DAILY_REMINDER));
    }
}
