/*
 * Builds the end-of-run screen. On construction it folds the last run's distance from the shared
 * GameLayer into the stored best distance and saves settings. It then lays out the background,
 * labels for distance, best, gems and coins, and two image buttons. Home tears the screen down and
 * fades straight to the main menu. Play resets the global game flags and shows a loading image;
 * draw() then waits for the 60th frame before fading into a new GameLayer scene, so the loading
 * image is seen before the swap.
 */
package com.garlato.catvsmouses.Model;

import android.app.Activity;

import com.garlato.catvsmouses.BaseActivity;
import com.garlato.catvsmouses.BaseLayer;
import com.garlato.catvsmouses.G;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class GameResultLayer extends BaseLayer {
	public GameResultLayer(Activity a) {
		super(a);
		initialize();
	}
	
	/**
	 * Building the layer runs initialize() at once, so GameLayer's shared instance must still hold
	 * the finished run's distance when this is called.
	 */
	public static CCScene scene(BaseActivity act)
	{
		CCScene scene = CCScene.node();
		GameResultLayer result_layer = new GameResultLayer(act);	
		
		scene.addChild(result_layer);
				
		return scene;
	}
	
	public void initialize()
	{
		// The float distance is compared but the int cast truncates: a run of 123.9 against a best
		// of 123 stores 123 again.
		if (GameLayer.sharedInstance().m_fDistance > G.g_nBestDistance) {
			G.g_nBestDistance = (int)GameLayer.sharedInstance().m_fDistance;
		}
		// Saving comes after the update so a new best is included, and it runs even when the best
		// is unchanged.
		activity.saveSettings();
		
		CCSprite sprBG = CCSprite.sprite("endBG.png");
	    addChild(sprBG);
        // All positions are design-size values multiplied by SCALE_X and SCALE_Y; the background
        // is centred on the default screen size.
        sprBG.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
      
		CCLabel lblDistance= CCLabel.makeLabel(String.format("%d", (int)GameLayer.sharedInstance().m_fDistance), "Bighause.ttf", 20.0f * G.SCALE_X);
		lblDistance.setPosition(CGPoint.ccp(190*G.SCALE_X, 180*G.SCALE_Y));
		lblDistance.setColor(ccColor3B.ccBLUE);
		addChild(lblDistance);
		
		CCLabel lblBestDistance= CCLabel.makeLabel(String.format("%d", G.g_nBestDistance), "Bighause.ttf", 20.0f * G.SCALE_X);
		lblBestDistance.setPosition(CGPoint.ccp(190*G.SCALE_X, 230*G.SCALE_Y));
		lblBestDistance.setColor(ccColor3B.ccBLUE);
		addChild(lblBestDistance);
		
		CCMenuItem btnHomeItem = CCMenuItemImage.item("btnExit.png", "btnExit.png", this, "onHome");
        CCMenu btnHome = CCMenu.menu(btnHomeItem);
        btnHome.setPosition(CGPoint.ccp(160*G.SCALE_X, 110*G.SCALE_Y));
   	    addChild(btnHome);
   	    
   	    CCMenuItem btnPlayAgainItem = CCMenuItemImage.item("btnRestart.png", "btnRestart.png", this, "onPlayAgain");
        CCMenu btnPlayAgain = CCMenu.menu(btnPlayAgainItem);
        btnPlayAgain.setPosition(CGPoint.ccp(240*G.SCALE_X, 110*G.SCALE_Y));
   	    addChild(btnPlayAgain);
   	    
		// Placed at the same point as the restart button, so it sits on top of it as its caption.
		CCLabel lblRestart= CCLabel.makeLabel("Play", "Bighause.ttf", 22.0f * G.SCALE_X);
		lblRestart.setPosition(CGPoint.ccp(240*G.SCALE_X, 110*G.SCALE_Y));
		lblRestart.setColor(ccColor3B.ccGREEN);
		addChild(lblRestart);
		
		CCLabel lblGem= CCLabel.makeLabel(String.format("%d", G.g_nGems), "Bighause.ttf", 20.0f * G.SCALE_X);
		lblGem.setPosition(CGPoint.ccp(300*G.SCALE_X, 180*G.SCALE_Y));
		lblGem.setColor(ccColor3B.ccBLUE);
		addChild(lblGem);
		
		CCLabel lblCoin= CCLabel.makeLabel(String.format("%d", G.g_nCoins), "Bighause.ttf", 20.0f * G.SCALE_X);
		lblCoin.setPosition(CGPoint.ccp(300*G.SCALE_X, 230*G.SCALE_Y));
		lblCoin.setColor(ccColor3B.ccBLUE);
		addChild(lblCoin);
	}
	
	public void onHome(Object sender)
	{		
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		G.g_bGamePaused = false;
		removeAllChildren(true);
		// Stops every scheduled callback on the shared game layer so it does not keep ticking
		// behind the menu.
		GameLayer.sharedInstance().unscheduleAllSelectors();
		CCDirector.sharedDirector().replaceScene(new CCFadeTransition(0.5f, MainViewLayer.scene(activity)));
	}
	
	public void onPlayAgain(Object sender)
	{
		activity.playSystemEffect(G.EFFECT_ID.E_CLICK);
		G.g_bGameStarted	= false;
		G.g_bGameOver		= false;
		G.g_bGamePaused		= false;
		removeAllChildren(true); 
		GameLayer.sharedInstance().unscheduleAllSelectors();
		
		// The scene switch is not done here; restarting the frame count hands it to draw().
		m_tick = 0;
		again = true;
		CCSprite sprBack = CCSprite.sprite("loading.png");
		sprBack.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH/2, G.DEFAULT_HEIGHT/2));
		addChild(sprBack);
	}
	
	boolean again = false;
	long m_tick;
	public void draw(GL10 gl) {
		m_tick++;
		// Clearing again makes this fire once; after Play, frames 1 to 59 show only the loading
		// image.
		if (m_tick == 60 && again) {
			again = false;
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(0.5f, GameLayer.scene(activity)));
		}
		super.draw(gl);
	}
}
