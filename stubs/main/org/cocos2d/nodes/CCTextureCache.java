// Stand-in for cocos2d-android's CCTextureCache: reads each image's size from the app's assets
// once per name. A missing image fails loudly.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache shared_ = new CCTextureCache();
	private final Map<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return shared_;
	}

	public CCTexture2D addImage(String name) {
		CCTexture2D texture = textures_.get(name);
		if (texture != null)
			return texture;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("missing image in assets: " + name, e);
		}
		if (options.outWidth <= 0)
			throw new IllegalArgumentException("not an image: " + name);
		texture = new CCTexture2D(name, options.outWidth, options.outHeight);
		textures_.put(name, texture);
		return texture;
	}

	/** Textures here hold no memory worth freeing: they all stay. */
	public void removeUnusedTextures() {
	}
}
