/*
 * A prompt that offers to continue the run for a gem or to skip it. Continue with no gems left
 * shows a dialog on the Android UI thread. Otherwise it spends a gem, removes this layer, resets
 * the global game-state flags and drops the hero back into the shared GameLayer. Skip empties the
 * layer and hands control to GameLayer.onGameOver.
 */
package com.garlato.catvsmouses.Model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garlato.catvsmouses.BaseActivity;
import com.garlato.catvsmouses.BaseLayer;
import com.garlato.catvsmouses.G;
import com.garlato.catvsmouses.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class SaveMeLayer extends BaseLayer {

	public static CCScene scene(BaseActivity activity) {
		
    	CCScene scene = CCScene.node();
		
		CCLayer saveMeLayer = new SaveMeLayer(activity);

		// add menu layout
		scene.addChild(saveMeLayer);
			
		return scene;		
	}
	
	public SaveMeLayer(Activity activity) {
		super(activity);
		
		init();
	}
	
	public void init()
	{
		CCSprite txt = CCSprite.sprite("txt_savegame.png");
		txt.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, 200 * G.SCALE_Y));
		addChild(txt);
		
        CCMenuItemImage itemImageCont = CCMenuItemImage.item("gem_bg.png", "gem_bg.png", this, "onContinue");
        CCMenu menuCont = CCMenu.menu(itemImageCont);
        menuCont.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.SCALE_Y * 120));
        addChild(menuCont);
        
        // Shows the player's current gem count, read once when the layer is built.
        CCLabel lblNeedGems = CCLabel.makeLabel(String.format("%d", G.g_nGems), "Bighouse.ttf", 18.0f * G.SCALE_X);
        lblNeedGems.setColor(ccColor3B.ccGREEN);
        lblNeedGems.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.SCALE_Y * 120));
        addChild(lblNeedGems);
        
        CCMenuItemImage itemImageSkip = CCMenuItemImage.item("btnNext.png", "btnNext.png", this, "onSkip");
        CCMenu menuSkip = CCMenu.menu(itemImageSkip);
        menuSkip.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.SCALE_Y * 60));
        addChild(menuSkip);
        
        CCLabel noLabel = CCLabel.makeLabel("No", "Bighaus.ttf", 35.0f);
        noLabel.setColor(ccColor3B.ccGREEN);
        noLabel.setPosition(CGPoint.ccp(G.DEFAULT_WIDTH / 2, G.SCALE_Y * 60));
        addChild(noLabel);
	}

	public void onContinue(Object sender)
	{
		if(G.g_nGems <= 0)
		{
			// Android dialogs must be created on the UI thread, while cocos2d callbacks run on its
			// render thread, so the builder is posted with runOnUiThread.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
			{
						
				@Override
				public void run()
				{
					// Zero or negative gems land here. The OK button only closes the dialog, which
					// cannot be cancelled any other way.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(R.string.str_needgems)
					       .setCancelable(false)
					       .setPositiveButton("OK", new DialogInterface.OnClickListener()
					       {
					           @Override
					           public void onClick(DialogInterface dialog, int id)
					           {

					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		else
		{
			// spend a gem and drop the hero back in from the top of the screen
			G.g_nGems--;
			// This detaches the prompt and cleans it up. After that, the method touches only
			// globals and GameLayer's shared instance.
			removeFromParentAndCleanup(true);
			G.g_bGameOver = false;
			G.g_bGamePaused = false;
			G.g_bGameStarted = true;
			
			CGPoint ptDrawingLayer = GameLayer.sharedInstance().m_drawLayer.getPosition();
			// The x value is HERO_FIXED_X minus the draw layer's x. For example, with the layer at
			// -500 the hero is placed at HERO_FIXED_X + 500, which offsets the scroll. The y value
			// is the top edge, DEFAULT_HEIGHT.
			GameLayer.sharedInstance().m_hero.setPosition(CGPoint.ccp(G.HERO_FIXED_X - ptDrawingLayer.x, G.DEFAULT_HEIGHT));
			GameLayer.sharedInstance().m_hero.setHeroStatus(G.HERO_ACTIONS.HERO_FALL.ordinal());
			Hero.m_bDied = false;
			
			// The draw layer keeps its x but is moved to y = -140 * SCALE_Y.
			GameLayer.sharedInstance().m_drawLayer.setPosition(CGPoint.ccp(ptDrawingLayer.x, -140.0f * G.SCALE_Y));
		}
	}
    
    public void onSkip(Object sender)
    {
    	removeAllChildren(true);
    	// The layer's children are cleared first, and then GameLayer runs its game-over handling.
    	GameLayer.sharedInstance().onGameOver();
    }
    
    @Override
    public void onExit()
	{
		// Children are removed and cleaned up before the base onExit runs.
		removeAllChildren(true);
		super.onExit();
	}
}
