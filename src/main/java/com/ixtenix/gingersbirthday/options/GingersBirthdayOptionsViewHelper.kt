/*
 * Builds the game's options by creating a state that shares one daily-reminder helper, registering
 * it, then passing the same state to the options; that helper also opens the reminder time picker.
 */
package com.ixtenix.gingersbirthday.options

import com.ixtenix.talkingfriends.MainProxy
import com.ixtenix.talkingfriends.gui.options.GameOptionsHelper

class GingersBirthdayOptionsViewHelper(mainProxy: MainProxy) : GameOptionsHelper(mainProxy) {
    private val dailyReminderHelper: DailyReminderHelper = DailyReminderHelper(mainProxy)

    override fun initWithDefaults() {
        val gingersBirthdayOptionsState = GingersBirthdayOptionsState(this, dailyReminderHelper, mainProxy)
        // The state is registered before initOptions, which is handed this same state instance.
        initState(gingersBirthdayOptionsState)
        initOptions(GingersBirthdayOptions(mainProxy, gingersBirthdayOptionsState, uiStateManager))
    }

    fun showDailyRewardReminderTimePicker() {
        dailyReminderHelper.showDailyRewardReminderTimePicker(false)
    }
}
