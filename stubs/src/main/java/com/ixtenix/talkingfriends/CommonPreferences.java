/*
 * onCreate adds the video gallery checkbox and a version entry reading Paid or Free from
 * isPaidUser, then the debug checkbox only in debug mode, then the empty initPreferences hook; the
 * change listener lives from onResume to onPause.
 */
package com.ixtenix.talkingfriends;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Stand-in for the framework's settings screen: the game's entries, then the common ones (the
 * video gallery button and, in debug mode, the debug mode itself), written to the game's settings
 * file; it hears every change of that file while it shows.
 */
public abstract class CommonPreferences extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferences();
        if (TalkingFriendsApplication.isInDebugMode()) {
            addDebugPreferences();
        }
        initPreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    protected void addPreferences() {
        CheckBoxPreference videoGallery = new CheckBoxPreference(this);
        videoGallery.setKey("videoGallery");
        videoGallery.setTitle("Video gallery button");
        videoGallery.setDefaultValue(true);
        getPreferenceScreen().addPreference(videoGallery);

        Preference version = new Preference(this);
        version.setKey("version");
        version.setTitle("Version");
        version.setSelectable(false);
        version.setSummary(isPaidUser() ? "Paid" : "Free");
        getPreferenceScreen().addPreference(version);
    }

    protected void addDebugPreferences() {
        CheckBoxPreference debugMode = new CheckBoxPreference(this);
        debugMode.setKey("debugMode");
        debugMode.setTitle("Debug mode");
        getPreferenceScreen().addPreference(debugMode);
    }

    public void initPreferences() {
    }

    @Override
    public boolean onPreferenceTreeClick(android.preference.PreferenceScreen preferenceScreen, Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    protected abstract boolean isPaidUser();
}
