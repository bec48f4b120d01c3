/*
 * Checks enemies in a real run started through Launch.play: where addBuilding lays them, what
 * stomping one does, the powers three kinds give, how a power ends and what the shield does. The
 * helpers take enemies from the game's own addBuilding, laid far off at x 100000, and move one
 * onto the hero's single remaining roof, so each test meets one enemy of a chosen kind.
 */
package com.garlato.catvsmouses.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import com.garlato.catvsmouses.G;
import com.garlato.catvsmouses.Launch;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnemyTest {
	static final int RUN = G.HERO_ACTIONS.HERO_RUN.ordinal();

	/**
	 * Recognises enemies by the same tag range onTime uses, leaving out buildings, items and the
	 * hero.
	 */
	static boolean isEnemy(CCNode node) {
		return !(node instanceof Obstacle || node instanceof Item || node instanceof Hero)
				&& node.getTag() >= 0 && node.getTag() < G.ENEMY_TAG.ENEMY_COUNT.ordinal();
	}

	static float roofTop(CCNode building) {
		CGRect r = GameLayer.rect(building);
		return r.origin.y + r.size.height;
	}

	/**
	 * On a roof means the node's bottom is within 0.01 of a building's top and its centre within
	 * that building's half width.
	 */
	static boolean onRoof(GameLayer game, CCNode node) {
		for (CCNode building : game.m_drawLayer.getChildren())
			if (building instanceof Obstacle && Math.abs(roofTop(building) - GameLayer.rect(node).origin.y) < 0.01
					&& Math.abs(building.getPosition().x - node.getPosition().x) < GameLayer.rect(building).size.width / 2)
				return true;
		return false;
	}

	/** The next enemy of this kind that the game lays on a roof, moved onto the hero's roof at x. */
	static CCNode enemy(GameLayer game, Obstacle roof, G.ENEMY_TAG kind, float x) {
		// Buildings laid from x 100000 are far off screen; the loop repeats until one carries an
		// enemy of this kind, one building in three carrying any.
		game.m_fNextBuildingX = 100000;
		CCNode enemy = null;
		while (enemy == null) {
			game.addBuilding();
			for (CCNode node : game.m_drawLayer.getChildren())
				if (isEnemy(node) && node.getTag() == kind.ordinal())
					enemy = node;
		}
		// Everything else built out there is removed, so the enemy stands alone.
		for (CCNode node : new ArrayList<CCNode>(game.m_drawLayer.getChildren()))
			if (node != enemy && node.getPosition().x >= 100000)
				game.m_drawLayer.removeChild(node, true);
		enemy.setPosition(CGPoint.ccp(x, roofTop(roof) + GameLayer.rect(enemy).size.height / 2));
		return enemy;
	}

	/** Takes the enemies away, so that no other power comes in the way; true. */
	static boolean clearEnemies(GameLayer game) {
		for (CCNode node : new ArrayList<CCNode>(game.m_drawLayer.getChildren()))
			if (isEnemy(node))
				game.m_drawLayer.removeChild(node, true);
		return true;
	}

	/** The running hero drops from 150 over an enemy of this kind onto it, 12 ticks on. */
	static CCNode stomp(GameLayer game, G.ENEMY_TAG kind) {
		Obstacle roof = GameLayerTest.leaveOneRoof(game);
		// 12 ticks of Hero.m_fDeltaX ahead, so the falling hero reaches the enemy's x in about 12
		// ticks.
		CCNode enemy = enemy(game, roof, kind, game.m_hero.getPosition().x + 12 * Hero.m_fDeltaX);
		game.m_hero.setPosition(CGPoint.ccp(game.m_hero.getPosition().x, enemy.getPosition().y + 150));
		game.m_hero.setHeroStatus(G.HERO_ACTIONS.HERO_FALL.ordinal());
		// The enemy losing its parent means killEnemy ran.
		assertTrue(Launch.until(() -> enemy.getParent() == null, 1));
		assertFalse(Hero.m_bDied);
		// the world goes on past this roof
		game.m_fNextBuildingX = GameLayer.rect(roof).origin.x + GameLayer.rect(roof).size.width + 100;
		return enemy;
	}

	@Test
	public void enemiesStandOnRoofs() {
		GameLayer game = Launch.play();
		GameLayerTest.leaveOneRoof(game);
		game.m_fNextBuildingX = 100000;
		// Each building has a 1 in 3 chance of an enemy, so 30 give none with a chance of
		// (2/3)^30, about 5 in a million.
		for (int i = 0; i < 30; i++)
			game.addBuilding();
		int enemies = 0;
		for (CCNode enemy : game.m_drawLayer.getChildren()) {
			if (!isEnemy(enemy))
				continue;
			enemies++;
			assertTrue(onRoof(game, enemy));
		}
		assertTrue(enemies > 0);
	}

	@Test
	public void stompingAnEnemyKillsItWithItsSound() {
		GameLayer game = Launch.play();
		stomp(game, G.ENEMY_TAG.PANDA_ENEMY_TAG);
		assertEquals("panda_effect", Launch.lastEffect());
		assertTrue(Launch.until(() -> Hero.getHeroStatus() == RUN, 1));
	}

	@Test
	public void aBirdASquirrelAndANinjaGiveTheirPowers() {
		G.ENEMY_TAG[] kinds = { G.ENEMY_TAG.BIRD_ENEMY_TAG, G.ENEMY_TAG.SQUIRREL_ENEMY_TAG, G.ENEMY_TAG.NINJA_ENEMY_TAG };
		G.HERO_ACTIONS[] powers = { G.HERO_ACTIONS.HERO_POWER_BIRD, G.HERO_ACTIONS.HERO_POWER_SQUIRREL, G.HERO_ACTIONS.HERO_POWER_NINJA };
		String[] sounds = { "powerbird", "squrrelpower", "powerninja" };
		for (int i = 0; i < kinds.length; i++) {
			GameLayer game = Launch.play();
			stomp(game, kinds[i]);
			assertEquals(powers[i].ordinal(), Hero.getHeroStatus());
			// Other enemies go so that the power under test is not replaced by another.
			clearEnemies(game);
			assertTrue(Launch.until(() -> Hero.m_pEmitter != null && Hero.m_pEmitter.getParent() != null, 0.5));
			assertTrue(Launch.until(() -> Hero.m_nTick % 30 == 0, 1.1));
			assertEquals(sounds[i], Launch.lastEffect());
			// it flies from roof to roof
			assertTrue(Launch.until(() -> Hero.m_bAutoJump, 0.1));
			boolean overRoof = false;
			// The target must lie over a roof that is ahead of the hero and above that roof's top.
			for (CCNode node : game.m_drawLayer.getChildren())
				overRoof |= node instanceof Obstacle && Math.abs(node.getPosition().x - Hero.m_pAutoJumpToPos.x) < GameLayer.rect(node).size.width / 2
						&& Hero.m_pAutoJumpToPos.y > roofTop(node) && node.getPosition().x > game.m_hero.getPosition().x;
			assertTrue(overRoof);
		}
	}

	@Test
	public void aPowerEndsBy400TicksWithABlinkingShieldThenTheHeroRuns() {
		GameLayer game = Launch.play();
		stomp(game, G.ENEMY_TAG.BIRD_ENEMY_TAG);
		// clearEnemies returns true, so it runs each frame without changing the condition, a wait
		// of up to 30 s for the shield.
		assertTrue(Launch.until(() -> clearEnemies(game) && Hero.m_bShield, 30));
		assertTrue(Hero.m_nPowerTick > 400);
		assertEquals(RUN, Hero.getHeroStatus());
		// from over the roof it drops onto it and runs there, blinking
		boolean[] blinkedAndLanded = new boolean[2];
		// The non-short-circuit & updates both flags each frame, so the wait ends once the hero
		// has both blinked and landed.
		assertTrue(Launch.until(() -> (blinkedAndLanded[0] |= !game.m_hero.getVisible())
				& (blinkedAndLanded[1] |= Hero.getHeroStatus() == RUN && onRoof(game, game.m_hero)), 1));
		assertTrue(Launch.until(() -> !Hero.m_bShield, 2.5));
		assertTrue(game.m_hero.getVisible());
	}

	@Test
	public void runningIntoAnEnemyKillsTheHeroUnlessShielded() {
		GameLayer game = Launch.play();
		Obstacle roof = GameLayerTest.leaveOneRoof(game);
		Hero.m_bShield = true;
		// At 60 ahead the running hero walks into the panda; the shield makes onTime kill it
		// instead.
		CCNode shielded = enemy(game, roof, G.ENEMY_TAG.PANDA_ENEMY_TAG, game.m_hero.getPosition().x + 60);
		assertTrue(Launch.until(() -> shielded.getParent() == null, 0.5));
		assertFalse(Hero.m_bDied);

		Hero.m_bShield = false;
		CCNode enemy = enemy(game, roof, G.ENEMY_TAG.BEE_TAG, game.m_hero.getPosition().x + 60);
		assertTrue(GameLayerTest.died());
		// Unshielded, the contact kills the hero and the bee stays.
		assertNotNull(enemy.getParent());
		assertEquals("hero_die", Launch.lastEffect());
	}
}
