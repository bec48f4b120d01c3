/*
 * Checks the title activity under Robolectric: what the first screen shows, which sounds are
 * loaded and playing, the saved state it reads, the OpenGL view's size, the music, sound and exit
 * buttons, the back and volume keys, the interstitial, and how pausing, stopping and finishing the
 * activity reach the director and the music.
 */
package com.garlato.catvsmouses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {
	/**
	 * The engine is shared across tests, so each reads what Launch.start left in it.
	 */
	private final SoundEngine sound = SoundEngine.sharedEngine();

	@Test
	public void startShowsTheTitleScreenWithMusicAndTheSavedState() {
		// Written before start so that it reads them; Effect 0 must mute the effects while the
		// music stays on.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("Gems", 3).putInt("Coins", 12).putInt("BestDistance", 250).putInt("Effect", 0).commit();
		TitleActivity activity = Launch.start();

		for (String button : new String[] { "btnPlay.png", "btnFinish.png", "btnMusicOn.png", "btnSoundOff.png" })
			assertNotNull(button, Device.button(button));
		List<String> labels = new ArrayList<String>();
		for (CCNode node : CCDirector.sharedDirector().visibleNodes())
			if (node instanceof CCLabel)
				labels.add(((CCLabel) node).getString());
		// Only Play and Exit are labels; the other buttons are images.
		assertEquals(List.of("Play", "Exit"), labels);
		assertTrue(Device.show(activity).contains("image main_bg.png"));

		assertTrue(sound.isSoundPlaying());
		assertEquals(activity.getResources().getIdentifier("bgm", "raw", activity.getPackageName()), sound.getBackgroundSound());
		for (String name : activity.getResources().getStringArray(R.array.musicname))
			assertTrue(name, sound.getPreloadedEffects().contains(activity.getResources().getIdentifier(name, "raw", activity.getPackageName())));
		// Every name in musicname is preloaded, thirteen effects in all.
		assertEquals(13, sound.getPreloadedEffects().size());

		assertEquals(3, G.g_nGems);
		assertEquals(12, G.g_nCoins);
		assertEquals(250, G.g_nBestDistance);
		assertEquals(0, activity.m_bEffect);
		assertEquals(0, sound.getEffectsVolume(), 0);
		assertEquals(1, activity.m_bBGM);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void theGlViewIsTheCentredThreeByTwoBox() {
		// An 800 by 480 landscape screen at mdpi is 800 by 480 pixels; the view is the 3 by 2 box
		// of the full height, 720 wide, centred (800 - 720) / 2 = 40 from the left.
		Launch.start();
		View view = CCDirector.sharedDirector().getOpenGLView();
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		assertEquals(720, view.getWidth());
		assertEquals(480, view.getHeight());
		assertEquals(40, at[0]);
	}

	@Test
	public void theMusicToggleStopsAndRestartsTheMusic() {
		TitleActivity activity = Launch.start();
		Device.tap(Device.button("btnMusicOn.png"));
		assertEquals(0, activity.m_bBGM);
		assertFalse(sound.isSoundPlaying());
		// The toggle plays the click sound itself.
		assertEquals("button_click", Launch.lastEffect());

		Device.tap(Device.button("btnMusicOff.png"));
		assertEquals(1, activity.m_bBGM);
		assertTrue(sound.isSoundPlaying());
	}

	@Test
	public void theSoundToggleMutesAndUnmutesTheEffects() {
		TitleActivity activity = Launch.start();
		Device.tap(Device.button("btnSoundOn.png"));
		assertEquals(0, activity.m_bEffect);
		assertEquals(0, sound.getEffectsVolume(), 0);

		Device.tap(Device.button("btnSoundOff.png"));
		assertEquals(1, activity.m_bEffect);
		assertEquals(1, sound.getEffectsVolume(), 0);
	}

	@Test
	public void exitFinishesTheActivity() {
		TitleActivity activity = Launch.start();
		Device.tap(Device.button("btnFinish.png"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backReleasesTheSoundsFinishesAndEndsTheProcess() {
		TitleActivity activity = Launch.start();
		// Back releases every preloaded effect, stops the music, finishes the activity and kills
		// the process.
		Device.key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(sound.getPreloadedEffects().isEmpty());
		assertFalse(sound.isSoundPlaying());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void volumeKeysRaiseAndLowerTheMusicStream() {
		TitleActivity activity = Launch.start();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// Starting at 5 leaves room to step up and back down.
		int volume = 5;
		Device.key(activity, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Device.key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theInterstitialIsShownOnceLoaded() {
		TitleActivity activity = Launch.start();
		// Shown once, after it has loaded.
		assertTrue(activity.interstitial.isLoaded());
		assertEquals(1, activity.interstitial.getTimesShown());
	}

	@Test
	public void pausingAndResumingTheActivityPauseAndResumeDirectorAndMusic() {
		TitleActivity activity = Launch.start();
		Launch.controller.pause();
		// Pausing the activity pauses the director and the music together; resuming restarts both.
		assertTrue(CCDirector.sharedDirector().isPaused());
		assertFalse(sound.isSoundPlaying());
		Launch.controller.resume();
		assertFalse(CCDirector.sharedDirector().isPaused());
		assertTrue(sound.isSoundPlaying());

		// music that is off stays off
		Device.tap(Device.button("btnMusicOn.png"));
		Launch.controller.pause().resume();
		assertFalse(sound.isSoundPlaying());
		assertEquals(0, activity.m_bBGM);

		// a stop keeps the scene for the return; only finishing ends the director
		Launch.controller.pause().stop().restart().resume();
		assertNotNull(CCDirector.sharedDirector().getRunningScene());
		assertNotNull(CCDirector.sharedDirector().getOpenGLView());
		activity.finish();
		Launch.controller.pause().stop();
		// Pausing and stopping a finishing activity clears the running scene.
		assertEquals(null, CCDirector.sharedDirector().getRunningScene());
	}
}
