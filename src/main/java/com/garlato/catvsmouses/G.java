/*
 * Static game state shared across the process: saved counters, the design resolution, scale
 * factors, game-state flags and the enums used for tags, hero actions and sound ids. TitleActivity
 * loads and saves the counters and sets m_activity, while BaseLayer overwrites SCALE_WIDTH and
 * SCALE_HEIGHT when it is built.
 */
package com.garlato.catvsmouses;

public class G {
	public static int g_nGems; // Gems
	public static int g_nBestDistance;
	public static int g_nCoins; // Coins
		
	/**
	 * This is the design resolution; BaseLayer divides the window size by these values.
	 */
	public static int DEFAULT_WIDTH = 960;
	public static int DEFAULT_HEIGHT = 640;
	
	public enum BGM_ID
	{
		B_TITLE,
	};

	//ACTION TAG
	public enum ITEM_TAG
	{	
		MAGNET_TAG,
		GEM_TAG,
		SUSHI_TAG,		
		ITEM_COUNT,
	};
	
	public enum ENEMY_TAG
	{			
		NINJA_ENEMY_TAG,
		BIRD_ENEMY_TAG,
		SQUIRREL_ENEMY_TAG,
		PANDA_ENEMY_TAG,
		BEE_TAG,
		FIRE_TAG,
		ENEMY_COUNT,
		NINJA_STAR_TAG,
	};
	
	public enum TAG
	{			
		HERO_TAG,
		OBSTACLE_TAG,
		DELETED_TAG,
	};
	public enum HERO_ACTIONS
	{		
		HERO_RUN,
		HERO_JUMP,
		HERO_DOUBLE_JUMP,
		HERO_FALL,
		HERO_POWER_ACTION_START,
		HERO_POWER_BIG_RUN,
		HERO_POWER_BIG_JUMP,	
		HERO_POWER_BIRD,
		HERO_POWER_NINJA,
		HERO_POWER_SQUIRREL,
		HERO_POWER_ACTION_END,
		
	};
	
	public enum EFFECT_ID
	{
		E_CLICK,	
		E_JUMP,
		E_COIN,
		E_KILLING,
		E_HERO_DIE,
		E_BEE_EFFECT,
		E_BIRD_EFFECT,
		E_PANDA_EFFECT,
		E_SQUIRREL_EFFECT,
		E_BESTSCORE_EFFECT,
		E_POWERNINJA_EFFECT,
		E_POWERBIRD_EFFECT,
		E_POWERSQURREL_EFFECT,
		E_RUN,
		
	};
	/**
	 * These stay at 1.0 until the first BaseLayer is constructed.
	 */
	public static float SCALE_WIDTH = 1.0f;
	public static float SCALE_HEIGHT = 1.0f;	
	public static float SCALE_X = 2.2f;
	public static float SCALE_Y = 1.9f;
	public static TitleActivity m_activity	= null;
	public static int g_nUpgradeLevel[] = new int[5];
	
	public static boolean g_bGameStarted = false;
	public static boolean g_bGamePaused = false;
	public static boolean g_bGameOver = false;
	/**
	 * Computed once at class load from SCALE_X and SCALE_Y, giving 132 and 532; later changes to
	 * those fields do not update them.
	 */
	public static float HERO_FIXED_X = 60.0f * SCALE_X;
	public static float HERO_FIXED_Y = 280.0f * SCALE_Y;
	public static int POWER_COUNT = 4;
}
