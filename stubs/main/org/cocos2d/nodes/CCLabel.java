// Stand-in for cocos2d-android's CCLabel: keeps its text, font, size and colour. Its size is an
// estimate, as nothing is rendered.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCNode {
	private final String string_;
	private final String fontName_;
	private final float fontSize_;
	private ccColor3B color_ = new ccColor3B(255, 255, 255);

	private CCLabel(String string, String fontName, float fontSize) {
		string_ = string;
		fontName_ = fontName;
		fontSize_ = fontSize;
		setAnchorPoint(0.5f, 0.5f);
		setContentSize(CGSize.make(string.length() * fontSize * 0.6f, fontSize));
	}

	public static CCLabel makeLabel(String string, String fontName, float fontSize) {
		return new CCLabel(string, fontName, fontSize);
	}

	public String getString() {
		return string_;
	}

	public void setColor(ccColor3B color) {
		color_ = color;
	}
}
