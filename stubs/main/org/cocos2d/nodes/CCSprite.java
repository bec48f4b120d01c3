// Stand-in for cocos2d-android's CCSprite: a node showing (a rectangle of) a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * setTextureRect here only sets the content size, while cocos2d-android's CCSprite also picks the
 * part of the texture it draws.
 */
public class CCSprite extends CCNode {
	private CCTexture2D texture_;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public CCSprite(CCSpriteFrame frame) {
		this();
		setTexture(frame.texture_);
		setTextureRect(frame.rect_);
	}

	public static CCSprite sprite(String name) {
		CCSprite sprite = new CCSprite();
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(name);
		sprite.setTexture(texture);
		sprite.setTextureRect(CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
		return sprite;
	}

	public void setTexture(CCTexture2D texture) {
		texture_ = texture;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}

	public void setTextureRect(CGRect rect) {
		setContentSize(rect.size);
	}
}
