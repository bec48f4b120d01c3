/*
 * Runs one play session of an endless roof runner. init loads sprite frames, fills m_drawLayer
 * with buildings for one and a half screens, places the hero and schedules onTime every 1/30 s.
 * Each tick onTime scrolls m_drawLayer so the hero keeps its screen x, lays buildings ahead and
 * drops those behind, then tests the hero against each roof, item and enemy, branching to onDie,
 * collectItem or killEnemy. This layer and Hero share state through Hero's static fields and the
 * g_bGame flags, which onTime, ccTouchesBegan and onPause check before acting.
 */
package com.garlato.catvsmouses.Model;

import java.util.ArrayList;
import java.util.Random;

import android.app.Activity;
import android.view.MotionEvent;

import com.garlato.catvsmouses.BaseActivity;
import com.garlato.catvsmouses.BaseLayer;
import com.garlato.catvsmouses.G;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * The run: the hero crosses the roofs of a world that scrolls under it, collects items, meets
 * enemies and dies in a gap, at a building's side or by an enemy.
 */
public class GameLayer extends BaseLayer {
	/**
	 * Last GameLayer constructed; each new run replaces it, and sharedInstance returns null until
	 * the first.
	 */
	static GameLayer _sharedLayer = null;
	
	// Indexed by ENEMY_TAG ordinal. The ninja and the fire have no sound of their own.
	static final String[] ENEMY_IMAGES = { "enemy_ninja.png", "enemy_bird.png", "enemy_squirrel.png",
			"enemy_panda.png", "enemy_bee.png", "enemy_fire.png" };
	/**
	 * Indexed by an enemy's tag in killEnemy, so this array and ENEMY_IMAGES need an entry for
	 * every tag below ENEMY_COUNT.
	 */
	static final G.EFFECT_ID[] ENEMY_EFFECTS = { G.EFFECT_ID.E_KILLING, G.EFFECT_ID.E_BIRD_EFFECT,
			G.EFFECT_ID.E_SQUIRREL_EFFECT, G.EFFECT_ID.E_PANDA_EFFECT, G.EFFECT_ID.E_BEE_EFFECT, G.EFFECT_ID.E_KILLING };
	
	public float m_fHeroSpeed = 5 * G.SCALE_X;
	/**
	 * Advanced by Hero.m_fDeltaX / (10 * SCALE_X) each tick: a hero moving 5 * SCALE_X per tick
	 * gains 0.5 per tick, 15 per second at 30 ticks.
	 */
	public float m_fDistance = 0;
	/**
	 * Holds buildings (z 0), items and enemies (z 1) and the hero (z 2) in world coordinates; its
	 * x is the scroll offset and its y stays at -140 * SCALE_Y, so a child's screen position is
	 * its own plus this layer's.
	 */
	public CCLayer m_drawLayer;
	public Hero m_hero;
	
	Random m_random = new Random();
	/**
	 * World x of the next building's left edge; it is 0 only before the first addBuilding, which
	 * is how that call knows it is the first.
	 */
	float m_fNextBuildingX = 0;
	/**
	 * Roof height of the next building; after the first step it stays within 360 to 500.
	 */
	float m_fNextRoofY = 420;
	/**
	 * The hero's bottom at the end of the previous tick, which lets onTime tell a landing from
	 * above from entering a building through its side.
	 */
	float m_fHeroLastBottom;
	boolean m_bBestPlayed = false;
	
	public static CCScene scene(BaseActivity activity) {
		
		CCScene scene = CCScene.node();
		
		CCLayer gameLayer = new GameLayer(activity);
		
		scene.addChild(gameLayer);
		
		return scene;
	}
	
	public static GameLayer sharedInstance() { return _sharedLayer; }
	
	public GameLayer(Activity activity) {
		super(activity);
		
		// Set first: the Hero reads m_fHeroSpeed through it.
		_sharedLayer = this;
		init();
	}
	
	public void init()
	{
		G.g_bGameStarted = true;
		G.g_bGameOver = false;
		G.g_bGamePaused = false;
		
		// Frames go into the cache first because addBuilding and addItem look them up by name;
		// "building%d" with 3 registers building1 to building3, the kinds addBuilding picks from.
		addFrames("building%d", 3);
		addFrames("bijou%04d", 4);
		addFrames("Magnet%04d", 5);
		addFrames("Sushi%04d", 6);
		
		CCSprite sprBg = CCSprite.sprite("game_bg.png");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(sprBg);
		
		m_drawLayer = new CCLayer();
		m_drawLayer.setPosition(CGPoint.ccp(0, -140.0f * G.SCALE_Y));
		addChild(m_drawLayer);
		// With the layer still at x 0 this is the same bound onTime keeps while scrolling.
		while (m_fNextBuildingX < G.DEFAULT_WIDTH * 1.5f)
			addBuilding();
		
		m_hero = new Hero(activity);
		m_hero.setPosition(CGPoint.ccp(G.HERO_FIXED_X, G.HERO_FIXED_Y));
		m_drawLayer.addChild(m_hero, 2);
		// Seeds the previous bottom so that the first tick's landing test has one.
		m_fHeroLastBottom = rect(m_hero).origin.y;
		
		// The selector is the method name, so onPause must keep this name and its Object
		// parameter.
		CCMenuItemImage itemPause = CCMenuItemImage.item("btnPause.png", "btnPause.png", this, "onPause");
		CCMenu menuPause = CCMenu.menu(itemPause);
		menuPause.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH - 50, G.DEFAULT_HEIGHT - 50));
		addChild(menuPause);
		
		setIsTouchEnabled(true);
		// Calls onTime by name until unscheduleAllSelectors in onGameOver.
		this.schedule("onTime", 1.f / 30);
	}
	
	/**
	 * Puts the images named format % 1 to count into the sprite frame cache, by the same names.
	 */
	void addFrames(String format, int count)
	{
		// Inclusive of count; each frame covers the whole image and is cached under its name
		// without ".png".
		for (int i = 1; i <= count; i++) {
			String name = String.format(format, i);
			CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(name + ".png");
			CCSpriteFrame frame = CCSpriteFrame.frame(texture, CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height), CGPoint.zero());
			CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrame(frame, name);
		}
	}
	
	/**
	 * Lays the next building at m_fNextBuildingX with its roof at m_fNextRoofY, a row of sushi over
	 * it (now and then a gem or a magnet) and, past the first, sometimes an enemy. Gaps and steps
	 * stay within a single jump.
	 */
	void addBuilding()
	{
		boolean bFirst = m_fNextBuildingX == 0;
		// The first building is always kind 3 and never carries an enemy, so each run starts on
		// the same roof.
		int nKind = bFirst ? 3 : m_random.nextInt(3) + 1;
		Obstacle building = new Obstacle(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName("building" + nKind));
		float fWidth = building.getContentSize().width * building.getScaleX();
		float fHeight = building.getContentSize().height * building.getScaleY();
		// Positions are centres: half the width is added to the left edge and half the height
		// taken from the roof, so the building's top lies at m_fNextRoofY.
		building.setPosition(CGPoint.ccp(m_fNextBuildingX + fWidth / 2, m_fNextRoofY - fHeight / 2));
		m_drawLayer.addChild(building);
		
		// One item per whole 90 of width, each centred in its slot: a 400-wide roof gives 4 items
		// at 45, 135, 225 and 315 past its left edge; a roof under 90 wide gets none.
		int nCount = (int)(fWidth / 90);
		for (int i = 0; i < nCount; i++) {
			int nType = G.ITEM_TAG.SUSHI_TAG.ordinal();
			int nChance = m_random.nextInt(20);
			// Only the middle slot can change: nChance 0 of 20 makes a magnet, 1 to 3 a gem, so 1
			// in 20 and 3 in 20.
			if (i == nCount / 2 && nChance == 0)
				nType = G.ITEM_TAG.MAGNET_TAG.ordinal();
			else if (i == nCount / 2 && nChance < 4)
				nType = G.ITEM_TAG.GEM_TAG.ordinal();
			addItem(nType, CGPoint.ccp(m_fNextBuildingX + 45 + i * 90, m_fNextRoofY + 20 * G.SCALE_Y));
		}
		
		// One later building in three gets an enemy three quarters along with its bottom on the
		// roof; its tag is its index in ENEMY_IMAGES, the tag onTime recognises enemies by.
		if (!bFirst && m_random.nextInt(3) == 0) {
			int nEnemy = m_random.nextInt(G.ENEMY_TAG.ENEMY_COUNT.ordinal());
			CCSprite enemy = CCSprite.sprite(ENEMY_IMAGES[nEnemy]);
			enemy.setTag(nEnemy);
			enemy.setPosition(CGPoint.ccp(m_fNextBuildingX + fWidth * 0.75f, m_fNextRoofY + enemy.getContentSize().height / 2));
			m_drawLayer.addChild(enemy, 1);
		}
		
		m_fNextBuildingX += fWidth + 60 + m_random.nextInt(100);
		// The roof moves by -80 to +59 and is clamped: from 420 the next lands between 360 and
		// 479.
		m_fNextRoofY = Math.max(360, Math.min(500, m_fNextRoofY - 80 + m_random.nextInt(140)));
	}
	
	Item addItem(int nType, CGPoint pt)
	{
		String strFrame = nType == G.ITEM_TAG.GEM_TAG.ordinal() ? "bijou0001" : nType == G.ITEM_TAG.MAGNET_TAG.ordinal() ? "Magnet0001" : "Sushi0001";
		Item item = new Item(CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(strFrame));
		// onTime and collectItem compare item tags with the ordinal plus 50, so the type given
		// here carries the same offset.
		item.initWithType(nType + 50);
		item.setPosition(pt);
		m_drawLayer.addChild(item, 1);
		return item;
	}
	
	/**
	 * A node's box in its parent, for sprites anchored at their centre.
	 */
	static CGRect rect(CCNode node)
	{
		// Assumes a centred anchor; position and size are in the parent's coordinates, so boxes of
		// m_drawLayer's children compare directly.
		float w = node.getContentSize().width * node.getScaleX();
		float h = node.getContentSize().height * node.getScaleY();
		return CGRect.make(node.getPosition().x - w / 2, node.getPosition().y - h / 2, w, h);
	}
	
	static boolean isPower()
	{
		return Hero.getHeroStatus() > G.HERO_ACTIONS.HERO_POWER_ACTION_START.ordinal();
	}
	
	public void onTime(float dt)
	{
		// Frozen on the same flags as the hero.
		if (G.g_bGamePaused || G.g_bGameOver || !G.g_bGameStarted) return;
		
		m_fDistance += Hero.m_fDeltaX / (10 * G.SCALE_X);
		// Needs a best above 0, so a run with no earlier best never plays it.
		if (!m_bBestPlayed && G.g_nBestDistance > 0 && m_fDistance > G.g_nBestDistance) {
			m_bBestPlayed = true;
			activity.playSystemEffect(G.EFFECT_ID.E_BESTSCORE_EFFECT);
		}
		
		// The world scrolls so that the hero keeps its screen x.
		CGPoint ptHero = m_hero.getPosition();
		// A hero at x 1000 with HERO_FIXED_X 200 puts the layer at -800.
		m_drawLayer.setPosition(CGPoint.ccp(G.HERO_FIXED_X - ptHero.x, m_drawLayer.getPosition().y));
		// Lays buildings until the next one starts at least one and a half screens right of the
		// screen's left edge.
		while (m_fNextBuildingX + m_drawLayer.getPosition().x < G.DEFAULT_WIDTH * 1.5f)
			addBuilding();
		
		boolean bSafe = isPower() || Hero.m_bShield;
		CGRect heroRect = rect(m_hero);
		float fBottom = heroRect.origin.y;
		boolean bOnRoof = false;
		// Iterates a copy because buildings and enemies are removed from m_drawLayer inside the
		// loop.
		for (CCNode node : new ArrayList<CCNode>(m_drawLayer.getChildren())) {
			if (node == m_hero)
				continue;
			CGRect r = rect(node);
			if (node instanceof Obstacle) {
				if (r.origin.x + r.size.width + m_drawLayer.getPosition().x < 0) {
					m_drawLayer.removeChild(node, true);
					continue;
				}
				float fTop = r.origin.y + r.size.height;
				boolean bOver = heroRect.origin.x < r.origin.x + r.size.width && r.origin.x < heroRect.origin.x + heroRect.size.width;
				// Under a power roofs are ignored: the hero neither lands nor dies on them, and
				// autoJump steers it instead.
				if (!bOver || isPower())
					continue;
				// A landing: not rising, last bottom at or above the roof and now at or below it,
				// each within 1. With a roof at 400, bottoms of 405 then 395 land the hero and set
				// it back to 400; a hero already running just stays supported.
				if (Hero.m_fSpeedY <= 0 && m_fHeroLastBottom >= fTop - 1 && fBottom <= fTop + 1) {
					bOnRoof = true;
					if (Hero.getHeroStatus() != G.HERO_ACTIONS.HERO_RUN.ordinal()) {
						m_hero.setPosition(CGPoint.ccp(ptHero.x, fTop + heroRect.size.height / 2));
						m_hero.setHeroStatus(G.HERO_ACTIONS.HERO_RUN.ordinal());
						activity.playSystemEffect(G.EFFECT_ID.E_RUN);
					}
				} else if (fBottom < fTop && !bSafe) {
					// Overlapping a building below its roof means entering through its side; the
					// return ends the tick.
					onDie();
					return;
				}
			} else if (node instanceof Item) {
				// Collected items keep this tag until they leave the layer and are skipped so that
				// each counts once.
				if (node.getTag() == G.TAG.DELETED_TAG.ordinal() + 98)
					continue;
				// Failing contact, the magnet pulls only sushi within 300 on both axes a quarter
				// of the remaining way each tick: 200 away becomes 150, then 112.5.
				if (CGRect.intersects(heroRect, r))
					collectItem((Item) node);
				else if (Hero.m_bMagnet && node.getTag() == G.ITEM_TAG.SUSHI_TAG.ordinal() + 50
						&& Math.abs(r.origin.x - heroRect.origin.x) < 300 && Math.abs(r.origin.y - heroRect.origin.y) < 300)
					node.setPosition(CGPoint.ccp(node.getPosition().x + (ptHero.x - node.getPosition().x) / 4,
							node.getPosition().y + (ptHero.y - node.getPosition().y) / 4));
			} else if (node.getTag() >= 0 && node.getTag() < G.ENEMY_TAG.ENEMY_COUNT.ordinal() && CGRect.intersects(heroRect, r)) {
				// Touching an enemy while not falling kills the hero unless it is safe; falling
				// onto it, or touching it while safe, kills the enemy.
				if (Hero.m_fSpeedY >= 0 && !bSafe) {
					onDie();
					return;
				}
				killEnemy(node);
			}
		}
		// No roof held the running hero this tick, so it starts to fall; this is how it runs off
		// an edge.
		if (!bOnRoof && Hero.getHeroStatus() == G.HERO_ACTIONS.HERO_RUN.ordinal())
			m_hero.setHeroStatus(G.HERO_ACTIONS.HERO_FALL.ordinal());
		
		// Measured again because a landing may have moved the hero; the bottom is kept for the
		// next tick's landing test.
		heroRect = rect(m_hero);
		m_fHeroLastBottom = heroRect.origin.y;
		// The hero's top below the screen's bottom, counting the layer's y offset, means it fell
		// into a gap.
		if (heroRect.origin.y + heroRect.size.height + m_drawLayer.getPosition().y < 0) {
			onDie();
			return;
		}
		
		// While powered, a new target is picked only once the last auto jump has ended.
		if (isPower() && !Hero.m_bAutoJump)
			autoJump();
	}
	
	void collectItem(Item item)
	{
		// Sushi and gems both play the coin sound; the magnet plays none here and restarts its
		// tick count from 0.
		if (item.getTag() == G.ITEM_TAG.SUSHI_TAG.ordinal() + 50) {
			G.g_nCoins++;
			activity.playSystemEffect(G.EFFECT_ID.E_COIN);
		} else if (item.getTag() == G.ITEM_TAG.GEM_TAG.ordinal() + 50) {
			G.g_nGems++;
			activity.playSystemEffect(G.EFFECT_ID.E_COIN);
		} else if (item.getTag() == G.ITEM_TAG.MAGNET_TAG.ordinal() + 50) {
			Hero.m_bMagnet = true;
			Hero.m_nMagnetTick = 0;
		}
		// Item.onTime removes it.
		item.setTag(G.TAG.DELETED_TAG.ordinal() + 98);
	}
	
	/**
	 * A bird or a squirrel gives the hero its power, a ninja the ninja star's.
	 */
	void killEnemy(CCNode enemy)
	{
		int nTag = enemy.getTag();
		m_drawLayer.removeChild(enemy, true);
		activity.playSystemEffect(ENEMY_EFFECTS[nTag]);
		// The +20 turns an enemy ordinal into a hero action, the bird giving HERO_POWER_BIRD as
		// EnemyTest checks; the ninja maps through NINJA_STAR_TAG, and other enemies only die.
		if (nTag == G.ENEMY_TAG.BIRD_ENEMY_TAG.ordinal() || nTag == G.ENEMY_TAG.SQUIRREL_ENEMY_TAG.ordinal())
			m_hero.setHeroStatus(nTag + 20);
		else if (nTag == G.ENEMY_TAG.NINJA_ENEMY_TAG.ordinal())
			m_hero.setHeroStatus(G.ENEMY_TAG.NINJA_STAR_TAG.ordinal() + 20);
	}
	
	/**
	 * Under a power the hero jumps by itself to a point over the next roof ahead, a quarter into
	 * it: far enough that Hero's 20-tick climb ends before it, and leaving room to land on the roof
	 * when the power ends there.
	 */
	void autoJump()
	{
		CGRect next = null;
		for (CCNode node : m_drawLayer.getChildren()) {
			if (!(node instanceof Obstacle))
				continue;
			CGRect r = rect(node);
			// Of the qualifying buildings the leftmost wins.
			if (r.origin.x + r.size.width / 4 > m_hero.getPosition().x + 20 * Hero.m_fDeltaX && (next == null || r.origin.x < next.origin.x))
				next = r;
		}
		// With none ahead no jump is set, and onTime tries again on the next tick.
		if (next == null)
			return;
		Hero.m_pAutoJumpToPos = CGPoint.ccp(next.origin.x + next.size.width / 4, next.origin.y + next.size.height + rect(m_hero).size.height / 2 + 40 * G.SCALE_Y);
		Hero.m_bAutoJump = true;
	}
	
	void onDie()
	{
		activity.playSystemEffect(G.EFFECT_ID.E_HERO_DIE);
		Hero.m_bDied = true;
		// onTime stays scheduled but returns at once, so clearing the flags resumes the run;
		// SaveMeLayer goes on top at z 10 of the scene.
		G.g_bGameOver = true;
		getParent().addChild(new SaveMeLayer(activity), 10);
	}
	
	/**
	 * A tap jumps, a second tap before landing jumps again.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Ignored while a power steers the hero or once m_nJumpCount shows two jumps; false leaves
		// the touch unused.
		if (G.g_bGamePaused || G.g_bGameOver || !G.g_bGameStarted || isPower() || Hero.m_nJumpCount > 1)
			return false;
		if (Hero.m_nJumpCount == 0)
			m_hero.setHeroStatus(G.HERO_ACTIONS.HERO_JUMP.ordinal());
		else
			m_hero.setHeroStatus(G.HERO_ACTIONS.HERO_DOUBLE_JUMP.ordinal());
		Hero.m_nJumpCount++;
		activity.playSystemEffect(G.EFFECT_ID.E_JUMP);
		return true;
	}
	
	public void onPause(Object sender)
	{
		if (G.g_bGamePaused || G.g_bGameOver)
			return;
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		getParent().addChild(new PauseLayer(activity), 10);
	}
	
	public void onGameOver()
	{
		G.g_bGameOver = true;
		G.g_bGameStarted = false;
		// Stops onTime before the 0.5 s fade to the result scene.
		unscheduleAllSelectors();
		CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, GameResultLayer.scene(activity)));
	}
}
