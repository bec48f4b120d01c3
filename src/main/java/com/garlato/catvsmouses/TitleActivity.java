/*
 * The game's single activity restores saved progress and sound settings, builds the main scene
 * through MainViewLayer, starts the cocos2d director with it and requests an interstitial ad. It
 * is also the sound hub, mapping EFFECT_ID and BGM_ID values to raw resources by name and playing
 * them through the shared SoundEngine. Settings live in the default SharedPreferences;
 * loadSettings reads them and saveSettings writes them back from fields here and in G. Lifecycle
 * callbacks pause and resume the background music and end the director when the activity finishes.
 */
package com.garlato.catvsmouses;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garlato.catvsmouses.Model.MainViewLayer;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class TitleActivity extends BaseActivity {
	public static final String GAME_PREFERENCES = "GamePrefs";
	public SoundEngine m_pSoundEngine = SoundEngine.sharedEngine();
	public String[]	musicnames;
	public Resources res;
	/**
	 * 1 means on and 0 means off; both flags are stored as ints under BGM and Effect.
	 */
	public int m_bBGM = 1;
	public int m_bEffect = 1;
	public int mEffectId;
	InterstitialAd interstitial;
	private int score;
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Runs before the scene is built so the saved values are already in place when the
			// scene is created.
			loadSettings();
			
			// res and G.m_activity are set before the scene is created, because the sound methods
			// look resources up through res.
			res = getResources();
			G.m_activity = this;
			CCScene pScene = MainViewLayer.scene(this);
			CCDirector.sharedDirector().runWithScene(pScene);
	
			// The ad is requested here, but the listener that shows it is only attached in
			// onResume.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		
		    
			AdRequest adRequestInter = new AdRequest.Builder().build();
			    
		    interstitial.loadAd(adRequestInter);
	}
	

		public void displayInterstitial() {
		    // Does nothing if the ad has not finished loading.
		    if (interstitial.isLoaded()) {
		      interstitial.show();
		    }
		  }
		
		@SuppressLint("DefaultLocale")
		public void preinitSound()
		{		
			// Each name in the musicname array is lowercased, looked up as a raw resource of this
			// package and preloaded as an effect; a name with no matching resource yields id 0.
			musicnames = res.getStringArray(R.array.musicname);
			for(int i = 0; i < musicnames.length; i++)
			{
				int id = res.getIdentifier(musicnames[i].toLowerCase(), "raw", getPackageName());
				m_pSoundEngine.preloadEffect(this, id);
			}
		}
	
		public void playSystemEffect(G.EFFECT_ID n)
		{
			switch(n)
			{
				case E_CLICK:
					// Each case resolves a raw resource by its file name at call time.
					mEffectId = res.getIdentifier("button_click", "raw", getPackageName());
					break;
				case E_COIN:
					mEffectId = res.getIdentifier("catch_coin", "raw", getPackageName());
					break;	
				case E_JUMP:
					mEffectId = res.getIdentifier("jump", "raw", getPackageName());
					break;	
				case E_HERO_DIE:
					mEffectId = res.getIdentifier("hero_die", "raw", getPackageName());
					break;	
					
				case E_BEE_EFFECT:
					mEffectId = res.getIdentifier("bee_effect", "raw", getPackageName());
					break;	
				case E_BIRD_EFFECT:
					mEffectId = res.getIdentifier("bird_effect", "raw", getPackageName());
					break;	
				case E_PANDA_EFFECT:
					mEffectId = res.getIdentifier("panda_effect", "raw", getPackageName());
					break;	
				case E_SQUIRREL_EFFECT:
					mEffectId = res.getIdentifier("squirrel_effect", "raw", getPackageName());
					break;	
				case E_BESTSCORE_EFFECT:
					mEffectId = res.getIdentifier("star_explosion", "raw", getPackageName());
					break;		
					
				case E_POWERNINJA_EFFECT:
					mEffectId = res.getIdentifier("powerninja", "raw", getPackageName());
					break;	
				case E_POWERBIRD_EFFECT:
					mEffectId = res.getIdentifier("powerbird", "raw", getPackageName());
					break;	
				case E_POWERSQURREL_EFFECT:
					mEffectId = res.getIdentifier("squrrelpower", "raw", getPackageName());
					break;
				case E_RUN:
					mEffectId = res.getIdentifier("run", "raw", getPackageName());
					break;	
				// Ids with no case here, such as E_KILLING, leave mEffectId as it was, so the last
				// resolved sound plays again; before any match it is 0.
				default:
					break;
			}
			m_pSoundEngine.playEffect(this, mEffectId);
		}
	
	
		public int mBackId;	

		public void playBackground(G.BGM_ID nID)
		{
			// The sound volume is reset to full on every call.
			m_pSoundEngine.setSoundVolume(1.0f);
			switch(nID)
			{
				case B_TITLE:					
					// B_TITLE is the only id handled; it loads the raw resource bgm and plays it
					// looping.
					mBackId = res.getIdentifier("bgm", "raw", getPackageName());
					m_pSoundEngine.preloadSound(this, mBackId);
					m_pSoundEngine.playSound(this, mBackId, true);
					break;				
				default:
					break;
			}

		}	
		
		public void stopBackground()
		{
			// Pauses the music and also passes the music id to stopEffect.
			m_pSoundEngine.pauseSound();
			m_pSoundEngine.stopEffect(this, mBackId);
		}
		
		public void playEffect()
		{
			// Effects are muted by setting the effect volume to zero rather than by skipping
			// playback; this restores it to full.
			m_pSoundEngine.setEffectsVolume(1.0f);
		}		
		
		public void stopEffect()
		{
			m_pSoundEngine.setEffectsVolume(0.0f);
		}
		
		@Override
		public boolean onKeyDown(int keycode,KeyEvent event)
		{			
			
			AudioManager    audiomanager;    

			audiomanager=(AudioManager) getSystemService(AUDIO_SERVICE);

			// The volume keys adjust the music stream and show the system volume UI.
			switch(keycode)
			{        
				case KeyEvent.KEYCODE_VOLUME_UP:        

					audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);      

					break;      
					case KeyEvent.KEYCODE_VOLUME_DOWN:      

						audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);      

					break; 
			 }      
			// Every key, handled here or not, goes to the superclass and is then reported as
			// consumed.
			super.onKeyDown(keycode, event);    
			return true;           
		}
		
		public void loadSettings()
		{
			// Each getInt falls back to the current value, so on a first run the statics keep
			// their defaults and both flags stay 1.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			
			G.g_nGems = settings.getInt("Gems",  G.g_nGems);
			G.g_nBestDistance = settings.getInt("BestDistance",  G.g_nBestDistance);
					
			m_bBGM = settings.getInt("BGM", m_bBGM);
			m_bEffect = settings.getInt("Effect", m_bEffect);
			// A saved Effect of 0 mutes effects at once, while a saved BGM of 0 only matters in
			// onResume.
			if (m_bEffect == 0)
				stopEffect();
			
			G.g_nCoins = settings.getInt("Coins",  G.g_nCoins);
			
		}
	
		public void saveSettings()
		{
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefEditor = settings.edit();
	
			prefEditor.putInt("Gems", G.g_nGems);
			prefEditor.putInt("BestDistance", G.g_nBestDistance);
			
			prefEditor.putInt("BGM", m_bBGM);
			prefEditor.putInt("Effect", m_bEffect);
			prefEditor.putInt("Coins", G.g_nCoins);
			
			// apply updates the in-memory preferences at once and writes to disk asynchronously.
			prefEditor.apply();
		}
		
		
		@Override
		public void onBackPressed() {			
			// Releases every sound, finishes the activity, then kills its own process outright.
			m_pSoundEngine.realesAllSounds();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// Music resumes only when the saved flag is 1.
			if(m_bBGM == 1)		
				m_pSoundEngine.resumeSound();
			
			// A new listener replaces the old one on each resume and shows the interstitial as
			// soon as a load completes.
			interstitial.setAdListener(new AdListener() {
		      @Override
		      public void onAdLoaded() {
		        displayInterstitial();
		      }
		    });
		}
		
		
		@Override
		public void onPause() {
			super.onPause();
			// Music is paused on every pause regardless of the flag, and BaseActivity has already
			// paused the director.
			m_pSoundEngine.pauseSound();
		}
		
		@Override
		protected void onStop()
		{
			// The director is ended only when finishing; a plain stop keeps the scene for the return.
			if (isFinishing())
				CCDirector.sharedDirector().end();
			super.onStop();
		}
		
		@Override
		protected void onStart()
		{
			super.onStart();
		}
		
		
	    public void onComplete(Bundle values) {
	        // The method acts only when the bundle has entries and lacks a post_id key.
	        if (!values.isEmpty() && !values.containsKey("post_id")) {
	            try {
	            	Bundle parameters = new Bundle();
	            	parameters.putString("message", "The your score is + %d" + score);
	            } catch(Exception e) {
	               System.out.println(e.getMessage());
	            }
	        }
	    }
}
