package com.garlato.catvsmouses;

import java.util.function.BooleanSupplier;

import com.garlato.catvsmouses.Model.GameLayer;
import com.garlato.catvsmouses.Model.Hero;

import org.cocos2d.sound.SoundEngine;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the launcher does. The app's statics outlive a test, so they start afresh.
 */
public class Launch {
	public static ActivityController<TitleActivity> controller;

	public static TitleActivity start() {
		G.g_nGems = G.g_nCoins = G.g_nBestDistance = 0;
		G.g_bGameStarted = G.g_bGamePaused = G.g_bGameOver = false;
		Hero.m_bMagnet = false;
		Hero.m_fDeltaX = 0;
		SoundEngine.sharedEngine().realesAllSounds();
		SoundEngine.sharedEngine().setEffectsVolume(1);
		controller = Robolectric.buildActivity(TitleActivity.class).setup();
		Device.idle(0);
		return controller.get();
	}

	/** Starts a run from the title screen and waits for the hero to land. */
	public static GameLayer play() {
		start();
		Device.tap(Device.button("btnPlay.png"));
		until(() -> Hero.getHeroStatus() == G.HERO_ACTIONS.HERO_RUN.ordinal(), 3);
		return GameLayer.sharedInstance();
	}

	/** Runs frame by frame until the condition holds, for at most the given time. */
	public static boolean until(BooleanSupplier condition, double seconds) {
		for (int frame = 0; frame < seconds * 60; frame++) {
			if (condition.getAsBoolean())
				return true;
			Device.idle(1 / 60.0);
		}
		return condition.getAsBoolean();
	}

	/** The name of the last sound effect played. */
	public static String lastEffect() {
		int id = SoundEngine.sharedEngine().getLastEffect();
		return id == 0 ? null : controller.get().getResources().getResourceEntryName(id);
	}
}
