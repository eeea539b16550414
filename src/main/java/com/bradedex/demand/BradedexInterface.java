package com.bradedex.demand;

/**
 * What the Unity layer hands the app by reflection: its ids, the end of its start, and the
 * screen's notch.
 */
public interface BradedexInterface {

    void AppId(String AppId);

    void OpenId(String OpenId);

    void InitComplete(boolean mInitComplete);

    void PhoneBang(String str);
}
