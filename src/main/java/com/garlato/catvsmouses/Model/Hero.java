/*
 * Drives the player sprite through a run. initHero() loads the sprite texture, the hidden magnet
 * overlay and eight animations, enters the fall state and schedules onTime 30 times a second.
 * setHeroStatus() swaps the animation and resets vertical motion and counters for each state,
 * turning enemy tags plus 20 into power states. onTime() advances the timers, applies gravity,
 * ends jumps, runs the auto-jump glide toward m_pAutoJumpToPos, blinks the shield and expires the
 * magnet. Position, state and timers live in static fields that other classes read.
 */
package com.garlato.catvsmouses.Model;

import com.garlato.catvsmouses.G;
import com.garlato.catvsmouses.TitleActivity;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;
import org.cocos2d.types.ccColor4F;

/**
 * All hero state is static, so only one Hero can be live at a time. initHero() resets that shared
 * state.
 */
public class Hero extends CCSprite {
	TitleActivity activity = null;
	public static int m_nStatus;
	public static boolean m_bNonActive	= false;
	public static int m_nJumpTick		= 0;
	public static int m_nJumpCount		= 0;
	public static int m_nPowerTick		= 0;
	/**
	 * m_fDeltaY is the per-tick growth of the downward pull, m_fSpeedY the vertical step per tick
	 * and m_fDeltaX the horizontal step; every real status change zeroes the first two.
	 */
	public static float m_fDeltaY		= 0;
	public static float m_fDeltaX		= 0;
	public static float m_fSpeedY		= 0;
	public static CCSprite m_sprMagnetEffect = null;
	public static boolean m_bDied 		= false;
	public static boolean m_bAutoJump 	= false;
	public static boolean m_bStartAuto 	= false;
	public static CGPoint m_pAutoJumpToPos;
	public static CCParticleSystem m_pEmitter;
	public static int m_nTick 			= 0;
	public static boolean m_bMagnet		= false;
	public static int m_nMagnetTick		= 0;
	public static boolean m_bShield		= false;
	
	public Hero(TitleActivity act)
	{
		activity = act;
		initHero();
	}
	
	public void initHero()
	{
		// -1 matches no status, so the setHeroStatus(FALL) call below is not skipped by its
		// same-status check.
		m_nStatus 		= -1;
		m_bNonActive 	= false;
		m_nJumpTick		= 0;
		m_nJumpCount	= 0;
		m_fSpeedY		= 0;
		m_bDied	 		= false;
		m_bAutoJump		= false;
		m_bStartAuto	= false;
		m_pEmitter		= null;
		m_nTick			= 0;
		m_bShield		= false;
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage("cat_run1.png");
		setTexture(texture);
		setTextureRect(CGRect.make(0, 0, texture.getContentSize().width, texture.getContentSize().height));
		
		m_sprMagnetEffect 	= CCSprite.sprite("magnet_effect.png");
		// Centres the magnet overlay on the hero's scaled size; it stays hidden until onTime sees
		// the magnet flag.
		m_sprMagnetEffect.setPosition(CGPoint.ccp(contentSize_.width * scaleX_ / 2, contentSize_.height * scaleY_ / 2));
		addChild(m_sprMagnetEffect);
		m_sprMagnetEffect.setVisible(false);
		m_sprMagnetEffect.setScaleX(5);
		m_sprMagnetEffect.setScaleY(5);
		
		CCAnimation runAnimation = CCAnimation.animation("run");
	  	for (int i=0; i<8; i++)
			runAnimation.addFrame(String.format("cat_run%d.png", i+1));
		// Each animation spreads its duration over its frames, e.g. 0.7 s over 8 run frames is
		// about 0.09 s a frame; looping states wrap it in CCRepeatForever.
		m_animRun = CCAnimate.action(0.7f, runAnimation, false);
		
		CCAnimation doubleJump = CCAnimation.animation("doublejump");
	  	for (int i=0; i<4; i++)
	  		doubleJump.addFrame(String.format("cat_double_jump%d.png", i+1));
		m_animDoubleJump = CCAnimate.action(0.5f, doubleJump, false);
		
		CCAnimation drop = CCAnimation.animation("drop");
	  	for (int i=0; i<2; i++)
	  		drop.addFrame(String.format("cat_drop%d.png", i+1));
		m_animDrop = CCAnimate.action(0.9f, drop, false);
		
		CCAnimation jump = CCAnimation.animation("jump");
	  	for (int i=0; i<4; i++)
	  		jump.addFrame(String.format("cat_jump%d.png", i+1));
		m_animJump = CCAnimate.action(0.5f, jump, false);
		
		CCAnimation bigrun = CCAnimation.animation("bigrun");
	  	for (int i=0; i<8; i++)
	  		bigrun.addFrame(String.format("cat_big_run%d.png", i+1));
		m_animBigRun 		= CCAnimate.action(0.5f, bigrun, false);
		
		CCAnimation bird = CCAnimation.animation("bird");
	  	for (int i=0; i<4; i++)
	  		bird.addFrame(String.format("cat_bat%d.png", i+1));
	  	m_animBird = CCAnimate.action(0.3f, bird, false);
		
		CCAnimation ninja = CCAnimation.animation("ninja");
	  	for (int i=0; i<7; i++)
			ninja.addFrame(String.format("cat_fly%d.png", i+1));
		m_animNinja = CCAnimate.action(0.4f, ninja, false);
		
		CCAnimation squirrel = CCAnimation.animation("squirrel");
	  	for (int i=0; i<7; i++)
	  		squirrel.addFrame(String.format("cat_rat%d.png", i+1));
		m_animSquirrel 		= CCAnimate.action(0.6f, squirrel, false);
		
		setHeroStatus(G.HERO_ACTIONS.HERO_FALL.ordinal());
		
	    this.schedule("onTime", 1.f / 30);
	}
	
	static public int getHeroStatus() { return m_nStatus; }
	
	public void setHeroStatus(int nStatus)
	{
		// Re-entering the current state returns early, so repeated calls keep the running
		// animation and the current vertical speed.
		if (m_nStatus == nStatus)
			return;
		
		this.stopAllActions();
		m_fDeltaY = 0;
		m_fSpeedY = 0;
		if (nStatus == G.HERO_ACTIONS.HERO_FALL.ordinal()) {
			this.runAction(m_animDrop);
		} else if (nStatus == G.HERO_ACTIONS.HERO_RUN.ordinal()) {
			// Running and jumping take GameLayer's hero speed at the moment of the switch; falling
			// and power states keep the step set before.
			m_fDeltaX 	= GameLayer.sharedInstance().m_fHeroSpeed;
			this.runAction(CCRepeatForever.action(m_animRun));
			m_nJumpCount = 0;
		} else if (nStatus == G.HERO_ACTIONS.HERO_JUMP.ordinal()) {
			m_fDeltaX 	= GameLayer.sharedInstance().m_fHeroSpeed;
			this.runAction(CCRepeatForever.action(m_animJump));
			m_nJumpTick	= 0;
			m_fSpeedY	= 15 * G.SCALE_Y;
		} else if (nStatus == G.HERO_ACTIONS.HERO_DOUBLE_JUMP.ordinal()) {
			m_fDeltaX 	= GameLayer.sharedInstance().m_fHeroSpeed;
			this.runAction(CCRepeatForever.action(m_animDoubleJump));
			m_nJumpTick	= 0;
			m_fSpeedY	= 15 * G.SCALE_Y;
		} else if (nStatus == G.ENEMY_TAG.NINJA_STAR_TAG.ordinal() + 20) {
			this.runAction(CCRepeatForever.action(m_animNinja));
			nStatus	= G.HERO_ACTIONS.HERO_POWER_NINJA.ordinal();
		} else if (nStatus == G.ENEMY_TAG.BIRD_ENEMY_TAG.ordinal() + 20) {
			this.runAction(CCRepeatForever.action(m_animBird));
			nStatus	= G.HERO_ACTIONS.HERO_POWER_BIRD.ordinal();
		} else if (nStatus == G.ENEMY_TAG.SQUIRREL_ENEMY_TAG.ordinal() + 20) {
			this.runAction(CCRepeatForever.action(m_animSquirrel));
			nStatus	= G.HERO_ACTIONS.HERO_POWER_SQUIRREL.ordinal();
		} else if (nStatus == G.HERO_ACTIONS.HERO_POWER_BIG_RUN.ordinal()) {
			this.runAction(CCRepeatForever.action(m_animBigRun));
		}
		
		// Any state ordered after HERO_POWER_ACTION_START counts as a power, and entering one
		// restarts the timer that onTime uses to end it.
		if (nStatus > G.HERO_ACTIONS.HERO_POWER_ACTION_START.ordinal()) m_nPowerTick = 0;
		m_nStatus = nStatus;
	}
	
    public void onResetShield(float dt)
	{
    	// Unscheduling itself makes this run once, two seconds after being scheduled, ending the
    	// blink with the hero visible.
    	this.unschedule("onResetShield");
		m_bShield 	= false;
		this.setVisible(true);
	}

    public void onTime(float dt)
	 {
		// Nothing counts or moves while paused, over or not yet started.
		if (G.g_bGamePaused || G.g_bGameOver || !G.g_bGameStarted) return;
		m_nJumpTick ++;
		m_nPowerTick ++;
		m_nMagnetTick ++;
		m_nTick++;
		// At 30 ticks a second this is about once a second: the active power replays its sound,
		// and big jump plays none.
		if (m_nTick % 30 == 0 && getHeroStatus() != G.HERO_ACTIONS.HERO_POWER_BIG_JUMP.ordinal()) {
			if (getHeroStatus() == G.HERO_ACTIONS.HERO_POWER_BIRD.ordinal())
				activity.playSystemEffect(G.EFFECT_ID.E_POWERBIRD_EFFECT);
			else if (getHeroStatus() == G.HERO_ACTIONS.HERO_POWER_NINJA.ordinal())
				activity.playSystemEffect(G.EFFECT_ID.E_POWERNINJA_EFFECT);
			else if (getHeroStatus() == G.HERO_ACTIONS.HERO_POWER_SQUIRREL.ordinal())
				activity.playSystemEffect(G.EFFECT_ID.E_POWERSQURREL_EFFECT);
		}
		
		// Every 10th tick during a power the old burst is removed and a fresh one attached, giving
		// a steady sparkle.
		if (getHeroStatus() > G.HERO_ACTIONS.HERO_POWER_ACTION_START.ordinal() && m_nTick % 10 == 0) {
			if (m_pEmitter != null)
				this.removeChild(m_pEmitter, true);
			initParticles();
		}
		
		if (getHeroStatus() != G.HERO_ACTIONS.HERO_RUN.ordinal() && getHeroStatus() < G.HERO_ACTIONS.HERO_POWER_ACTION_START.ordinal()) {
			// With SCALE_Y of 1, a jump's speed after n ticks is 15 − 0.25·n(n+1)/2: 14.75, 14.25,
			// 13.5, then 1.25 at tick 10 and −1.5 at tick 11, never below −14. Running and power
			// states skip this.
			m_fDeltaY	+= 0.25 * G.SCALE_Y;
			m_fSpeedY	-= m_fDeltaY;
			if (m_fSpeedY < -14 * G.SCALE_Y) m_fSpeedY = -14 * G.SCALE_Y;
		}
		
		// m_nJumpTick is raised first, so a jump moves for 15 ticks; on the 16th the switch to
		// falling zeroes the speed before the move.
		if ((getHeroStatus() == G.HERO_ACTIONS.HERO_JUMP.ordinal() || getHeroStatus() == G.HERO_ACTIONS.HERO_DOUBLE_JUMP.ordinal()) && m_nJumpTick > 15)
			setHeroStatus(G.HERO_ACTIONS.HERO_FALL.ordinal());
		
		if (m_bAutoJump && !m_bStartAuto) {
			m_bStartAuto 	= true;
			// The first glide tick sets a vertical step of one twentieth of the gap, e.g. 100
			// points up gives 5 per tick, about 20 ticks to the target height.
			m_fSpeedY 		= (m_pAutoJumpToPos.y - position_.y) / 20;
		}
		
		setPosition(CGPoint.ccp(getPosition().x + m_fDeltaX, position_.y + m_fSpeedY));
		
		if (m_bAutoJump) {
			// Passing the target height in the direction of travel snaps the hero onto it and
			// stops vertical motion.
			if ((position_.y >= m_pAutoJumpToPos.y && m_fSpeedY > 0) || (position_.y <= m_pAutoJumpToPos.y && m_fSpeedY < 0)) {
				setPosition(CGPoint.ccp(position_.x, m_pAutoJumpToPos.y));
				m_fSpeedY	= 0;
			}
			// Once past the target x and level, the glide ends. If the power has run more than 400
			// ticks (plus 30 per level of g_nUpgradeLevel[4] for big run), the hero runs again
			// with a two-second blinking shield.
			if (position_.x > m_pAutoJumpToPos.x && m_fSpeedY == 0) {
				m_bAutoJump 	= false;
				m_bStartAuto    = false;
				int nEndPowerTick = 400;
				if (getHeroStatus() == G.HERO_ACTIONS.HERO_POWER_BIG_RUN.ordinal())
					nEndPowerTick += G.g_nUpgradeLevel[4]*30;
				if (m_nPowerTick > nEndPowerTick) {
					setHeroStatus(G.HERO_ACTIONS.HERO_RUN.ordinal());
					m_bShield = true;
					this.schedule("onResetShield", 2);
				}
			}
		}
		
		if (m_bShield) {
			// Hidden on ticks 6–9 of every 10, visible on 0–5.
			if (m_nTick%10 > 5)
				this.setVisible(false);
			else
				this.setVisible(true);
		}
		
		if (m_bMagnet && !m_sprMagnetEffect.getVisible())
			m_sprMagnetEffect.setVisible(true);
		
		// The magnet lasts 300 ticks (10 s at 30 per second) plus 30 per level of
		// g_nUpgradeLevel[0], counted by m_nMagnetTick.
		if (m_bMagnet && m_nMagnetTick > 300+G.g_nUpgradeLevel[0]*30) {
			m_bMagnet	= false;
			m_sprMagnetEffect.setVisible(false);
		}
		
		if (G.g_bGameOver)
			setHeroStatus(G.HERO_ACTIONS.HERO_FALL.ordinal());
	}
	 
	/**
	 * Static and rebuilt by every initHero(), so these belong to the latest hero.
	 */
	public static CCAnimate m_animRun;
	public static CCAnimate m_animDrop;
	public static CCAnimate m_animDoubleJump;
	public static CCAnimate m_animJump;
	public static CCAnimate m_animBigRun;
	public static CCAnimate m_animNinja;
	public static CCAnimate m_animBird;
	public static CCAnimate m_animSquirrel;
	
	public void initParticles()
	{
		m_pEmitter = new CCQuadParticleSystem(50);
		
        // duration
        m_pEmitter.setDuration(0.3f);
        m_pEmitter.setAngle(90.0f);
        m_pEmitter.setAngleVar(360.0f);
        m_pEmitter.setEmitterMode(CCParticleSystem.kCCParticleModeGravity);
		m_pEmitter.setAutoRemoveOnFinish(true);
        // Gravity Mode
        // gravity
        m_pEmitter.setGravity(CGPoint.make(0, 0));
        // speed of particles
        m_pEmitter.setSpeed(70);
        m_pEmitter.setSpeedVar(40);
			
        // tangential
        m_pEmitter.setTangentialAccel(0);
        m_pEmitter.setTangentialAccelVar(0);
			
        // radial
        m_pEmitter.setRadialAccel(0);
        m_pEmitter.setRadialAccelVar(0);
			
        // Set the diameter of the particles
        m_pEmitter.setStartSize(3.0f);
        m_pEmitter.setStartSizeVar(5.0f);
        m_pEmitter.setEndSize(6.0f);
        m_pEmitter.setEndSizeVar(10.0f);

		m_pEmitter.setLife(0.3f);
        m_pEmitter.setLifeVar(.1f);

		m_pEmitter.setStartColor(ccColor4F.ccc4FFromccc4B(ccColor4B.ccc4(1,1,0,0)));
        m_pEmitter.setStartColorVar(ccColor4F.ccc4FFromccc4B(ccColor4B.ccc4(0,0,0, 1)));
        m_pEmitter.setEndColor(ccColor4F.ccc4FFromccc4B(ccColor4B.ccc4(1, 1, 0, 0)));
        m_pEmitter.setEndColorVar(ccColor4F.ccc4FFromccc4B(ccColor4B.ccc4(0, 0, 1, 1)));
        m_pEmitter.setTexture(CCTextureCache.sharedTextureCache().addImage("stars2.png"));

        // 50 / 0.3 ≈ 167 per second, so all 50 particles leave within the 0.3 s duration;
        // auto-remove then detaches the finished system.
        m_pEmitter.setEmissionRate(m_pEmitter.getTotalParticles() / m_pEmitter.getDuration());

        // additive
        m_pEmitter.setBlendAdditive(true);

        // Centred on the hero's scaled size and added at z 3.
        m_pEmitter.setPosition(CGPoint.ccp((getContentSize().width*getScaleX())/2.0f, (getContentSize().height*getScaleY())/2.0f) );
				
        this.addChild(m_pEmitter, 3);
	}
	
	public void onExit() {
		// Stops the shared animations, unschedules onTime and any pending onResetShield, and drops
		// textures nothing references before the normal exit.
		m_animRun.stop();
		m_animDrop.stop();
		m_animBigRun.stop();
		m_animSquirrel.stop();
		m_animDoubleJump.stop();
		m_animNinja.stop();
		m_animBird.stop();
		m_animJump.stop();
		
		this.unscheduleAllSelectors();
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
		super.onExit();
	}
}
