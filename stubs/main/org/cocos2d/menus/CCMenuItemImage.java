// Stand-in for cocos2d-android's CCMenuItemImage: a button shown by its normal image.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage_;

	private CCMenuItemImage(String normal, String selected, Object target, String selector) {
		super(target, selector);
		normalImage_ = CCSprite.sprite(normal);
		// The selected image is loaded and then dropped, whereas the library keeps it to show on a
		// pressed button.
		CCSprite.sprite(selected);
		setContentSize(normalImage_.getContentSize());
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}

	public String getImage() {
		return normalImage_.getTexture().getName();
	}
}
