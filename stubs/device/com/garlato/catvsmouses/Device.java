// Stand-in for the device: runs TitleActivity under Robolectric on a 960x640 landscape screen and
// takes typed commands from standard input (see README.md). Nothing is drawn: `show` prints what
// the screen holds.
package com.garlato.catvsmouses;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.garlato.catvsmouses.Model.GameLayer;
import com.garlato.catvsmouses.Model.Hero;

import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemToggle;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w960dp-h640dp-land-mdpi")
public class Device {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Device.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
		((AudioManager) activity.getSystemService(TitleActivity.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		idle(0);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("ready: tap X Y, wait SECONDS, back, volup, voldown, show, ok, quit");
		for (String line; (line = in.readLine()) != null;) {
			String[] word = line.trim().split("\\s+");
			if (word[0].equals("quit"))
				break;
			else if (word[0].equals("tap") && word.length == 3)
				tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
			else if (word[0].equals("wait") && word.length == 2)
				idle(Double.parseDouble(word[1]));
			else if (word[0].equals("back")) {
				key(activity, KeyEvent.KEYCODE_BACK);
				if (activity.isFinishing()) {
					System.out.println("finished; sounds released: "
							+ SoundEngine.sharedEngine().getPreloadedEffects().isEmpty());
					break;
				}
			} else if (word[0].equals("volup") || word[0].equals("voldown")) {
				key(activity, word[0].equals("volup") ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
				AudioManager audio = (AudioManager) activity.getSystemService(TitleActivity.AUDIO_SERVICE);
				System.out.println("music volume " + audio.getStreamVolume(AudioManager.STREAM_MUSIC) + " of "
						+ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			} else if (word[0].equals("show"))
				System.out.print(show(activity));
			else if (word[0].equals("ok")) {
				AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null && dialog.isShowing())
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				idle(0);
			} else if (!word[0].isEmpty())
				System.out.println("unknown command: " + line);
			if (activity.isFinishing()) {
				System.out.println("finished");
				break;
			}
		}
	}

	/** Lets the clock run, drawing frames. */
	public static void idle(double seconds) {
		// Robolectric's paused main looper moves a virtual clock, so a wait of many seconds runs
		// every frame due in that time at once, without taking that long in real time, unlike
		// waiting on a real device.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	public static void key(TitleActivity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(0);
	}

	/** A finger's tap at a screen pixel. */
	public static void tap(float x, float y) {
		View view = CCDirector.sharedDirector().getOpenGLView();
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		// Down and up share one timestamp and one point, with no frame run between them, unlike a
		// finger on a real device, whose up comes some milliseconds after its down.
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x - at[0], y - at[1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(0);
	}

	/** The screen pixel of a node's centre. */
	public static float[] screen(CCNode node) {
		CGPoint p = node.convertToWorldSpace(node.getContentSize().width / 2, node.getContentSize().height / 2);
		View view = CCDirector.sharedDirector().getOpenGLView();
		CGSize win = CCDirector.sharedDirector().winSize();
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new float[] { at[0] + p.x * view.getWidth() / win.width, at[1] + (win.height - p.y) * view.getHeight() / win.height };
	}

	public static String image(CCNode node) {
		if (node instanceof CCMenuItemToggle)
			return image(((CCMenuItemToggle) node).selectedItem());
		if (node instanceof CCMenuItemImage)
			return ((CCMenuItemImage) node).getImage();
		if (node instanceof CCSprite && ((CCSprite) node).getTexture() != null)
			return ((CCSprite) node).getTexture().getName();
		return null;
	}

	/** The shown button with this image, or null. */
	public static CCMenuItem button(String image) {
		for (CCNode node : CCDirector.sharedDirector().visibleNodes())
			if (node instanceof CCMenuItem && image.equals(image(node)))
				return (CCMenuItem) node;
		return null;
	}

	public static void tap(CCNode node) {
		float[] p = screen(node);
		tap(p[0], p[1]);
	}

	public static String show(TitleActivity activity) {
		StringBuilder out = new StringBuilder();
		CGSize win = CCDirector.sharedDirector().winSize();
		for (CCNode node : CCDirector.sharedDirector().visibleNodes()) {
			CGPoint a = node.convertToWorldSpace(0, 0), b = node.convertToWorldSpace(node.getContentSize().width, node.getContentSize().height);
			if (b.x < 0 || a.x > win.width || b.y < 0 || a.y > win.height)
				continue;
			float[] p = screen(node);
			String at = String.format(" at %.0f %.0f%n", p[0], p[1]);
			if (node instanceof CCMenuItem)
				out.append("button ").append(image(node)).append(at);
			else if (node instanceof CCLabel)
				out.append("label \"").append(((CCLabel) node).getString()).append('"').append(at);
			else if (image(node) != null)
				out.append("image ").append(image(node)).append(at);
		}
		out.append(String.format("gems %d, coins %d, best distance %d%n", G.g_nGems, G.g_nCoins, G.g_nBestDistance));
		out.append(String.format("started %b, paused %b, over %b; music %d, effects %d%n", G.g_bGameStarted,
				G.g_bGamePaused, G.g_bGameOver, activity.m_bBGM, activity.m_bEffect));
		int status = Hero.getHeroStatus();
		out.append("hero: ").append(GameLayer.sharedInstance() == null ? "none" : status >= 0
				&& status < G.HERO_ACTIONS.values().length ? G.HERO_ACTIONS.values()[status] : String.valueOf(status));
		out.append(Hero.m_bDied ? ", died" : "").append(Hero.m_bShield ? ", shield" : "").append(Hero.m_bMagnet ? ", magnet" : "");
		SoundEngine sound = SoundEngine.sharedEngine();
		out.append(String.format("%nsound: background %s, effects volume %.0f, last effect %s%n",
				sound.isSoundPlaying() ? "playing" : "stopped", sound.getEffectsVolume(), sound.getLastEffect() == 0 ? "none"
						: activity.getResources().getResourceEntryName(sound.getLastEffect()) + (sound.wasLastEffectHeard() ? " (heard)" : " (muted)")));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
			out.append("dialog: ").append(shadowOf(dialog).getMessage()).append(" [ok]\n");
		return out.toString();
	}
}
