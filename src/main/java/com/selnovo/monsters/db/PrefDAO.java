/*
 * Keeps the game's monster state, counters and app settings as key/value pairs in the preferences
 * that PrefBase supplies through getSettings and getEditor. Each getter reads one key and falls
 * back to a fixed default when the key was never written, so a fresh install starts with 1000
 * money, stamina 10, manpuku 2 and shitsuke 30. Each setter opens its own editor, writes one key
 * and commits at once, so each value is stored before the next call begins. All members are
 * static, so any code holding a Context reads and writes the same values.
 */
package com.selnovo.monsters.db;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.fenvilix.lib.db.PrefBase;

public class PrefDAO extends PrefBase {
	
	/**
	 * These strings are the stored keys; renaming one strands existing saved values, and the
	 * getter then returns its default.
	 */
	private static final String BOOT_INIT     = "BootInit";
	private static final String BOOT_COUNT     = "BootCount";
	private static final String MONEY      = "Money";
	private static final String END_TIME = "EndTime";
	private static final String CHANGE_TIME = "ChangeTime";
	private static final String EGG_TIME = "EggTime";
	private static final String EGG_ID = "EggId";
	private static final String SHINKA_TIME = "ShinkaTime";
	private static final String MONSTER_ID = "MonsterId";
	private static final String MONSTER_STATUS = "MonsterStatus";
	private static final String MONSTER_U = "MonsterU";
	/**
	 * The two position keys are written with putFloat, so they must be read with getFloat, as the
	 * getters below do.
	 */
	private static final String MONSTER_U_PX = "MonsterUPX";
	private static final String MONSTER_U_PY = "MonsterUPY";
	private static final String MONSTER_SHINKA = "MonsterShinka";
	private static final String IKUSEI_STAMINA = "IStamina";
	private static final String IKUSEI_MANPUKU = "IManpuku";
	private static final String IKUSEI_LIFE = "ILife";
	private static final String IKUSEI_POWER = "IPower";
	private static final String IKUSEI_SHITSUKE = "IShitsuke";
	/**
	 * This is a key prefix: the monster number is appended, so monster 7 is stored under
	 * "AddedMonster7".
	 */
	private static final String ADDED_MONSTER = "AddedMonster";
	private static final String TOTAL_STAMINA = "TotalStamina";
	private static final String TOTAL_RUN = "TotalRun";
	private static final String SOUND_ENABLED = "SoundEnabled";
	private static final String TOTAL_WAZA = "TotalWaza";
	private static final String ASK_REVIEW = "AskReview";
	private static final String U_TIME_DAY = "UTimeDay";
	private static final String U_TIME_NIGHT = "UTimeNight";
	private static final String MONSTER_COUNT = "MonsterCount";
	
	public static boolean getBootInit(Context c) {
		return getSettings(c).getBoolean(BOOT_INIT, false);
	}
	public static int getBootCount(Context c) {
		// The count is only read and written here, never incremented; the caller adds to it.
		return getSettings(c).getInt(BOOT_COUNT, 0);
	}
	public static int getMoney(Context c) {
		// The default of 1000 applies only until setMoney is first called; after that the stored
		// value, even 0, is returned.
		return getSettings(c).getInt(MONEY, 1000);
	}
	public static long getEndTime(Context c) {
		// With no stored end time the current clock is returned, so on a fresh install each call
		// gives a different value and the time elapsed since it starts near zero.
		return getSettings(c).getLong(END_TIME, System.currentTimeMillis());
	}
	public static long getChangeTime(Context c) {
		// Same fallback as getEndTime: the current time in milliseconds, not 0 as for the egg and
		// shinka times.
		return getSettings(c).getLong(CHANGE_TIME, System.currentTimeMillis());
	}	
	public static long getEggTime(Context c) {
		// The default is 0 rather than the clock, so an unset value cannot be told apart from a
		// stored 0.
		return getSettings(c).getLong(EGG_TIME, 0);
	}	
	public static long getShinkaTime(Context c) {
		return getSettings(c).getLong(SHINKA_TIME, 0);
	}
	public static int getEggId(Context c) {
		return getSettings(c).getInt(EGG_ID, 0);
	}	
	public static int getMonsterId(Context c) {
		return getSettings(c).getInt(MONSTER_ID, 0);
	}
	public static int getStatus(Context c) {
		return getSettings(c).getInt(MONSTER_STATUS, 0);
	}
	
	public static int getMonsterU(Context c) {
		return getSettings(c).getInt(MONSTER_U, 0);
	}
	public static int getMonsterShinka(Context c) {
		return getSettings(c).getInt(MONSTER_SHINKA, 0);
	}	
	public static int getStamina(Context c) {
		return getSettings(c).getInt(IKUSEI_STAMINA, 10);
	}	
	public static int getManpuku(Context c) {
		return getSettings(c).getInt(IKUSEI_MANPUKU, 2);
	}	
	public static int getLife(Context c) {
		return getSettings(c).getInt(IKUSEI_LIFE, 0);
	}	
	public static int getPower(Context c) {
		return getSettings(c).getInt(IKUSEI_POWER, 0);
	}	
	public static int getShitsuke(Context c) {
		// The default of 30 lies inside the 0..100 range that setShitsuke enforces.
		return getSettings(c).getInt(IKUSEI_SHITSUKE, 30);
	}	
	public static int getAddedMonster(Context c , int arg) {
		// Returns 1 once setAddedMonster has been called with the same number, otherwise 0; for
		// example, arg 3 reads "AddedMonster3".
		return getSettings(c).getInt(ADDED_MONSTER+arg, 0);
	}	
	public static int getTotalStamina(Context c) {
		return getSettings(c).getInt(TOTAL_STAMINA, 0);
	}	
	public static int getTotalRun(Context c) {
		return getSettings(c).getInt(TOTAL_RUN, 0);
	}	
	public static int getTotalWaza(Context c) {
		return getSettings(c).getInt(TOTAL_WAZA, 0);
	}	
	public static int getMonsterCount(Context c) {
		return getSettings(c).getInt(MONSTER_COUNT, 0);
	}	
	public static float getMonsterUPX(Context c) {
		return getSettings(c).getFloat(MONSTER_U_PX, 0f);
	}	
	public static float getMonsterUPY(Context c) {
		return getSettings(c).getFloat(MONSTER_U_PY, 0f);
	}	
	public static long getUTimeDay(Context c) {
		return getSettings(c).getLong(U_TIME_DAY, 0);
	}	
	public static long getUTimeNight(Context c) {
		return getSettings(c).getLong(U_TIME_NIGHT, 0);
	}	
	
		
	//---------------------------------------------//
	//setter
	//---------------------------------------------//
	public static void setBootInit(Context c, boolean p1) {
		// Each setter follows this pattern: a fresh editor, one put, then a synchronous commit
		// whose boolean result is ignored.
		final Editor editor = getEditor(c);
		editor.putBoolean(BOOT_INIT, p1);
		editor.commit();
	}
	public static void setBootCount(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(BOOT_COUNT, p1);
		editor.commit();
	}
	public static void setMoney(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(MONEY, p1);
		editor.commit();
	}
	public static void setEndTime(Context c, long p1) {
		final Editor editor = getEditor(c);
		editor.putLong(END_TIME, p1);
		editor.commit();
	}
	public static void setChangeTime(Context c, long p1) {
		final Editor editor = getEditor(c);
		editor.putLong(CHANGE_TIME, p1);
		editor.commit();
	}	
	public static void setEggTime(Context c, long p1) {
		final Editor editor = getEditor(c);
		editor.putLong(EGG_TIME, p1);
		editor.commit();
	}	
	public static void setShinkaTime(Context c, long p1) {
		final Editor editor = getEditor(c);
		editor.putLong(SHINKA_TIME, p1);
		editor.commit();
	}	
	public static void setEggId(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(EGG_ID, p1);
		editor.commit();
	}
	public static void setMonsterId(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(MONSTER_ID, p1);
		editor.commit();
	}
	public static void setStatus(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(MONSTER_STATUS, p1);
		editor.commit();
	}
	public static void setMonsterU(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(MONSTER_U, p1);
		editor.commit();
	}
	public static void setMonsterShinka(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(MONSTER_SHINKA, p1);
		editor.commit();
	}
	public static void setStamina(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(IKUSEI_STAMINA, p1);
		editor.commit();
	}	
	public static void setManpuku(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(IKUSEI_MANPUKU, p1);
		editor.commit();
	}
	public static void setLife(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(IKUSEI_LIFE, p1);
		editor.commit();
	}	
	public static void setPower(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(IKUSEI_POWER, p1);
		editor.commit();
	}	
	public static void setShitsuke(Context c, int p1) {
		// Clamps to 0..100 before writing: 150 is stored as 100, -5 as 0, and 42 is unchanged.
		if(p1 > 100){
			p1 = 100;
		}else if(p1 < 0){
			p1 = 0;
		}
		final Editor editor = getEditor(c);
		editor.putInt(IKUSEI_SHITSUKE, p1);
		editor.commit();
	}	
	public static void setAddedMonster(Context c, int p1) {
		final Editor editor = getEditor(c);
		// The argument selects the key, not the value: the stored value is always 1, and none of
		// these methods writes 0 back.
		editor.putInt(ADDED_MONSTER+p1, 1);
		editor.commit();
	}	
	public static void setTotalStamina(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(TOTAL_STAMINA, p1);
		editor.commit();
	}	
	public static void setTotalRun(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(TOTAL_RUN, p1);
		editor.commit();
	}	
	public static void setTotalWaza(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(TOTAL_WAZA, p1);
		editor.commit();
	}	
	public static void setMonsterCount(Context c, int p1) {
		final Editor editor = getEditor(c);
		editor.putInt(MONSTER_COUNT, p1);
		editor.commit();
	}	
	public static void setMonsterUPX(Context c, float p1) {
		final Editor editor = getEditor(c);
		editor.putFloat(MONSTER_U_PX, p1);
		editor.commit();
	}	
	public static void setMonsterUPY(Context c, float p1) {
		final Editor editor = getEditor(c);
		editor.putFloat(MONSTER_U_PY, p1);
		editor.commit();
	}	
	
	public static void setUTimeDay(Context c, long p1) {		
		final Editor editor = getEditor(c);
		editor.putLong(U_TIME_DAY, p1);
		editor.commit();
	}	
	public static void setUTimeNight(Context c, long p1) {		
		final Editor editor = getEditor(c);
		editor.putLong(U_TIME_NIGHT, p1);
		editor.commit();
	}
	
	//---------------------------------------------//
	//application preferences
	//---------------------------------------------//
	public static boolean getSoundEnabled(Context c) { // default true
		// Sound is on until setSoundEnabled(false) is committed; Sound reads this flag on every
		// call, so a change takes effect on the next call.
		return getSettings(c).getBoolean(SOUND_ENABLED, true);
	}


	public static boolean getAskReview(Context c) {
		// Defaults to true, so the flag must be stored as false to turn the request off.
		return getSettings(c).getBoolean(ASK_REVIEW, true);
	}	

	public static void setSoundEnabled(Context c, boolean value) {
		final Editor editor = getEditor(c);
		editor.putBoolean(SOUND_ENABLED, value);
		editor.commit();
	}



	public static void setAskReview(Context c, boolean value) {
		final Editor editor = getEditor(c);
		editor.putBoolean(ASK_REVIEW, value);
		editor.commit();
	}

}
