/*
 * A base cocos2d layer that scales itself from the 960x640 design size to the current window and
 * keeps the owning activity for subclasses.
 */
package com.garlato.catvsmouses;

import android.app.Activity;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class BaseLayer extends CCLayer {
	protected TitleActivity activity = null;
	public BaseLayer(Activity context) {
        super();
        CGSize winSize = CCDirector.sharedDirector().winSize();
        // Writes the shared scale factors that setScale reads; a 1920x1280 window gives 2.0 on
        // each axis.
        G.SCALE_WIDTH = winSize.width / G.DEFAULT_WIDTH;
        G.SCALE_HEIGHT = winSize.height / G.DEFAULT_HEIGHT;
        // The cast requires the context to be a TitleActivity; any other Activity throws
        // ClassCastException.
        activity = (TitleActivity)context;
        setScale(this);
        this.setAnchorPoint(0, 0);
        this.setPosition(0, 0);
	}
	
	protected void setScale(CCNode res)
	{			
		res.setScaleX(G.SCALE_WIDTH);
		res.setScaleY(G.SCALE_HEIGHT);
	}
}
