/*
 * Holds sound clip names as string constants, grouped by the animation they accompany: whistle,
 * swipes, pokes, falls, eating and snacks. The classes shown pass such names to playSound, as
 * GingerIntroAnimation does with FALLREC_1 to FALLREC_4. Variants of one sound are separate
 * numbered constants rather than an array. A caller that picks one at random must therefore list
 * every variant itself.
 */
package com.ixtenix.gingersbirthday.animations;

public class Sounds {
	/**
	 * These are the same four strings, in the same order, as the soundWhistle array in
	 * PartyWhistleAnimation, which its whistle index 0 to 3 selects from. Changing one list
	 * without the other makes them disagree.
	 */
	public static final String PARTY_WHISTLE_1 = "partyWhistle01";	//$NON-NLS-1$
	public static final String PARTY_WHISTLE_2 = "partyWhistle04";	//$NON-NLS-1$
	public static final String PARTY_WHISTLE_3 = "partyWhistle06";	//$NON-NLS-1$
	public static final String PARTY_WHISTLE_4 = "partyWhistle08";	//$NON-NLS-1$
	/**
	 * Fast and normal horizontal-swipe clips, five of each, with the same suffixes in both sets.
	 */
	public static final String SWIPE_HOR_FAS_1 = "horizontalSwipeFast03";	//$NON-NLS-1$
	public static final String SWIPE_HOR_FAS_2 = "horizontalSwipeFast05";	//$NON-NLS-1$
	public static final String SWIPE_HOR_FAS_3 = "horizontalSwipeFast07";	//$NON-NLS-1$
	public static final String SWIPE_HOR_FAS_4 = "horizontalSwipeFast08";	//$NON-NLS-1$
	public static final String SWIPE_HOR_FAS_5 = "horizontalSwipeFast11";	//$NON-NLS-1$
	public static final String SWIPE_HOR_NOR_1 = "horizontalSwipeNormal03";	//$NON-NLS-1$
	public static final String SWIPE_HOR_NOR_2 = "horizontalSwipeNormal05";	//$NON-NLS-1$
	public static final String SWIPE_HOR_NOR_3 = "horizontalSwipeNormal07";	//$NON-NLS-1$
	public static final String SWIPE_HOR_NOR_4 = "horizontalSwipeNormal08";	//$NON-NLS-1$
	public static final String SWIPE_HOR_NOR_5 = "horizontalSwipeNormal11";	//$NON-NLS-1$
	/**
	 * Vertical swipe clips in intro, loop and end parts. SWIPE_VERTICAL is the one value here
	 * written in lower case with an underscore, unlike the camel-case names around it.
	 */
	public static final String SWIPE_VER_INTRO = "verticalSwipeIntro";	//$NON-NLS-1$
	public static final String SWIPE_VERTICAL = "swipe_loop";	//$NON-NLS-1$
	public static final String SWIPE_VER_LOOP = "verticalSwipeLoop";	//$NON-NLS-1$
	public static final String SWIPE_VER_END = "verticalSwipeEnd";	//$NON-NLS-1$
	public static final String TING_TING = "ting_ting";	//$NON-NLS-1$
	/**
	 * Poke clips for head and body. The constant numbers differ from the string suffixes, so use
	 * each name exactly as written.
	 */
	public static final String POKE_HEAD_1 = "pokeHead1";	//$NON-NLS-1$
	public static final String POKE_HEAD_2 = "pokeHead2";	//$NON-NLS-1$
	public static final String POKEBODY_1 = "pokeBody03";	//$NON-NLS-1$
	public static final String POKEBODY_2 = "pokeBody04";	//$NON-NLS-1$
	public static final String POKEBODY_3 = "pokeBody08";	//$NON-NLS-1$
	/**
	 * Fall clips after a poke, five for the head and four for the body.
	 */
	public static final String POKE_H_FALL_1 = "pokeHeadFall07";	//$NON-NLS-1$
	public static final String POKE_H_FALL_2 = "pokeHeadFall08";	//$NON-NLS-1$
	public static final String POKE_H_FALL_3 = "pokeHeadFall10";	//$NON-NLS-1$
	public static final String POKE_H_FALL_4 = "pokeHeadFall15";	//$NON-NLS-1$
	public static final String POKE_H_FALL_5 = "pokeHeadFall21";	//$NON-NLS-1$
	public static final String POKE_B_FALL_1 = "pokeBodyFall01";	//$NON-NLS-1$
	public static final String POKE_B_FALL_2 = "pokeBodyFall04";	//$NON-NLS-1$
	public static final String POKE_B_FALL_3 = "pokeBodyFall05";	//$NON-NLS-1$
	public static final String POKE_B_FALL_4 = "pokeBodyFall10";	//$NON-NLS-1$
	/**
	 * GingerIntroAnimation.onCycle chooses among these four through random.nextInt(4). Adding a
	 * fifth needs both a new case there and a larger bound.
	 */
	public static final String FALLREC_1 = "fallRecover05";	//$NON-NLS-1$
	public static final String FALLREC_2 = "fallRecover07";	//$NON-NLS-1$
	public static final String FALLREC_3 = "fallRecover08";	//$NON-NLS-1$
	public static final String FALLREC_4 = "fallRecover11";	//$NON-NLS-1$
	/**
	 * Eating clips in intro, middle and outro parts, three variants of each.
	 */
	public static final String EAT_INTRO_1 = "gingerEatIntro01";	//$NON-NLS-1$
	public static final String EAT_INTRO_2 = "gingerEatIntro02";	//$NON-NLS-1$
	public static final String EAT_INTRO_3 = "gingerEatIntro03";	//$NON-NLS-1$
	public static final String EAT_MIDDLE_1 = "gingerEatMiddle01";	//$NON-NLS-1$
	public static final String EAT_MIDDLE_2 = "gingerEatMiddle02";	//$NON-NLS-1$
	public static final String EAT_MIDDLE_3 = "gingerEatMiddle03";	//$NON-NLS-1$
	public static final String EAT_OUTRO_1 = "gingerEatOutro01";	//$NON-NLS-1$
	public static final String EAT_OUTRO_2 = "gingerEatOutro02";	//$NON-NLS-1$
	public static final String EAT_OUTRO_3 = "gingerEatOutro03";	//$NON-NLS-1$
	
	/**
	 * Snack clips for intro, reject, eat, burp and fart. A constant's number is not the suffix in
	 * its string, as SNACK_REJECT_3 holding snackReject12 shows.
	 */
	public static final String SNACK_INTRO_1 = "snackIntro02";	//$NON-NLS-1$
	public static final String SNACK_INTRO_2 = "snackIntro05";	//$NON-NLS-1$
	public static final String SNACK_REJECT_1 = "snackReject06";	//$NON-NLS-1$
	public static final String SNACK_REJECT_3 = "snackReject12";	//$NON-NLS-1$
	public static final String SNACK_EAT_1 = "snackEat1";	//$NON-NLS-1$
	public static final String SNACK_EAT_2 = "snackEat2";	//$NON-NLS-1$
	public static final String SNACK_EAT_3 = "snackEat3";	//$NON-NLS-1$
	public static final String SNACK_BURP_1 = "snackBurp02";	//$NON-NLS-1$
	public static final String SNACK_BURP_2 = "snackBurp03";	//$NON-NLS-1$
	public static final String SNACK_BURP_3 = "snackBurp04";	//$NON-NLS-1$
	public static final String SNACK_FART_1 = "snackFart05";	//$NON-NLS-1$
	public static final String SNACK_FART_2 = "snackFart13";	//$NON-NLS-1$
	/**
	 * Five further fart clips, numbered 1 to 5 in the constant names but not in the strings.
	 */
	public static final String FART_YO_1 = "youngFart1";	//$NON-NLS-1$
	public static final String FART_YO_2 = "youngFart4";	//$NON-NLS-1$
	public static final String FART_YO_3 = "youngFart5";	//$NON-NLS-1$
	public static final String FART_YO_4 = "youngFart6";	//$NON-NLS-1$
	public static final String FART_YO_5 = "youngFart7";	//$NON-NLS-1$
	/**
	 * After-eating reaction clips, three variants each for mmm, end and licks. They are named like
	 * the gingerEatMmm, gingerEatEnd and gingerEatLicks image directories.
	 */
	public static final String EAT_MMM_1 = "eatMMM10";	//$NON-NLS-1$
	public static final String EAT_MMM_2 = "eatMMM16";	//$NON-NLS-1$
	public static final String EAT_MMM_3 = "eatMMM17";	//$NON-NLS-1$	
	public static final String EAT_END_1 = "eatEnd01";	//$NON-NLS-1$
	public static final String EAT_END_2 = "eatEnd09";	//$NON-NLS-1$
	public static final String EAT_END_3 = "eatEnd10";	//$NON-NLS-1$
	public static final String EAT_LICKS_1 = "eatLicks02";	//$NON-NLS-1$
	public static final String EAT_LICKS_2 = "eatLicks05";	//$NON-NLS-1$
	public static final String EAT_LICKS_3 = "eatLicks10";	//$NON-NLS-1$	
}
