// Stand-in for cocos2d-android's CCParticleSystem: keeps its settings and emits nothing.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor4F;

/**
 * Every setting is only stored, and nothing is scheduled, emitted or drawn, unlike
 * cocos2d-android, which spawns and moves particles each frame from these values and, with
 * auto-remove on, takes the system off its parent once it ends.
 */
public class CCParticleSystem extends CCNode {
	public static final int kCCParticleModeGravity = 0;
	protected final int totalParticles;
	protected float duration, angle, angleVar, speed, speedVar, tangentialAccel, tangentialAccelVar;
	protected float radialAccel, radialAccelVar, startSize, startSizeVar, endSize, endSizeVar;
	protected float life, lifeVar, emissionRate;
	protected int emitterMode;
	protected boolean autoRemoveOnFinish, blendAdditive;
	protected CGPoint gravity;
	protected ccColor4F startColor, startColorVar, endColor, endColorVar;
	protected CCTexture2D texture;

	protected CCParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
	}

	public int getTotalParticles() { return totalParticles; }
	public float getDuration() { return duration; }
	public void setDuration(float v) { duration = v; }
	public void setAngle(float v) { angle = v; }
	public void setAngleVar(float v) { angleVar = v; }
	public void setEmitterMode(int v) { emitterMode = v; }
	public void setAutoRemoveOnFinish(boolean v) { autoRemoveOnFinish = v; }
	public void setGravity(CGPoint v) { gravity = v; }
	public void setSpeed(float v) { speed = v; }
	public void setSpeedVar(float v) { speedVar = v; }
	public void setTangentialAccel(float v) { tangentialAccel = v; }
	public void setTangentialAccelVar(float v) { tangentialAccelVar = v; }
	public void setRadialAccel(float v) { radialAccel = v; }
	public void setRadialAccelVar(float v) { radialAccelVar = v; }
	public void setStartSize(float v) { startSize = v; }
	public void setStartSizeVar(float v) { startSizeVar = v; }
	public void setEndSize(float v) { endSize = v; }
	public void setEndSizeVar(float v) { endSizeVar = v; }
	public void setLife(float v) { life = v; }
	public void setLifeVar(float v) { lifeVar = v; }
	public void setStartColor(ccColor4F v) { startColor = v; }
	public void setStartColorVar(ccColor4F v) { startColorVar = v; }
	public void setEndColor(ccColor4F v) { endColor = v; }
	public void setEndColorVar(ccColor4F v) { endColorVar = v; }
	public void setTexture(CCTexture2D v) { texture = v; }
	public void setEmissionRate(float v) { emissionRate = v; }
	public void setBlendAdditive(boolean v) { blendAdditive = v; }
}
