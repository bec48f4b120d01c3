/*
 * Animated pickup sprite. initWithType() tags the item, loops that type's frames from the shared
 * sprite-frame cache and schedules onTime 30 times a second. onTime removes the item once it
 * scrolls off the left edge or carries the deleted tag.
 */
package com.garlato.catvsmouses.Model;

import com.garlato.catvsmouses.G;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class Item extends CCSprite {
	ArrayList<CCSpriteFrame> animItemFrames = new ArrayList<CCSpriteFrame>();
	public Item(CCSpriteFrame t) {
		super(t);
	}
	
	public void initWithType(int nType)
	{
		setTag(nType);
		
		String strAnimation 	= "";
		int  nAnimCount 		= 0;
		
		// Types arrive as an ITEM_TAG ordinal plus 50. Frame names are zero-padded, e.g. bijou0001
		// to bijou0004 for a gem, and any other tag adds no frames.
		if (getTag() == G.ITEM_TAG.GEM_TAG.ordinal() + 50) {
			strAnimation	= "bijou%04d";
			nAnimCount		= 4;
		} else if (getTag() == G.ITEM_TAG.MAGNET_TAG.ordinal() + 50) {
			strAnimation	= "Magnet%04d";
			nAnimCount		= 5;
		} else if (getTag() == G.ITEM_TAG.SUSHI_TAG.ordinal() + 50) {
			strAnimation	= "Sushi%04d";
			nAnimCount		= 6;
		}
		for (int i=0; i<nAnimCount; i++) {
			CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().spriteFrameByName(String.format(strAnimation, i+1));
			animItemFrames.add(frame);
		}
					
		// 0.1 s per frame, so a gem's 4-frame loop takes 0.4 s.
		CCAnimation item_action = CCAnimation.animation("itemAnimate", 0.1f, animItemFrames);
		CCAnimate action = CCAnimate.action(item_action);
		this.runAction(CCRepeatForever.action(action));
		
		// Schedule time event start.
		this.schedule("onTime", 1.f / 30);
	}
	
	public void onTime(float dt)
	{
		// Adding the draw layer's offset gives the on-screen x; past −50·SCALE_Y the item is
		// marked deleted.
		if (this.getPosition().x + GameLayer.sharedInstance().m_drawLayer.getPosition().x < -50 * G.SCALE_Y)
			setTag(G.TAG.DELETED_TAG.ordinal() + 98);
		
		if (getTag() == G.TAG.DELETED_TAG.ordinal() + 98) {
			this.unschedule("itemAnimate");
			this.removeFromParentAndCleanup(true);
		}
	}
	
	public void onExit() {
		
		this.stopAllActions();
		super.onExit();
	}
}
