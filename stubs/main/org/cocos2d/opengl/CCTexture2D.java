// Stand-in for cocos2d-android's CCTexture2D: an image's name and size; nothing reaches a GPU.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
	private static Bitmap.Config defaultAlphaPixelFormat_ = Bitmap.Config.RGB_565;
	private final String name_;
	private final CGSize size_;

	public CCTexture2D(String name, float width, float height) {
		name_ = name;
		size_ = CGSize.make(width, height);
	}

	/**
	 * The format is stored but never read in this stub, while in cocos2d-android it sets the pixel
	 * format of textures made afterwards.
	 */
	public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
		defaultAlphaPixelFormat_ = format;
	}

	public String getName() {
		return name_;
	}

	public CGSize getContentSize() {
		return CGSize.make(size_.width, size_.height);
	}
}
