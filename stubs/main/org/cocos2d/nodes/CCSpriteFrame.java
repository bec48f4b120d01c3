// Stand-in for cocos2d-android's CCSpriteFrame: a rectangle of a texture.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	CCTexture2D texture_;
	CGRect rect_;

	/**
	 * The offset is ignored in this stub, unlike cocos2d-android, which keeps it in the frame.
	 */
	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		CCSpriteFrame frame = new CCSpriteFrame();
		frame.texture_ = texture;
		frame.rect_ = rect;
		return frame;
	}

	public CCTexture2D getTexture() {
		return texture_;
	}
}
