/*
 * Overrides two BaseSettings hooks: each getGameCenter call returns a new DummyGameCenter, and
 * allowPush always reports false.
 */
package com.ixtenix.gingersbirthday.settings;

import com.ixtenix.funnetworks.game.DummyGameCenter;
import com.ixtenix.funnetworks.game.GameCenter;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.settings.BaseSettings;

public class AppSettings extends BaseSettings
{
	@Override
	public GameCenter getGameCenter(MainProxy mainProxy)
	{
		return new DummyGameCenter();
	}

	@Override
	public boolean allowPush()
	{
		return false;
	}
	
}
