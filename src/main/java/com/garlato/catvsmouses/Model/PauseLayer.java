/*
 * A pause overlay for the running game. Building it sets the global paused flag and copies the
 * game's distance and coin count into labels. Resume clears the flag and strips the overlay's
 * children. Home also clears it, stops all of GameLayer's scheduled selectors and fades back to
 * the title scene. The music and sound toggles flip the activity's shared m_bBGM and m_bEffect
 * flags and start or stop audio to match.
 */
package com.garlato.catvsmouses.Model;

import android.app.Activity;

import com.garlato.catvsmouses.BaseActivity;
import com.garlato.catvsmouses.BaseLayer;
import com.garlato.catvsmouses.G;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class PauseLayer extends BaseLayer {
	
	/**
	 * These values are copied once in init, and the labels are not refreshed while the overlay is
	 * open.
	 */
	int m_nCoins;
	int m_nDistance;
	
	public static CCScene scene(BaseActivity activity) {
		
    	CCScene scene = CCScene.node();
		
		CCLayer pauseLayer = new PauseLayer(activity);

		// add menu layout
		scene.addChild(pauseLayer);
			
		return scene;		
	}
	
	public PauseLayer(Activity activity)
	{
		super(activity);
		
		init();
	}
	
	public void init()
	{
		G.g_bGamePaused = true;
		// The distance is cast to int, which drops the fraction, so 123.9 shows as 123.
		// GameLayer.sharedInstance() must already exist when this overlay is built.
		m_nDistance = (int)GameLayer.sharedInstance().m_fDistance;
		m_nCoins = G.g_nCoins;
		
		CCSprite sprBg = CCSprite.sprite("pauseBG.png");
		sprBg.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.DEFAULT_HEIGHT / 2));
		addChild(sprBg);
		
		CCLabel lblDistance = CCLabel.makeLabel(String.format("%d", m_nDistance), "Bighouse.ttf", 18.0f * G.SCALE_X);
		lblDistance.setColor(ccColor3B.ccGREEN);
		lblDistance.setPosition(CGPoint.ccp(247 * G.SCALE_X, 240 * G.SCALE_Y));
		addChild(lblDistance);
		
		CCLabel lblCoins = CCLabel.makeLabel(String.format("%d", m_nCoins), "Bighouse.ttf", 18.0f * G.SCALE_X);
		lblCoins.setColor(ccColor3B.ccGREEN);
		lblCoins.setPosition(CGPoint.ccp(247 * G.SCALE_X, 190 * G.SCALE_Y));
		addChild(lblCoins);
		
        CCMenuItemImage itemImageResume = CCMenuItemImage.item("btnResume.png", "btnResume.png", this, "onResume");
        CCMenu menuResume = CCMenu.menu(itemImageResume);
        menuResume.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, 125 * G.SCALE_Y));
        addChild(menuResume);
        
        CCLabel lblResume = CCLabel.makeLabel("Play", "Bighaus.ttf", 35.0f);
        lblResume.setColor(ccColor3B.ccGREEN);
        lblResume.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, 125 * G.SCALE_Y));
        addChild(lblResume);
        
		CCMenuItem itemOffMusic = CCMenuItemImage.item("btnMusicOff.png", "btnMusicOff.png");
		CCMenuItem itemOnMusic = CCMenuItemImage.item("btnMusicOn.png", "btnMusicOn.png");
		// Off comes before on here, so setSelectedIndex takes the flag directly: 1 selects item 1
		// (on), and 0 selects item 0 (off).
		CCMenuItemToggle btnMusic = CCMenuItemToggle.item(this, "menuBGM", itemOffMusic, itemOnMusic);
		btnMusic.setPosition(CGPoint.ccp(152 * G.SCALE_X, 75 * G.SCALE_Y));
		btnMusic.setSelectedIndex(activity.m_bBGM);
		
		CCMenuItem itemOffSound = CCMenuItemImage.item("btnSoundOff.png", "btnSoundOff.png");
		CCMenuItem itemOnSound = CCMenuItemImage.item("btnSoundOn.png", "btnSoundOn.png");
		CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "menuEffect", itemOffSound, itemOnSound);
		btnSound.setPosition(CGPoint.ccp(212 * G.SCALE_X, 75 * G.SCALE_Y));
		// The sound toggle uses the same off-then-on order, so m_bEffect is also used as the index
		// directly.
		btnSound.setSelectedIndex(activity.m_bEffect);
		
        CCMenu menuMusic = CCMenu.menu(btnMusic, btnSound);
        menuMusic.setPosition(CGPoint.zero());
        addChild(menuMusic);
        
        CCMenuItem itemExit = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onHome");
        CCMenu menuExit = CCMenu.menu(itemExit);
        menuExit.setPosition(CGPoint.ccp(272 * G.SCALE_X, 65 * G.SCALE_X));
        addChild(menuExit);
	}

	/**
	 * Removing every child empties the overlay, but the layer itself stays attached to its parent.
	 */
	public void onResume(Object sender)
	{
		G.g_bGamePaused = false;
		
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		
		removeAllChildren(true);
	}
	
	public void menuBGM(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		
		if(activity.m_bBGM == 0)
		{
			activity.m_bBGM = 1;
			// Turning music back on here restarts the title track, B_TITLE.
			activity.playBackground(G.BGM_ID.B_TITLE);
		}
		else
		{
			activity.m_bBGM = 0;
			activity.stopBackground();
		}
		
	}
	
	public void menuEffect(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		
		if(activity.m_bEffect == 0)
		{
			activity.m_bEffect = 1;
			activity.playEffect();
		}
		else
		{
			activity.m_bEffect = 0;
			activity.stopEffect();
		}
		
	}
    
    /**
     * The pause flag is cleared and GameLayer's selectors are unscheduled before the scene swap,
     * so none of GameLayer's scheduled callbacks run during the half-second fade to the title
     * scene.
     */
    public void onHome(Object sender)
    {
    	activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
    	
    	G.g_bGamePaused = false;
    	removeAllChildren(true);
    	GameLayer.sharedInstance().unscheduleAllSelectors();
    	
    	CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, MainViewLayer.scene(activity)));
    }
}
