/*
 * Key names for values kept in shared preferences. The push subscription constant maps to a key
 * string worded differently from its name, and stored values live under that string.
 */
package com.ixtenix.gingersbirthday;

public class SharedPreferencesConstants {

    public static final String TIME_OF_LAST_TTS_PROMOTION = "timeOfLastTTSPromotion";
    public static final String TEST_LANGUAGE = "testLanguage";
    public static final String FACE_RECOGNITION_ON = "faceRecognitionOn";
    public static final String FIRST_CHATBOT_START = "firstChatbotStart";
    public static final String PUSH_SUBSCRIPTION_ASKED_FOR_OR_CHANGED = "pushSubscriptionAlreadyRewarded";
    public static final String EIGHTEEN_HOUR_PROMOTION_DONE = "eighteenHourPromotion";
    public static final String SHOW_PUSH_ON_NEXT_APP_START = "showPushOnNextAppStart";
}
