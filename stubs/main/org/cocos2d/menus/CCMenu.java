// Stand-in for cocos2d-android's CCMenu: a layer holding menu items, which takes a touch that
// lands on one of its shown items.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		return menu;
	}

	/** The shown item whose box in world space holds the point, or null. */
	public CCMenuItem itemForTouch(CGPoint point) {
		for (CCNode child : getChildren()) {
			if (!(child instanceof CCMenuItem) || !child.getVisible())
				continue;
			CGPoint a = child.convertToWorldSpace(0, 0);
			CGPoint b = child.convertToWorldSpace(child.getContentSize().width, child.getContentSize().height);
			if (CGRect.containsPoint(CGRect.make(a.x, a.y, b.x - a.x, b.y - a.y), point))
				return (CCMenuItem) child;
		}
		return null;
	}
}
