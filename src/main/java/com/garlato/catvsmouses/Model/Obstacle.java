/*
 * A sprite built from a frame, scaled 1.8 times on both axes, tagged OBSTACLE_TAG and marked as
 * not the lowest building.
 */
package com.garlato.catvsmouses.Model;

import com.garlato.catvsmouses.G;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class Obstacle extends CCSprite {

	public boolean m_bLowestBuilding;
	
	public Obstacle(CCSpriteFrame frame) {
		super(frame);
		
		initObstacle();
	}

	public void initObstacle()
	{
		setScaleX(1.8f);
		setScaleY(1.8f);
		m_bLowestBuilding = false;
		
		setTag(G.TAG.OBSTACLE_TAG.ordinal());
	}
}
