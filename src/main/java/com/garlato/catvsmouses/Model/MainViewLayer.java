/*
 * Builds the title screen: scene() wraps a new layer in a scene, and the constructor draws it at
 * once, starting the title music and laying out the background, the Play and Exit buttons and the
 * music and sound toggles. Each button calls back into a method of this class by name. The toggles
 * flip the activity's shared m_bBGM and m_bEffect flags and start or stop audio to match. Play
 * fades to the game scene, and Exit finishes the activity.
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

public class MainViewLayer extends BaseLayer {

	public static CCScene scene(BaseActivity activity) {
		
    	CCScene scene = CCScene.node();
		
		CCLayer mainViewLayer = new MainViewLayer(activity);

		// add menu layout
		scene.addChild(mainViewLayer);
			
		return scene;		
	}
	
	public MainViewLayer(Activity activity) {
		super(activity);
		
		drawScene();
	}
	
	public void drawScene()
	{
		// Music is forced on here, and the music toggle is left on its first item, music on, so
		// the toggle and this flag agree.
		activity.m_bBGM = 1;
		activity.playBackground(G.BGM_ID.B_TITLE);
		
		CCSprite sprite = CCSprite.sprite("main_bg.png");
		sprite.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprite);
		
        // Design coordinates are multiplied by SCALE_X and SCALE_Y, so 350 becomes 350 * SCALE_X
        // on the real screen. The label below sits at the same point and is added after the menu,
        // so it draws on top of the button.
        CCMenuItemImage itemImagePlay = CCMenuItemImage.item("btnPlay.png", "btnPlay.png", this, "onPlay");
        CCMenu menuPlay = CCMenu.menu(itemImagePlay);
        menuPlay.setPosition(CGPoint.ccp(350 * G.SCALE_X, 140 * G.SCALE_Y)); 
		
        CCLabel lblPlay = CCLabel.makeLabel("Play", "Bighaus.ttf", 35.0f);
		lblPlay.setColor(ccColor3B.ccGREEN);
		lblPlay.setPosition(CGPoint.ccp(350 * G.SCALE_X, 140 * G.SCALE_Y));
		addChild(menuPlay);
		addChild(lblPlay);
		
        CCMenuItemImage itemImageExit = CCMenuItemImage.item("btnFinish.png", "btnFinish.png", this, "onFinish");
        CCMenu menuExit = CCMenu.menu(itemImageExit);
        menuExit.setPosition(CGPoint.ccp(350 * G.SCALE_X, 75 * G.SCALE_Y));

        
        CCLabel lblExit = CCLabel.makeLabel("Exit", "Bighaus.ttf", 35.0f);
		lblExit.setColor(ccColor3B.ccGREEN);
		lblExit.setPosition(CGPoint.ccp(350 * G.SCALE_X, 75 * G.SCALE_Y));
		addChild(menuExit);
		addChild(lblExit);
        
		CCMenuItem itemOnMusic = CCMenuItemImage.item("btnMusicOn.png", "btnMusicOn.png");
		CCMenuItem itemOffMusic = CCMenuItemImage.item("btnMusicOff.png", "btnMusicOff.png");
		CCMenuItemToggle btnMusic = CCMenuItemToggle.item(this, "menuBGM", itemOnMusic, itemOffMusic);
		btnMusic.setPosition(CGPoint.ccp(250 * G.SCALE_X, 140 * G.SCALE_Y));
		btnMusic.setUserData(activity.m_bBGM);
		
		CCMenuItem itemOnSound = CCMenuItemImage.item("btnSoundOn.png", "btnSoundOn.png");
		CCMenuItem itemOffSound = CCMenuItemImage.item("btnSoundOff.png", "btnSoundOff.png");
		CCMenuItemToggle btnSound = CCMenuItemToggle.item(this, "menuEffect", itemOnSound, itemOffSound);
		btnSound.setPosition(CGPoint.ccp(250 * G.SCALE_X, 75 * G.SCALE_Y));
		// The sound toggle lists on and then off, so the index is 1 - m_bEffect: flag 1 selects
		// item 0 (on), and flag 0 selects item 1 (off).
		btnSound.setSelectedIndex(1 - activity.m_bEffect);
		
        CCMenu menuMusic = CCMenu.menu(btnMusic, btnSound);
        menuMusic.setPosition(CGPoint.zero());
        
        addChild(menuMusic);
        
        activity.preinitSound();
	}
	
	/**
	 * Decides from the activity's flag, not from the sender's selected item. The click sound plays
	 * first, whatever the new state is.
	 */
	public void menuBGM(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		
		if(activity.m_bBGM == 0)
		{
			activity.m_bBGM = 1;
			activity.playBackground(G.BGM_ID.B_TITLE);
		}
		else
		{
			activity.m_bBGM = 0;
			activity.stopBackground();
		}
		
	}
	
	/**
	 * Works the same way as menuBGM, but for effects: a flag of 0 becomes 1 and playEffect runs,
	 * otherwise it becomes 0 and stopEffect runs.
	 */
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
	
    public void onPlay(Object sender)
    {
    	activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
    	
        // Builds a new game scene and swaps it in over a half-second fade.
        CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, GameLayer.scene(activity)));
    }
    
    public void onFinish(Object sender)
    {
    	activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
    	
    	activity.finish();
    }
    
    @Override
    public void onEnterTransitionDidFinish()
	{
		super.onEnterTransitionDidFinish();
	}
}
