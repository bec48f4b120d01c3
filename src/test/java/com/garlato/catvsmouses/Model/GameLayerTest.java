/*
 * Drives whole runs through Launch and Device: scrolling, taps and jumps, deaths in a gap and at a
 * building's side, landing, items and the magnet, the best-distance sound, pausing, and the
 * save-me and result screens after a death. Most tests call leaveOneRoof first so that how the
 * hero ends does not depend on the random world.
 */
package com.garlato.catvsmouses.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import android.preference.PreferenceManager;

import com.garlato.catvsmouses.Device;
import com.garlato.catvsmouses.G;
import com.garlato.catvsmouses.Launch;
import com.garlato.catvsmouses.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {
	static final int RUN = G.HERO_ACTIONS.HERO_RUN.ordinal();
	static final int FALL = G.HERO_ACTIONS.HERO_FALL.ordinal();

	/** Taps an empty spot of the screen. */
	static void tapScreen() {
		// 480, 300 lies away from the pause button, so the tap reaches ccTouchesBegan.
		Device.tap(480, 300);
	}

	/** Leaves only the roof under the hero, and no more to come. */
	static Obstacle leaveOneRoof(GameLayer game) {
		Obstacle roof = null;
		// Keeps the building whose centre lies within half its width of the hero's x, the one
		// under it, and removes every other node but the hero; returns null when no building is
		// under it.
		for (CCNode node : new ArrayList<CCNode>(game.m_drawLayer.getChildren()))
			if (node instanceof Obstacle && Math.abs(node.getPosition().x - game.m_hero.getPosition().x) < GameLayer.rect(node).size.width / 2)
				roof = (Obstacle) node;
			else if (node != game.m_hero)
				game.m_drawLayer.removeChild(node, true);
		// With the next building at Float.MAX_VALUE, onTime's fill loop never runs again.
		game.m_fNextBuildingX = Float.MAX_VALUE;
		return roof;
	}

	static boolean died() {
		// 8 s leaves time to run off the roof and fall below the screen.
		return Launch.until(() -> Hero.m_bDied, 8);
	}

	/** The hero runs off its roof, the only one left, and dies below the screen. */
	static Obstacle dieInAGap(GameLayer game) {
		Obstacle roof = leaveOneRoof(game);
		assertTrue(died());
		return roof;
	}

	@Test
	public void playStartsARunThatScrollsWithTheHero() {
		GameLayer game = Launch.play();
		assertTrue(G.g_bGameStarted);
		assertEquals(RUN, Hero.getHeroStatus());
		Device.idle(0.5);
		float heroX = game.m_hero.getPosition().x;
		// After half a second the hero is over 50 right of HERO_FIXED_X.
		assertTrue(heroX > G.HERO_FIXED_X + 50);
		// The screen x matches within m_fHeroSpeed, one tick of movement.
		assertEquals(G.HERO_FIXED_X, heroX + game.m_drawLayer.getPosition().x, game.m_fHeroSpeed);
		assertEquals(-140 * G.SCALE_Y, game.m_drawLayer.getPosition().y, 0);
		assertTrue(game.m_fDistance > 0);
	}

	@Test
	public void aTapJumpsASecondDoubleJumpsAndAThirdDoesNothing() {
		Launch.play();
		tapScreen();
		assertEquals(G.HERO_ACTIONS.HERO_JUMP.ordinal(), Hero.getHeroStatus());
		assertEquals("jump", Launch.lastEffect());
		Device.idle(0.1);
		tapScreen();
		assertEquals(G.HERO_ACTIONS.HERO_DOUBLE_JUMP.ordinal(), Hero.getHeroStatus());
		Device.idle(0.1);
		// The third tap must leave the jump untouched, its tick included, with m_nJumpCount still
		// at two.
		int tick = Hero.m_nJumpTick;
		tapScreen();
		assertEquals(G.HERO_ACTIONS.HERO_DOUBLE_JUMP.ordinal(), Hero.getHeroStatus());
		assertEquals(tick, Hero.m_nJumpTick);
		assertEquals(2, Hero.m_nJumpCount);
	}

	@Test
	public void theHeroFallsOffAnEdgeAndDiesInTheGap() {
		GameLayer game = Launch.play();
		leaveOneRoof(game);
		// Running off the roof first falls, and only then dies.
		assertTrue(Launch.until(() -> Hero.getHeroStatus() == FALL, 3));
		assertFalse(Hero.m_bDied);
		assertTrue(died());
		assertTrue(G.g_bGameOver);
		assertEquals("hero_die", Launch.lastEffect());
		// gem_bg.png is the save-me button shown after a death.
		assertNotNull(Device.button("gem_bg.png"));
	}

	@Test
	public void theHeroDiesAtABuildingsSideAndLandsOnARoofFromAbove() {
		GameLayer game = Launch.play();
		Obstacle roof = leaveOneRoof(game);
		CGRect r = GameLayer.rect(roof);
		CGRect hero = GameLayer.rect(game.m_hero);
		// the same building, now just ahead of the hero and higher than it
		roof.setPosition(CGPoint.ccp(hero.origin.x + hero.size.width + 5 + r.size.width / 2, roof.getPosition().y + 100));
		// Moved 5 past the hero's front edge and 100 higher, the building is entered through its
		// side.
		assertTrue(died());

		// and a roof under the hero's feet holds it
		Hero.m_bDied = G.g_bGameOver = false;
		// With both flags cleared onTime acts again; the roof's top is now 100 above its first
		// place and the hero starts 200 over it.
		game.m_hero.setPosition(CGPoint.ccp(roof.getPosition().x, r.origin.y + r.size.height + 100 + 200));
		game.m_hero.setHeroStatus(FALL);
		assertTrue(Launch.until(() -> Hero.getHeroStatus() == RUN, 2));
		// The landing puts the hero's bottom on the roof within 1.
		assertEquals(r.origin.y + r.size.height + 100, GameLayer.rect(game.m_hero).origin.y, 1);
		assertEquals("run", Launch.lastEffect());
	}

	@Test
	public void sushiGemsAndTheMagnetAreCollected() {
		GameLayer game = Launch.play();
		leaveOneRoof(game);
		G.g_nCoins = 0;
		CGPoint at = game.m_hero.getPosition();
		// Both items sit 30 ahead at the hero's height, so it meets them within 0.1 s.
		Item sushi = game.addItem(G.ITEM_TAG.SUSHI_TAG.ordinal(), CGPoint.ccp(at.x + 30, at.y));
		Item gem = game.addItem(G.ITEM_TAG.GEM_TAG.ordinal(), CGPoint.ccp(at.x + 30, at.y));
		Device.idle(0.1);
		assertEquals(1, G.g_nCoins);
		assertEquals(1, G.g_nGems);
		assertEquals("catch_coin", Launch.lastEffect());
		assertNull(sushi.getParent());
		assertNull(gem.getParent());

		game.addItem(G.ITEM_TAG.MAGNET_TAG.ordinal(), CGPoint.ccp(at.x + 80, at.y));
		// Starting 350 ahead and 150 up, this sushi lies beyond the magnet's 300 range until the
		// hero closes in.
		Item far = game.addItem(G.ITEM_TAG.SUSHI_TAG.ordinal(), CGPoint.ccp(at.x + 350, at.y + 150));
		Device.idle(0.2);
		assertTrue(Hero.m_bMagnet);
		assertTrue(Hero.m_sprMagnetEffect.getVisible());
		// the sushi comes to the hero, off its path
		assertTrue(Launch.until(() -> far.getParent() == null, 1));
		// The far sushi adds the second coin.
		assertEquals(2, G.g_nCoins);
	}

	@Test
	public void passingTheBestDistancePlaysItsEffectOnce() {
		GameLayer game = Launch.play();
		leaveOneRoof(game);
		// One above the current distance, so passing it takes a few ticks.
		G.g_nBestDistance = (int) game.m_fDistance + 1;
		assertTrue(Launch.until(() -> game.m_fDistance > G.g_nBestDistance, 0.5));
		assertEquals("star_explosion", Launch.lastEffect());
		tapScreen();
		Device.idle(0.2);
		// The jump sound stays last, so the best-distance sound is not played again.
		assertEquals("jump", Launch.lastEffect());
	}

	@Test
	public void pauseFreezesTheGameShowsTheRunAndResumesOrGoesHome() {
		GameLayer game = Launch.play();
		G.g_nCoins = 7;
		Device.tap(Device.button("btnPause.png"));
		assertTrue(G.g_bGamePaused);
		String screen = Device.show(Launch.controller.get());
		// The pause screen shows the whole distance and the coin count.
		assertTrue(screen, screen.contains("label \"" + (int) game.m_fDistance + "\""));
		assertTrue(screen, screen.contains("label \"7\""));
		float x = game.m_hero.getPosition().x;
		Device.idle(1);
		// Paused, the hero holds still for a second and a tap does not jump.
		assertEquals(x, game.m_hero.getPosition().x, 0);
		tapScreen();
		assertEquals(RUN, Hero.getHeroStatus());

		Device.tap(Device.button("btnMusicOn.png"));
		// The music and sound toggles work from the pause screen too.
		assertEquals(0, Launch.controller.get().m_bBGM);
		Device.tap(Device.button("btnSoundOn.png"));
		assertEquals(0, Launch.controller.get().m_bEffect);

		Device.tap(Device.button("btnResume.png"));
		assertFalse(G.g_bGamePaused);
		Device.idle(0.2);
		assertTrue(game.m_hero.getPosition().x > x);

		Device.tap(Device.button("btnPause.png"));
		Device.tap(Device.button("btnExit.png"));
		assertNotNull(Device.button("btnPlay.png"));
		assertNull(Device.button("btnPause.png"));
	}

	@Test
	public void saveMeSpendsAGemToDropTheHeroBackIn() {
		GameLayer game = Launch.play();
		G.g_nGems = 2;
		Obstacle roof = dieInAGap(game);
		// the roof, gone behind, under the hero again as if the world had gone on
		roof.setPosition(CGPoint.ccp(game.m_hero.getPosition().x, roof.getPosition().y));
		game.m_drawLayer.addChild(roof);
		Device.tap(Device.button("gem_bg.png"));
		assertEquals(1, G.g_nGems);
		assertFalse(G.g_bGameOver || Hero.m_bDied);
		// Save-me drops the hero in from the top of the screen, falling.
		assertEquals(G.DEFAULT_HEIGHT, game.m_hero.getPosition().y, 0);
		assertEquals(FALL, Hero.getHeroStatus());
		assertNull(Device.button("gem_bg.png"));
		assertTrue(Launch.until(() -> Hero.getHeroStatus() == RUN, 3));
	}

	@Test
	public void saveMeWithoutGemsSaysGemsAreNeeded() {
		GameLayer game = Launch.play();
		dieInAGap(game);
		Device.tap(Device.button("gem_bg.png"));
		// Without gems an alert shows str_needgems and the run stays over.
		assertEquals(Launch.controller.get().getString(R.string.str_needgems),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, G.g_nGems);
		assertTrue(G.g_bGameOver);
	}

	@Test
	public void noEndsTheRunOnTheResultScreenWhichSavesANewBest() {
		GameLayer game = Launch.play();
		G.g_nGems = 4;
		G.g_nCoins = 9;
		dieInAGap(game);
		Device.tap(Device.button("btnNext.png"));
		int distance = (int) game.m_fDistance;
		assertTrue(distance > 0);
		// This first result becomes the best and is saved under "BestDistance".
		assertEquals(distance, G.g_nBestDistance);
		assertEquals(distance, PreferenceManager.getDefaultSharedPreferences(Launch.controller.get()).getInt("BestDistance", -1));
		String screen = Device.show(Launch.controller.get());
		assertTrue(screen, screen.contains("image endBG.png"));
		// Two labels show the distance and two the gems and coins, each at a fixed place.
		for (String label : new String[] { "label \"" + distance + "\" at 418 298", "label \"" + distance + "\" at 418 203",
				"label \"4\" at 660 298", "label \"9\" at 660 203" })
			assertTrue(screen, screen.contains(label));
	}

	@Test
	public void theResultScreenGoesHomeOrShowsLoadingThenANewRun() {
		GameLayer game = Launch.play();
		dieInAGap(game);
		Device.tap(Device.button("btnNext.png"));
		Device.tap(Device.button("btnRestart.png"));
		// Restart shows the loading image, and a new GameLayer replaces the old one within 1.5 s.
		assertTrue(Device.show(Launch.controller.get()).contains("image loading.png"));
		assertTrue(Launch.until(() -> GameLayer.sharedInstance() != game, 1.5));
		assertTrue(G.g_bGameStarted);
		assertNotNull(Device.button("btnPause.png"));

		dieInAGap(GameLayer.sharedInstance());
		Device.tap(Device.button("btnNext.png"));
		Device.tap(Device.button("btnExit.png"));
		assertNotNull(Device.button("btnPlay.png"));
		// After exit the director still runs a scene, the title.
		assertNotSame(null, CCDirector.sharedDirector().getRunningScene());
	}
}
