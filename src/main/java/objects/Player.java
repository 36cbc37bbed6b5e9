/*
 * Runs the player fighter: builds its mirrored sprite animations, then on each update handles
 * knockdown, stun and throw charge, and resolves its kicks, punches and throws against the entity
 * stored as "ENEMY" in Objects. Player and enemy share state directly, so update reads and writes
 * the enemy's hp, animation, timers, speeds, movement and pattern counters. Each update first
 * zeroes movement and clamps values, then runs the Entity base update, then picks animations,
 * tests per-pixel overlap of both current frames, and last turns the player to face the enemy. The
 * constructor builds every animation before update can look one up.
 */
package objects;

import it.randomtower.engine.ResourceManager;
import it.randomtower.engine.entity.Entity;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

import torlara.PerPixelCollision;
import torlara.Statics;

public class Player extends Entity{
	
	/**
	 * Keys into the animations map; update compares currentAnim to these with ==, which matches
	 * because these same constant strings are what gets assigned.
	 */
	public final String STANDING_RIGHT = "STANDING_RIGHT";
	public final String STANDING_LEFT = "STANDING_LEFT";
	public final String WALKING_RIGHT = "WALKING_RIGHT";
	public final String WALKING_LEFT = "WALKING_LEFT";
	public final String WALKING_RIGHT_SLOW = "WALKING_RIGHT_SLOW";
	public final String WALKING_LEFT_SLOW = "WALKING_LEFT_SLOW";
	public final String LYING_RIGHT = "LYING_RIGHT";
	public final String LYING_LEFT = "LYING_LEFT";
	public final String KICK_RIGHT = "KICK_RIGHT";
	public final String KICK_LEFT = "KICK_LEFT";
	public final String KICK_DOWN_RIGHT = "KICK_DOWN_RIGHT";
	public final String KICK_DOWN_LEFT = "KICK_DOWN_LEFT";
	public final String PUNCH_RIGHT = "PUNCH_RIGHT";
	public final String PUNCH_LEFT = "PUNCH_LEFT";
	public final String DAMAGE_RIGHT = "DAMAGE_RIGHT";
	public final String DAMAGE_LEFT = "DAMAGE_LEFT";
	public final String COVER = "COVER";
	public final String BLOCK_RIGHT = "BLOCK_RIGHT";
	public final String BLOCK_LEFT = "BLOCK_LEFT";
	public final String THROW_RIGHT = "THROW_RIGHT";
	public final String THROW_LEFT = "THROW_LEFT";
	
	/**
	 * Both sheets are fetched as the object is built, before the constructor body calls
	 * setupAnimations, which reads them.
	 */
	SpriteSheet playerSheet = ResourceManager.getSpriteSheet("playermirrored");
	SpriteSheet playerLying = ResourceManager.getSpriteSheet("playermirrored-lying");
	Color[] pixelData;
	Sound kick, blockedKick, punch, blockedPunch;
	float volume = .5f;
	
	public boolean looksRight = true;
	public boolean attacking = false;
	public boolean isDown = false;
	public boolean tookDamage = false;
	public boolean isThrown = false;
	
	/**
	 * Both timers hold System.currentTimeMillis() stamps; update ends the stun 500 ms after
	 * tookDamageTimer and allows recovery 2000 ms after downTimer.
	 */
	public long tookDamageTimer = 0;
	public long downTimer = 0;
	public double jumpspeed = 0;
	public double rightspeed = 0;
	public double leftspeed = 0;
	public boolean onGround = false;
	/**
	 * Zeroed by update while attacking on the ground, down, covering, stunned or thrown; the
	 * enemy's movement sign decides whether it blocks.
	 */
	public float movement = 0;
	
	public int maxHP = 100;
	public int hp = 100;
	public int maxStamina = 100;
	public int stamina = 100;
	public int strength = 10;
	public int resistance = 0;
	/**
	 * Added to throwCharge on every update.
	 */
	public double throwRate;

	/**
	 * 60 * 60 = 3600, and the charge starts full, so a throw is ready at once; after a throw it
	 * refills in 3600 / throwRate updates, e.g. 60 updates when throwRate is 60.
	 */
	public double throwCharge = 60 * 60;
	public double maxCharge = 60 * 60;

	/**
	 * The stat fields' initial values are replaced by the Statics values set below, so those
	 * values decide the real stats.
	 */
	public Player(float x, float y) {
		super(x, y);
		
		scale = 1;
		// setupAnimations changes duration several times and leaves it at 200, so this value does
		// not last past the constructor.
		duration = 10;
		
		addType("PLAYER");
		
		setupAnimations();
		
		kick = ResourceManager.getSound("kick");
		blockedKick = ResourceManager.getSound("blockedKick");
		punch = ResourceManager.getSound("punch");
		blockedPunch = ResourceManager.getSound("blockedPunch");
		
		maxHP = Statics.maxHP;
		hp = Statics.maxHP;
		maxStamina = Statics.maxStamina;
		stamina = Statics.maxStamina;
		strength = Statics.strength;
		resistance = Statics.resistance;
		throwRate = Statics.throwRate;
	}
	
	/**
	 * Every LEFT animation uses the sheet frames as they are, and its RIGHT twin uses horizontally
	 * flipped copies of the same row. The duration field is read as the per-frame time when each
	 * animation is added, so each reassignment sets the speed of the group after it, e.g. walking
	 * gets 80 ms per frame and slow walking 120 ms.
	 */
	private void setupAnimations() {
		
		duration = 200;
		
		// Both add methods take frames from the current graphic, so this must come before the
		// first group.
		setGraphic(playerSheet);
		
		addAnimation(STANDING_LEFT, false, 0, new int[]{1});
		addFlippedAnimation(STANDING_RIGHT, false, true, false, 0, new int[]{1});
		addAnimation(KICK_LEFT, false, 0, new int[]{0, 1});
		addFlippedAnimation(KICK_RIGHT, false, true, false, 0, new int[]{0, 1});
		addAnimation(BLOCK_LEFT, false, 1, new int[]{0});
		addFlippedAnimation(BLOCK_RIGHT, false, true, false, 1, new int[]{0});
		addAnimation(KICK_DOWN_LEFT, false, 2, new int[]{0, 1});
		addFlippedAnimation(KICK_DOWN_RIGHT, false, true, false, 2, new int[]{0, 1});
		
		duration = 80;
		
		addAnimation(WALKING_LEFT, true, 3, new int[]{0, 1});
		addFlippedAnimation(WALKING_RIGHT, true, true, false, 3, new int[]{0, 1});
		
		duration = 120;
		
		addAnimation(WALKING_LEFT_SLOW, true, 3, new int[]{0, 1});
		addFlippedAnimation(WALKING_RIGHT_SLOW, true, true, false, 3, new int[]{0, 1});

		duration = 160;
		
		addAnimation(THROW_LEFT, false, 4, new int[]{0, 1, 2});
		addFlippedAnimation(THROW_RIGHT,  false, true, false, 4, new int[]{0, 1, 2});

		duration = 200;
		
		addAnimation(DAMAGE_LEFT, false, 6, new int[]{0, 1});
		addFlippedAnimation(DAMAGE_RIGHT, false, true, false, 6, new int[]{0, 1});
		addAnimation(PUNCH_LEFT, false, 5, new int[]{0, 1});
		addFlippedAnimation(PUNCH_RIGHT, false, true, false, 5, new int[]{0, 1});
		// COVER has a single unflipped version and is used whichever way the player faces.
		addAnimation(COVER, false, 7, new int[]{0});
		
		// The lying frames come from a separate sheet, so this switch must follow every animation
		// taken from playermirrored.
		setGraphic(playerLying);
		addAnimation(LYING_LEFT, false, 0, new int[]{0});
		addFlippedAnimation(LYING_RIGHT, false, true, false, 0, new int[]{0});

		currentAnim = STANDING_RIGHT;
		
		// The hit box is sized from the first standing frame.
		setHitBox(0, 0, animations.get(STANDING_RIGHT).getWidth(), animations.get(STANDING_RIGHT).getHeight());
	}
	
	public void update(GameContainer container, int delta) throws SlickException {
		
		// Freezes horizontal movement while the player cannot act on its own.
		if ((onGround && attacking) || isDown || currentAnim == COVER || tookDamage || isThrown || tookDamage) movement = 0;
		
		// Refills the throw charge by throwRate each update and caps it at maxCharge, so
		// throwCharge == maxCharge later means fully charged.
		throwCharge += throwRate;
		if (throwCharge > maxCharge) {
			throwCharge = maxCharge;
		}
		
		if (stamina < 0) stamina = 0;
		// hp below 1 knocks down, and only once per knockdown: it costs 20 stamina and
		// starts the 2000 ms down timer.
		if (hp < 1 && isDown != true) {
			hp = 0;
			stamina -= 20;
			isDown = true;
			downTimer = System.currentTimeMillis();
			movement = 0;
		}
		
		// Clamps again after the knockdown cost, e.g. stamina 10 drops to -10 and is set to 0.
		if (stamina < 0) {
			stamina = 0;
		}
		
		super.update(container, delta);
		
		Input input = container.getInput();
		
		// Looked up on each update, so whatever entity is stored under "ENEMY" at that moment is
		// the opponent.
		Enemy enemy = (Enemy)Objects.objects.get("ENEMY");
			
		// Because && binds tighter than ||, this reads as walking AND (no left/right input from
		// controller or keys, OR airborne); either case drops back to the standing frame for the
		// current facing.
		if ((currentAnim == WALKING_RIGHT || currentAnim == WALKING_RIGHT_SLOW || currentAnim == WALKING_LEFT || currentAnim == WALKING_LEFT_SLOW) && (input.isControllerLeft(-1) != true && input.isControllerRight(-1) != true && input.isKeyDown(Statics.MOVE_LEFT_KEY) != true && input.isKeyDown(Statics.MOVE_RIGHT_KEY) != true || onGround != true)) {
			if (looksRight) {
				currentAnim = STANDING_RIGHT;
			} else {
				currentAnim = STANDING_LEFT;
			}
		}
		
		// Recovery waits 2000 ms and is held off while the enemy is in COVER; a player at 0 hp
		// gets 40% back, e.g. maxHP 100 gives hp 40.
		if (isDown == true && System.currentTimeMillis() - downTimer > 2000 && enemy.currentAnim != enemy.COVER) {
			isDown = false;
			if (hp < 1) {
				hp = (int) (maxHP * .4);
			}
			if (looksRight) {
				currentAnim = STANDING_RIGHT;
			} else {
				currentAnim = STANDING_LEFT;
			}
		}
		
		// Runs after the recovery check, so while still down the lying animation replaces any
		// animation picked above.
		if (isDown) {
			if (looksRight) {
				currentAnim = LYING_RIGHT;
			} else {
				currentAnim = LYING_LEFT;
			}
		}
		
		// attacking ends once the current attack animation has stopped playing, or at once when
		// the current animation is not an attack.
		if ((currentAnim == KICK_RIGHT && animations.get(KICK_RIGHT).isStopped()) 
			|| (currentAnim == KICK_LEFT && animations.get(KICK_LEFT).isStopped()) 
			|| (currentAnim == PUNCH_RIGHT && animations.get(PUNCH_RIGHT).isStopped())
			|| (currentAnim == PUNCH_LEFT && animations.get(PUNCH_LEFT).isStopped()) 
			|| (currentAnim == THROW_RIGHT && animations.get(THROW_RIGHT).isStopped())
			|| (currentAnim == THROW_LEFT && animations.get(THROW_LEFT).isStopped())
			|| ((currentAnim != KICK_RIGHT && currentAnim != KICK_LEFT && currentAnim != PUNCH_LEFT 
				&& currentAnim != PUNCH_RIGHT && currentAnim != KICK_DOWN_RIGHT && currentAnim != KICK_DOWN_LEFT
				&& currentAnim != THROW_LEFT && currentAnim != THROW_RIGHT))
			|| (currentAnim == KICK_DOWN_RIGHT && animations.get(KICK_DOWN_RIGHT).isStopped())
			|| (currentAnim == KICK_DOWN_LEFT && animations.get(KICK_DOWN_LEFT).isStopped()))
		attacking = false;
		
		// The stun from a hit lasts 500 ms.
		if (tookDamage && (System.currentTimeMillis() - tookDamageTimer > 500)) {
			tookDamage = false;
		}
		
		if (enemy != null) {
			// Uses the frames showing right now, so hits depend on the pose of both fighters in
			// this update.
			Image playerImage = animations.get(currentAnim).getCurrentFrame();
			Image enemyImage = enemy.animations.get(enemy.currentAnim).getCurrentFrame();

			Rectangle r1 = new Rectangle((int)x, (int)y, playerImage.getWidth(), playerImage.getHeight());
			Rectangle r2 = new Rectangle((int)enemy.x, (int)enemy.y, enemyImage.getWidth(), enemyImage.getHeight());
			// upper half of the player, used for punches
			Rectangle r3 = new Rectangle ((int)x, (int)y, playerImage.getWidth(), playerImage.getHeight() / 2);
			
	        // A punch only counts when the enemy overlaps the upper half of the player's frame;
	        // kicks and throws use the full frame.
	        boolean punchCollision = PerPixelCollision.collision(r3, r2, playerImage, enemyImage);
	        boolean collision = PerPixelCollision.collision(r1, r2, playerImage, enemyImage);

	        boolean throwPressed = input.isKeyPressed(Statics.THROW_KEY) || input.isControlPressed(Statics.CTRL_RB);
	        
	        // No hit lands while the enemy is still stunned, so after a hit the next one must wait
	        // out the enemy's 500 ms stun.
	        if (enemy.tookDamage != true && isDown != true && collision) {
	        	
	        	// A downward kick cannot be blocked; a lying enemy takes no kick or punch.
	        	if (attacking && (collision) && (currentAnim == KICK_DOWN_RIGHT || currentAnim == KICK_DOWN_LEFT) && enemy.currentAnim != enemy.LYING_RIGHT && enemy.currentAnim != enemy.LYING_LEFT) {
		        	kick.play(1.0f, Statics.volume);
		        	
		        	// Damage is strength scaled by the enemy's resistance percentage and
		        	// truncated, e.g. strength 10 and resistance 25 give 7.5, so 7; a product of 0
		        	// or less still removes 1 hp.
		        	if (strength * ((100 - enemy.resistance) / 100.0) > 0) {
		        		enemy.hp = enemy.hp - (int)(strength * ((100 - enemy.resistance) / 100.0));
		        	} else {
		        		enemy.hp--;
		        	}
		        	
		        	attacking = false;
		        	
		        	enemy.tookDamage = true;
		        	enemy.tookDamageTimer = System.currentTimeMillis();
		        	
		        	if (enemy.looksRight) {
		        		enemy.currentAnim = enemy.DAMAGE_RIGHT;
		        	} else {
		        		enemy.currentAnim = enemy.DAMAGE_LEFT;
		        	}
		        	
		        	// Damage animations do not loop, so a stopped one is restarted to play again
		        	// for this hit.
		        	if (enemy.animations.get(enemy.currentAnim).isStopped()) {
		        		enemy.animations.get(enemy.currentAnim).restart();
		        	}

		        	enemy.kickdownpattern.used++;
		        	
	        	}
	        	
	        	if (attacking && (collision) && (currentAnim == KICK_RIGHT || currentAnim == KICK_LEFT) && enemy.currentAnim != enemy.LYING_RIGHT && enemy.currentAnim != enemy.LYING_LEFT) {
		        	// The enemy blocks when it is on the ground and moving opposite to the way it
		        	// faces, e.g. facing right with negative movement; a block costs no hp and
		        	// plays the blocked sound.
		        	if ((enemy.looksRight && enemy.movement < 0 && enemy.onGround)) {
		        		enemy.currentAnim = enemy.BLOCK_RIGHT;
		        		blockedKick.play(1.0f, Statics.volume);
		        	} else if (!enemy.looksRight && enemy.movement > 0 && enemy.onGround) {
		        		enemy.currentAnim = enemy.BLOCK_LEFT;
		        		blockedKick.play(1.0f, Statics.volume);
		        	} else {
		            	kick.play(1.0f, Statics.volume);
		            	
		            	if (strength * ((100 - enemy.resistance) / 100.0) > 0) {
		            		enemy.hp = enemy.hp - (int)(strength * ((100 - enemy.resistance) / 100.0));
		            	} else {
		            		enemy.hp--;
		            	}
		        		
		        		if (enemy.looksRight) {
		        			enemy.currentAnim = enemy.DAMAGE_RIGHT;
		        		} else {
		        			enemy.currentAnim = enemy.DAMAGE_LEFT;
		        		}

		        		if (enemy.animations.get(enemy.currentAnim).isStopped()) {
			        		enemy.animations.get(enemy.currentAnim).restart();
			        	}

		        	}
		        	
		        	// Whether blocked or not, the attack ends and the enemy's stun timer starts.
		        	attacking = false;
		        	
		        	enemy.tookDamage = true;
		        	enemy.tookDamageTimer = System.currentTimeMillis();
		        	
		        	// The counter raised depends on whether the player kicked from the air or from
		        	// the ground.
		        	if (!onGround) {
		        		enemy.jumpkickpattern.used++;
		        	} else {
		        		enemy.kickpattern.used++;
		        	}
	        	}
	        	
	        	// Same block and damage rules as the straight kick, but tested against
	        	// punchCollision.
	        	if (attacking && (punchCollision) && (currentAnim == PUNCH_RIGHT || currentAnim == PUNCH_LEFT) && enemy.currentAnim != enemy.LYING_RIGHT && enemy.currentAnim != enemy.LYING_LEFT) {
		        	if ((enemy.looksRight && enemy.movement < 0 && enemy.onGround)) {
		        		enemy.currentAnim = enemy.BLOCK_RIGHT;
		        		blockedPunch.play(1.0f, Statics.volume);
		        	} else if (!enemy.looksRight && enemy.movement > 0 && enemy.onGround) {
		        		enemy.currentAnim = enemy.BLOCK_LEFT;
		        		blockedPunch.play(1.0f, Statics.volume);
		        	} else {
		            	punch.play(1.0f, Statics.volume);
		            	
		            	if (strength * ((100 - enemy.resistance) / 100.0) > 0) {
		            		enemy.hp = enemy.hp - (int)(strength * ((100 - enemy.resistance) / 100.0));
		            	} else {
		            		enemy.hp--;
		            	}
		        		
		        		if (enemy.looksRight) {
		        			enemy.currentAnim = enemy.DAMAGE_RIGHT;
		        		} else {
		        			enemy.currentAnim = enemy.DAMAGE_LEFT;
		        		}

		        		if (enemy.animations.get(enemy.currentAnim).isStopped()) {
			        		enemy.animations.get(enemy.currentAnim).restart();
			        	}
		        		
		        	}
		        	
		        	attacking = false;
		        	
		        	enemy.tookDamage = true;
		        	enemy.tookDamageTimer = System.currentTimeMillis();
		        	
	        	}
            	
            	// A throw needs a full charge, both fighters on the ground, neither attacking, and
            	// the enemy not lying; it also needs a full-frame overlap and an unstunned enemy,
            	// as checked above.
            	if (throwPressed && throwCharge == maxCharge && onGround && enemy.onGround && attacking != true && enemy.attacking != true && enemy.currentAnim != enemy.LYING_RIGHT && enemy.currentAnim != enemy.LYING_LEFT) {
            		enemy.movement = 0;
            		if (enemy.looksRight) {
	        			enemy.currentAnim = enemy.LYING_RIGHT;
	        		} else {
	        			enemy.currentAnim = enemy.LYING_LEFT;
	        		}
            		if (looksRight) {
            			currentAnim = THROW_RIGHT;
            			enemy.rightspeed = 5;
            		} else {
            			currentAnim = THROW_LEFT;
            			enemy.leftspeed = 5;
            		}
            		throwCharge = 0;
            		// Restarts the throw animation so the frame read below is its first frame.
            		animations.get(currentAnim).restart();
            		// Places the enemy one frame height above the player and half a frame width to
            		// its left.
            		enemy.y = y - animations.get(currentAnim).getCurrentFrame().getHeight();
            		enemy.x = x - animations.get(currentAnim).getCurrentFrame().getWidth() / 2;
            		enemy.isThrown = true;
            		enemy.onGround = false;
            		// The enemy is launched upward with jumpspeed 3 and sideways with speed 5 in
            		// the player's facing direction.
            		enemy.jumpspeed = 3;
            		// Marks the throw as an attack, which zeroes movement on the next update until
            		// the throw animation stops.
            		attacking = true;
            	}
	        }
		}
		
		// turn to face the enemy once fully passed
		if (isDown != true) {
			// Turns only once one fighter is wholly past the other's frame width, so overlapping
			// fighters keep their facing.
			if (looksRight && x > enemy.x + enemy.animations.get(enemy.currentAnim).getCurrentFrame().getWidth()) {
				looksRight = false;
			} else if (!looksRight && enemy.x > x + animations.get(currentAnim).getCurrentFrame().getWidth()) {
				looksRight = true;
			}
		}
		
		// After a turn, only a stopped standing, kick or punch animation is swapped to its twin
		// for the new facing; a running one plays out first.
		if (looksRight) {
			if (currentAnim == STANDING_LEFT && animations.get(currentAnim).isStopped()) {
				currentAnim = STANDING_RIGHT;
			} else if (currentAnim == KICK_LEFT && animations.get(currentAnim).isStopped()) {
				currentAnim = KICK_RIGHT;
			} else if (currentAnim == PUNCH_LEFT && animations.get(currentAnim).isStopped()) {
				currentAnim = PUNCH_RIGHT;
			} 
		} else {
			if (currentAnim == STANDING_RIGHT && animations.get(currentAnim).isStopped()) {
				currentAnim = STANDING_LEFT;
			} else if (currentAnim == KICK_RIGHT && animations.get(currentAnim).isStopped()) {
				currentAnim = KICK_LEFT;
			} else if (currentAnim == PUNCH_RIGHT && animations.get(currentAnim).isStopped()) {
				currentAnim = PUNCH_LEFT;
			} 
		}
	}
	
	/**
	 * Works like addAnimation but adds a flipped copy of each frame, taking frames from the
	 * current sheet and using the current duration value as the time for each frame.
	 */
	public void addFlippedAnimation(String animName, boolean loop, boolean fliphorizontal, boolean flipvertical, int row, int... frames) {
		Animation anim = new Animation(false);
		anim.setLooping(loop);
		for (int frame : frames) {
			anim.addFrame(sheet.getSprite(frame, row).getFlippedCopy(fliphorizontal, flipvertical), duration);
		}
		animations.put(animName, anim);
	}

}
