/*
 * Holds the names of image directories that animation classes pass to loadImageDir, as
 * GingerBlinksAnimation, GingerIntroAnimation, MasterPoseAnimation and PartyWhistleAnimation do
 * here; each string equals its constant's name.
 */
package com.ixtenix.gingersbirthday.animations;

public class GingersBirthdayAnimations {
	/**
	 * The //$NON-NLS-1$ marker tells Eclipse's string externalization check that the literal is
	 * not user-facing text and needs no translation.
	 */
	public static final String gingerBlinks = "gingerBlinks"; //$NON-NLS-1$
	
	/**
	 * Talk and listen directories, assigned to the talk and listen fields of
	 * GingersBirthdaySpeechAnimation.
	 */
	public static final String gingerTalk = "gingerTalk"; //$NON-NLS-1$
	public static final String gingerListen = "gingerListen"; //$NON-NLS-1$

	public static final String gingerSnackEat = "gingerSnackEat"; //$NON-NLS-1$
	public static final String gingerSnackRejectNo = "gingerSnackRejectNo"; //$NON-NLS-1$
	public static final String gingerSnackReject = "gingerSnackReject"; //$NON-NLS-1$
	public static final String gingerSnackIdle = "gingerSnackIdle"; //$NON-NLS-1$
	public static final String gingerSnackFart = "gingerSnackFart"; //$NON-NLS-1$
	public static final String gingerSnackBurp = "gingerSnackBurp"; //$NON-NLS-1$
	
	public static final String gingerCandleBlow = "gingerCandleBlow"; //$NON-NLS-1$
	public static final String partyWhistle = "partyWhistle"; //$NON-NLS-1$
	
	/**
	 * Swipe directories for body and head, with separate left-hand variants, plus one vertical
	 * swipe.
	 */
	public static final String horizontalSwipeBody = "horizontalSwipeBody"; //$NON-NLS-1$
	public static final String horizontalSwipeHead = "horizontalSwipeHead"; //$NON-NLS-1$
	public static final String horizontalSwipeBodyLeft = "horizontalSwipeBodyLeft"; //$NON-NLS-1$
	public static final String horizontalSwipeHeadLeft = "horizontalSwipeHeadLeft"; //$NON-NLS-1$
	public static final String verticalSwipe = "verticalSwipe"; //$NON-NLS-1$
	
	public static final String pokeHead = "pokeHead"; 		//$NON-NLS-1$
	public static final String pokeBody = "pokeBody"; 		//$NON-NLS-1$
	/**
	 * Fall variants of the head and body pokes; fallRecover below is the directory
	 * GingerIntroAnimation loads for the recovery.
	 */
	public static final String pokeHeadFall = "pokeHeadFall"; 	//$NON-NLS-1$
	public static final String pokeBodyFall = "pokeBodyFall"; 	//$NON-NLS-1$
	public static final String pokeFlags = "pokeFlags"; 		//$NON-NLS-1$
	
	public static final String fallRecover = "fallRecover"; 	//$NON-NLS-1$

	public static final String masterPose = "masterPose";		//$NON-NLS-1$
	
	public static final String gingerEat = "gingerEat";		//$NON-NLS-1$
	public static final String gingerEatEnd = "gingerEatEnd";		//$NON-NLS-1$
	public static final String gingerEatMmm = "gingerEatMmm";		//$NON-NLS-1$
	public static final String gingerEatLicks = "gingerEatLicks";		//$NON-NLS-1$
}
