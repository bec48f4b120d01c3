// Stand-in for cocos2d-android's SoundEngine: plays nothing. It keeps which effects are
// preloaded, the last effect played and whether the effects volume let it be heard, the
// background sound, whether it plays or is paused, and the volumes.
package org.cocos2d.sound;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;

public class SoundEngine {
	private static final SoundEngine shared_ = new SoundEngine();
	private final Set<Integer> preloadedEffects_ = new HashSet<Integer>();
	private int lastEffect_;
	private boolean lastEffectHeard_;
	private int backgroundSound_;
	private boolean soundPlaying_;
	private boolean soundPaused_;
	private float soundVolume_ = 1;
	private float effectsVolume_ = 1;

	public static SoundEngine sharedEngine() {
		return shared_;
	}

	public void preloadEffect(Context context, int id) {
		preloadedEffects_.add(id);
	}

	public void playEffect(Context context, int id) {
		lastEffect_ = id;
		lastEffectHeard_ = effectsVolume_ > 0;
	}

	/** Effects here last no time, so there is none to stop. */
	public void stopEffect(Context context, int id) {
	}

	public void preloadSound(Context context, int id) {
	}

	public void playSound(Context context, int id, boolean loop) {
		backgroundSound_ = id;
		soundPlaying_ = true;
		soundPaused_ = false;
	}

	public void pauseSound() {
		soundPaused_ = soundPlaying_;
	}

	public void resumeSound() {
		soundPaused_ = false;
	}

	public void setSoundVolume(float volume) {
		soundVolume_ = volume;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume_ = volume;
	}

	public void realesAllSounds() {
		preloadedEffects_.clear();
		backgroundSound_ = 0;
		soundPlaying_ = false;
		soundPaused_ = false;
	}

	public Set<Integer> getPreloadedEffects() {
		return preloadedEffects_;
	}

	public int getLastEffect() {
		return lastEffect_;
	}

	public boolean wasLastEffectHeard() {
		return lastEffectHeard_;
	}

	public int getBackgroundSound() {
		return backgroundSound_;
	}

	/** True while a background sound plays and is not paused. */
	public boolean isSoundPlaying() {
		return soundPlaying_ && !soundPaused_;
	}

	public float getSoundVolume() {
		return soundVolume_;
	}

	public float getEffectsVolume() {
		return effectsVolume_;
	}
}
