/*
 * Runs a computer-controlled fighter that chases, attacks, throws and reacts to the player entity,
 * which it looks up in Objects.objects under "PLAYER" on every update. The constructor calls
 * setStats, which loads per-character numbers and sprite sheets chosen by Statics.enemy and then
 * builds the animations through setupAnimations and addFlippedAnimation. Each update refills throw
 * charge, handles knockdown and recovery, tests per-pixel collision with the player, drives the AI
 * pattern flags that call the move, jump and attack methods, applies damage or blocks to the
 * player, and finally turns to face the player. The diminishingReturn timestamp, written by the
 * attack methods, acts as a shared 600 ms cooldown for movement, jumps, attacks and the idle
 * reset.
 */
package objects;

import it.randomtower.engine.ResourceManager;
import it.randomtower.engine.entity.Entity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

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

public class Enemy extends Entity {

	/**
	 * Keys into the animations map. Each right-facing key is a horizontally flipped copy of its
	 * left-facing twin. update compares currentAnim against these constants with ==, so
	 * currentAnim must always be assigned from these fields and not from an equal string built
	 * elsewhere.
	 */
	public final String STANDING_RIGHT = "STANDING_RIGHT",
			STANDING_LEFT = "STANDING_LEFT", WALKING_LEFT = "WALKING_LEFT",
			WALKING_LEFT_SLOW = "WALKING_LEFT_SLOW",
			WALKING_RIGHT = "WALKING_RIGHT",
			WALKING_RIGHT_SLOW="WALKING_RIGHT_SLOW" , LYING_LEFT = "LYING_LEFT",
			LYING_RIGHT = "LYING_RIGHT", DAMAGE_LEFT = "DAMAGE_LEFT",
			DAMAGE_RIGHT = "DAMAGE_RIGHT", KICK_LEFT = "KICK_LEFT",
			KICK_RIGHT = "KICK_RIGHT", KICK_DOWN_LEFT = "KICK_DOWN_LEFT", KICK_DOWN_RIGHT = "KICK_DOWN_RIGHT", PUNCH_LEFT = "PUNCH_LEFT",
			PUNCH_RIGHT = "PUNCH_RIGHT", BLOCK_LEFT = "BLOCK_LEFT",
			BLOCK_RIGHT = "BLOCK_RIGHT", COVER = "COVER",
	THROW_LEFT = "THROW_LEFT",
	THROW_RIGHT = "THROW_RIGHT";
	
	
	//AI stuff
	public boolean offensive_jump_kick = false, defensive_jump_kick = false, jump_kick = false, offensive_punch = false, defensive_punch = false, 
			offensive_kick = false, defensive_kick = false, offensive_down_kick = false, defensive_down_kick = false,  defensive_movement = false;
	/**
	 * usingPattern stays true while one AI flag is being carried out and blocks a new random pick.
	 * attackStarted records that a jump pattern already kicked in the air, so that landing ends
	 * the pattern instead of jumping again.
	 */
	public boolean usingPattern = false, attackStarted = false;
	/**
	 * patternTimer is when the current pattern began; after 1000 ms on the ground the pattern is
	 * forced to finish. diminishingReturn is when the last punch, kick or down kick started.
	 */
	public long patternTimer = 0, diminishingReturn = 0; 


	SpriteSheet enemyLying, enemyKick;

	/**
	 * Overwritten at every update from the Objects registry, so it is only valid once update has
	 * run.
	 */
	public Player e;

	Sound kick, blockedKick, punch, blockedPunch;

	float volume = 0.5f;

	public boolean looksRight = false;

	public Color[] pixelData;

	/**
	 * tookDamage is cleared 800 ms after tookDamageTimer. isDown lasts at least 2000 ms from
	 * downTimer.
	 */
	public boolean isDown = false, tookDamage = false;
	public long tookDamageTimer = 0;
	public long downTimer = 0;
	private long aiTimer = 0;

	/**
	 * jumpspeed is set to 6.4 by the jump methods, which only start a jump when it is exactly 0.0.
	 */
	public double jumpspeed = 0.0f, rightspeed = 0.0f, leftspeed = 0.0f;
	public boolean onGround = false;

	/**
	 * Horizontal speed chosen by the move methods: 1.6 when walking the way the enemy faces, 1
	 * when backing away, 0 when stopped.
	 */
	public float movement = 0;
	public boolean isThrown = false, attacking = false;
	public short action = 0;

	public boolean isFighting = false;
	

	/**
	 * Defaults that stay in effect only when setStats matches no character.
	 */
	public int maxHP = 100, hp = 100, maxStamina = 100, stamina = 100, strength = 30, resistance = 0;
	public double throwRate, throwCharge = 3600d, maxCharge = 3600d; // charge grows by throwRate every update
	public int xpReward;
	
	/**
	 * Sorted by usage count on every fighting update, and the last element decides whether the
	 * jump-reaction rule runs.
	 */
	LinkedList<Pattern> patterns = new LinkedList<Pattern>();
	public Pattern jumpkickpattern = new Pattern("jumpkickpattern"), kickpattern = new Pattern("kickpattern"),  punchpattern = new Pattern("punchpattern"), kickdownpattern = new Pattern("kickdownpattern"); //used for AI
	
	Queue<Pattern> lastPatterns = new LinkedList<Pattern>();

	/**
	 * setStats runs first so the sprite sheets exist before the animations are built. The duration
	 * of 10 set after it replaces the 200 that setupAnimations leaves behind, so it only affects
	 * animations added later.
	 */
	public Enemy(float x, float y) {
		super(x, y);
		
		setStats();
		scale = 1.0f;
		duration = 10;
		addType("ENEMY");

		kick = ResourceManager.getSound("kick");
		blockedKick = ResourceManager.getSound("blockedKick");
		punch = ResourceManager.getSound("punch");
		blockedPunch = ResourceManager.getSound("blockedPunch");
		
		aiTimer = System.currentTimeMillis();

		// AI patterns
		
		patterns.add(jumpkickpattern);
		patterns.add(kickpattern);
		patterns.add(punchpattern);
		patterns.add(kickdownpattern);
		
	}

	/**
	 * The duration field is read when each animation is added, so every reassignment sets the
	 * frame time of the pairs that follow it: 200 ms for lying, standing, kicks and blocks, 80 for
	 * walking, 120 for slow walking, 160 for throwing, and 200 again for punch and damage. The
	 * lying pair comes from enemyLying and the rest from enemyKick.
	 */
	private void setupAnimations() {

		duration = 200;
		setGraphic(enemyLying);
		addAnimation(LYING_LEFT, false, 0, 0);
		addFlippedAnimation(LYING_RIGHT, false, true, false, 0, 0);

		setGraphic(enemyKick);

		addAnimation(STANDING_LEFT, false, 0, 1);
		addFlippedAnimation(STANDING_RIGHT, false, true, false, 0, 1);

		addAnimation(KICK_LEFT, false, 0, 0, 1);
		addFlippedAnimation(KICK_RIGHT, false, true, false, 0, 0, 1);

		addAnimation(BLOCK_LEFT, false, 1, 0);
		addFlippedAnimation(BLOCK_RIGHT, false, true, false, 1, 0);
		
		addAnimation(KICK_DOWN_LEFT, false, 2, 0, 1);
		addFlippedAnimation(KICK_DOWN_RIGHT, false, true, false, 2, 0, 1);

		duration = 80;

		addAnimation(WALKING_LEFT, true, 3, 0, 1);
		addFlippedAnimation(WALKING_RIGHT, true, true, false, 3, 0, 1);
		
		duration = 120;

		addAnimation(WALKING_LEFT_SLOW, true, 3, 0, 1);
		addFlippedAnimation(WALKING_RIGHT_SLOW, true, true, false, 3, 0, 1);
		
		duration = 160;

		addAnimation(THROW_LEFT, false, 4, 0, 1, 2);
		addFlippedAnimation(THROW_RIGHT, false, true, false, 4, 0, 1, 2);

		duration = 200;

		addAnimation(PUNCH_LEFT, false, 5, 0, 1);
		addFlippedAnimation(PUNCH_RIGHT, false, true, false, 5, 0, 1);

		addAnimation(DAMAGE_LEFT, false, 6, 0, 1);
		addFlippedAnimation(DAMAGE_RIGHT, false, true, false, 6, 0, 1);

		addAnimation(COVER, false, 7, 0);

		currentAnim = STANDING_LEFT;

		// The hit box takes the size of the first standing frame, so sprite sheets with larger
		// frames in other rows still collide with the standing size.
		setHitBox(0, 0, animations.get(STANDING_LEFT).getWidth(),
				animations.get(STANDING_LEFT).getHeight());
	}

	public void update(GameContainer container, int i) throws SlickException {

		// Charge grows by throwRate on each update and is capped. With throwRate 2, an empty
		// charge refills to 3600 after 1800 updates. The cap is what lets the exact equality test
		// in throwEnemy ever succeed.
		throwCharge += throwRate;

		if (throwCharge > maxCharge) {
			throwCharge = maxCharge;
		}
		
		// Knockdown happens once per fall because of the isDown guard. It costs 20 stamina and
		// clamps hp at 0.
		if(hp < 1 && !isDown) {
			stamina -= 20;
			hp = 0;
			isDown = true;
			downTimer = System.currentTimeMillis();
			movement = 0;
		}
		
		if(stamina < 0) {
			stamina = 0;
		}
		
		// The Entity update runs before the player is read and before any animation or state
		// changes below.
		super.update(container, i); // Must update stuff

		e = (Player) Objects.objects.get("PLAYER"); // so enemy has access to the player

		// Falls back to a standing pose when nothing else owns the animation and the enemy is idle
		// or airborne, but only once the 600 ms attack cooldown has passed, so a finished kick
		// frame stays visible until then.
		if (!isThrown && !attacking && !currentAnim.equals(BLOCK_LEFT)
				&& !currentAnim.equals(BLOCK_RIGHT) && !tookDamage) {
			if ((movement == 0 || !onGround) && System.currentTimeMillis()
					- diminishingReturn > 600) {
				if (looksRight) {
					currentAnim = STANDING_RIGHT;
				} else {
					currentAnim = STANDING_LEFT;
				}
			}
		}

		// Gets up after 2000 ms unless the player is in the COVER pose. A knocked-out enemy comes
		// back with 40% of maxHP, for example (int)(150 * .4) = 60.
		if (isDown && System.currentTimeMillis() - downTimer > 2000 && !e.currentAnim.equals(e.COVER)) {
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

		
		// Runs after the recovery check, so a still-down enemy is always shown lying, whatever the
		// earlier steps chose.
		if (isDown) {
			if (looksRight) {
				currentAnim = LYING_RIGHT;
			} else {
				currentAnim = LYING_LEFT;
			}
		}
		
		
		// Clears attacking once the current kick or punch animation has stopped, or whenever the
		// current animation is not one of those four.
		if ((currentAnim == KICK_LEFT && animations.get(KICK_LEFT).isStopped())
				|| (currentAnim == KICK_RIGHT && animations.get(KICK_RIGHT)
						.isStopped())
				|| (currentAnim == PUNCH_LEFT && animations.get(PUNCH_LEFT)
						.isStopped())
				|| (currentAnim == PUNCH_RIGHT && animations.get(PUNCH_RIGHT)
						.isStopped()) || (currentAnim != KICK_LEFT && currentAnim != KICK_RIGHT && currentAnim != PUNCH_LEFT && currentAnim != PUNCH_RIGHT
						) ) {
			attacking = false;
		}

		if(tookDamage && System.currentTimeMillis() - tookDamageTimer > 800) {
			tookDamage = false;
		}
		
		// Need to detect collision with player and do damage
		Image enemyImage = animations.get(currentAnim).getCurrentFrame();
		Image playerImage = e.animations.get(e.currentAnim).getCurrentFrame();
		Rectangle enemyRect = new Rectangle((int) x, (int) y,
				enemyImage.getWidth(), enemyImage.getHeight());
		Rectangle playerRect = new Rectangle((int) e.x, (int) e.y,
				playerImage.getWidth(), playerImage.getHeight());
		Rectangle enemyPunchRect = new Rectangle((int) x, (int) y,
				enemyImage.getWidth(), enemyImage.getHeight()/2);

		boolean collision = PerPixelCollision.collision(enemyRect, playerRect,
				enemyImage, playerImage);
		boolean punchCollision = PerPixelCollision.collision(enemyPunchRect, playerRect,
				enemyImage, playerImage);
		 
		// When the player is down with no hp, the enemy stops fighting and walks toward the
		// player. Once the sprites overlap, it switches to COVER and snaps to 10 or 20 pixels
		// right of the player's x, depending on the player's facing.
		if(e.isDown && e.hp < 1 && !isDown && currentAnim != COVER) { //determine all actions if player is dying (hp < 1)
			movement = 0; 
			if(collision) {				
				currentAnim = COVER;
				if(e.looksRight) {
					x = e.x + 10;
				}
				else
					x = e.x + 20;
			}
			else {
				if(x < e.x) {
					moveRight();
				}
				else {
					moveLeft();
				}
			}
		}
		else if(isFighting && !isDown && currentAnim != COVER && currentAnim != LYING_LEFT  && currentAnim != LYING_RIGHT && !tookDamage) {
			if((e.currentAnim != e.COVER) && !isThrown) {
				
				// The sort is ascending by used, so getLast is the pattern with the highest count.
				// The sort is stable, so equal counts keep insertion order.
				Collections.sort(patterns);
								
				if(patterns.getLast().name.equals("jumpkickpattern")) {  //this is the pattern where you must react to the jump
					// A player jump attack within 200 pixels overrides whatever pattern is
					// running. Every flag is cleared and only defensive_movement is set, which
					// backs away from the player.
					if(!e.onGround && e.attacking && Math.abs(e.x - x) < 200) {
						patternTimer = System.currentTimeMillis(); //reset timer
						usingPattern = true;
						
						offensive_jump_kick = offensive_punch = offensive_kick = offensive_down_kick = defensive_jump_kick = jump_kick = 
								defensive_punch = defensive_kick = 	defensive_down_kick = defensive_movement = false;
						defensive_movement = true;
					}
				} 
				
				
				// A throw is attempted on every fighting update before any pattern acts. When it
				// succeeds it sets attacking, which stops the attack methods called below.
				throwEnemy(collision);
								
				// A pattern that has lasted more than 1000 ms while on the ground is ended by
				// firing its attack on the spot. A pure movement pattern just stops. All flags are
				// then cleared, so a new pattern is picked in the same update.
				if(usingPattern && onGround && System.currentTimeMillis() - patternTimer > 1000) {
					movement = 0;
					if(offensive_punch || defensive_punch) {
						punch();
					}
					else if(offensive_jump_kick || offensive_kick || jump_kick || defensive_kick) {
						kick();
					}
					else if(offensive_down_kick || defensive_down_kick) {
						downKick();
					}
						
					usingPattern = false;
					offensive_jump_kick = offensive_punch = offensive_kick = offensive_down_kick = defensive_jump_kick = jump_kick = 
							defensive_punch = defensive_kick = 	defensive_down_kick = defensive_movement = false;
				}
				
				
				if(!usingPattern) { //check for new pattern
					patternTimer = System.currentTimeMillis(); //reset timer
					// Math.random() is in [0, 1), so this picks 0 to 8 with equal chance, one
					// value for each of the nine flags below.
					int pattern = (int) (Math.random() * 9);  //select random pattern
					switch(pattern) {
					case 0:
						offensive_jump_kick = true;
						break;
					case 1:
						offensive_punch = true;
						break;
					case 2:
						offensive_kick = true;
						break;
					case 3:
						offensive_down_kick = true;
						break;
					case 4:
						defensive_jump_kick = true;
						break;
					case 5:
						jump_kick = true;
						break;
					case 6:
						defensive_punch = true;
						break;
					case 7:
						defensive_kick = true;
						break;
					case 8:
						defensive_down_kick = true;
						break;		
					}					
					usingPattern = true;
				}
					
				// The offensive jump kick walks toward the facing side until within 200 pixels,
				// jumps forward, kicks while airborne, and ends when it lands after the kick.
				if(offensive_jump_kick) {
						if(!onGround) {
							attackStarted = true;
							kick();
						}
						else if(onGround && attackStarted){ 
							attackStarted = false;
							usingPattern = false;
							offensive_jump_kick = false;
						}
						else if(Math.abs(e.x - x) < 200) {
							if(looksRight) {
								jumpRight();
							}
							else {
								jumpLeft();
							}
						}
						else {
							if(looksRight) {
								moveRight();
							}
							else {
								moveLeft();
							}
						}
					}
				// Offensive ground patterns walk forward until the sprites overlap, attack once,
				// then clear themselves.
				if(offensive_punch) {
						if(collision) {
							punch();
							usingPattern = false;
							offensive_punch = false;
						}
						else {
							if(looksRight) {
								moveRight();
							}
							else {
								moveLeft();
							}
						}
					}
				if(offensive_kick) {
				if(collision) {
					kick();
					usingPattern = false;
					offensive_kick = false;
				}
				else {
					if(looksRight) {
						moveRight();
					}
					else {
						moveLeft();
					}
				}
			}
				if(offensive_down_kick) {
				if(collision) {
					downKick();
					usingPattern = false;
					offensive_down_kick = false;
				}
				else {
					if(looksRight) {
						moveRight();
					}
					else {
						moveLeft();
					}
				}
			}
				// The same airborne kick sequence as the offensive version, but the jump goes away
				// from the facing side.
				if(defensive_jump_kick) {
				if(!onGround) {
					attackStarted = true;
					kick();
				}
				else if(onGround && attackStarted){ 
					attackStarted = false;
					usingPattern = false;
					defensive_jump_kick = false;
				}
				else {
					if(looksRight) {
						jumpLeft();
					}
					else {
						jumpRight();
					}
				}
			}
			// Jumps in place and kicks in the air. Landing after the kick ends the pattern.
			if(jump_kick) {
				if(!onGround) {
					attackStarted = true;
					kick();
				}
				else if(onGround && attackStarted){ 
					attackStarted = false;
					usingPattern = false;
					jump_kick = false;
				}
				else {
					jump();
				}
			}
			// Defensive ground patterns back away and only attack if the sprites still overlap,
			// which happens when the player closes the distance.
			if(defensive_punch) {
				if(collision) {
					punch();
					usingPattern = false;
					defensive_punch = false;
				}
				else {
					if(looksRight) {
						moveLeft();
					}
					else {
						moveRight();
					}
				}
			}
			if(defensive_kick) {
				if(collision) {
					kick();
					usingPattern = false;
					defensive_kick = false;
				}
				else {
					if(looksRight) {
						moveLeft();
					}
					else {
						moveRight();
					}
				}
			}
			if(defensive_down_kick) {
				if(collision) {
					downKick();
					usingPattern = false;
					defensive_down_kick = false;
				}
				else {
					if(looksRight) {
						moveLeft();
					}
					else {
						moveRight();
					}
				}
			}
			// Nothing here clears this flag. It ends only through the 1000 ms timeout, or through
			// the jump reaction, which sets it again.
			if(defensive_movement) {
				if(looksRight) {
					moveLeft();
				}
				else {
					moveRight();
				}
			}	
		}
		}
				
		// Horizontal motion stops during a grounded attack, a knockdown, cover, hit stun or a
		// throw.
		if ( (onGround && attacking) || isDown || (currentAnim == COVER) || tookDamage
				|| isThrown || tookDamage) {
			movement = 0;
		}

		// Blocking depends on what the human player is holding at the moment the hit lands.
		Input input = container.getInput();

		// Damages player, its a kick and blocks
		if (e != null) {
			// Marking the player tookDamage at the end of this block means one attack contact is
			// resolved at most once until the player clears that flag.
			if (!e.tookDamage) {
				if (attacking && collision) {
					// The down kick cannot be blocked, but it has no effect on a player who is
					// already lying down.
					if (currentAnim == KICK_DOWN_LEFT || currentAnim == KICK_DOWN_RIGHT) {
						if(e.currentAnim != e.LYING_LEFT && e.currentAnim != e.LYING_RIGHT) {
						kick.play(1f, Statics.volume);
						// Damage is strength reduced by the player's resistance percent, for
						// example strength 30 against resistance 20 gives (int)(30 * 0.8) = 24. At
						// resistance 100 or more the product is not positive, so the floor of 1
						// applies.
						if (strength * ((100.0 - e.resistance) / 100.0) > 0) { // damage reduction by the player's resistance
							e.hp -= (int) (strength * ((100.0 - e.resistance) / 100.0));
						} else {
							e.hp -= 1; // minimal weak damage
						}
						if(e.looksRight) {
							e.currentAnim = e.DAMAGE_RIGHT;
						}
						else {
							e.currentAnim = e.DAMAGE_LEFT;
						}
							// The damage animation is not looping, so it is restarted when it has
							// already played out. Otherwise the pose would show only its last
							// frame.
							if (e.animations.get(e.currentAnim).isStopped()) {
								e.animations.get(e.currentAnim).restart();
							}
						}
					}
					if (currentAnim == KICK_LEFT || currentAnim == KICK_RIGHT) {
						if(e.currentAnim != e.LYING_LEFT && e.currentAnim != e.LYING_RIGHT) {
						// Holding the key away from the enemy (left while facing right, or right
						// while facing left), while standing and not attacking, turns the hit into
						// a block with its own sound and no damage.
						if ((input.isKeyDown(Statics.MOVE_LEFT_KEY)
								|| input.isControllerLeft(-1))
								&& e.looksRight && e.onGround && !e.attacking) {
							e.currentAnim = e.BLOCK_RIGHT;
							blockedKick.play(1f, Statics.volume);
						} else if ((input.isKeyDown(Statics.MOVE_RIGHT_KEY)
								|| input.isControllerRight(-1))
								&& !e.looksRight && e.onGround && !e.attacking) {
							e.currentAnim = e.BLOCK_LEFT;
							blockedKick.play(1f, Statics.volume);
						} else {

							kick.play(1f, Statics.volume);
							if (strength * ((100.0 - e.resistance) / 100.0) > 0) { // damage reduction by the player's resistance
								e.hp -= (int) (strength * ((100.0 - e.resistance) / 100.0));
							} else {
								e.hp -= 1; // minimal weak damage
							}
							if(e.looksRight) {
								e.currentAnim = e.DAMAGE_RIGHT;
							}
							else {
								e.currentAnim = e.DAMAGE_LEFT;
							}
							if (e.animations.get(e.currentAnim).isStopped()) {
								e.animations.get(e.currentAnim).restart();
							}
						}
					}
				}
					// Punches use the upper-half collision instead of the full-body one.
					if (currentAnim == PUNCH_LEFT ||  currentAnim == PUNCH_RIGHT) {
						if(punchCollision) {
							if(e.currentAnim != e.LYING_LEFT && e.currentAnim != e.LYING_RIGHT) {
							if ((input.isKeyDown(Statics.MOVE_LEFT_KEY)
									|| input.isControllerLeft(-1))
									&& e.looksRight && e.onGround && !e.attacking) {
								e.currentAnim = e.BLOCK_RIGHT;
								blockedPunch.play(1f, Statics.volume);
							} else if ((input.isKeyDown(Statics.MOVE_RIGHT_KEY)
									|| input.isControllerRight(-1))
									&& !e.looksRight && e.onGround && !e.attacking) {
								e.currentAnim = e.BLOCK_LEFT;
								blockedPunch.play(1f, Statics.volume);
							} else {

								punch.play(1f, Statics.volume);
								if (strength * ((100.0 - e.resistance) / 100.0) > 0) { // damage reduction by the player's resistance
									e.hp -= (int) (strength * ((100.0 - e.resistance) / 100.0));
								} else {
									e.hp -= 1; // minimal weak damage
								}
								if(e.looksRight) {
									e.currentAnim = e.DAMAGE_RIGHT;
								}
								else {
									e.currentAnim = e.DAMAGE_LEFT;
								}
								if (e.animations.get(e.currentAnim).isStopped()) {
									e.animations.get(e.currentAnim).restart();
								}
							}
							}
						}
					}
					// Any contact during an attack ends the attack and starts the player's hit
					// timer, even when it was blocked or the player was lying.
					attacking = false;
					e.tookDamage = true;
					e.tookDamageTimer = System.currentTimeMillis();

				}
			}
		}

		// Facing changes only after the enemy has fully passed the player's far edge. For example,
		// with the player at x 100 and a 40-pixel frame, a right-facing enemy turns left only when
		// its x exceeds 140, which stops it from flickering while the sprites overlap. The isDown
		// guard keeps a lying enemy from flipping.
		if (!isDown && looksRight
				&& x > e.x
						+ e.animations.get(e.currentAnim).getCurrentFrame()
								.getWidth()) { // if don't do isDown then will
												// flip when down so is wrong
			looksRight = false;
		} else if (!isDown
				&& !looksRight
				&& e.x > x
						+ animations.get(currentAnim).getCurrentFrame()
								.getWidth()) {
			looksRight = true;

		}

	}

	/**
	 * Moving toward the facing side uses speed 1.6 and the normal walk. Moving away uses speed 1
	 * and the slow walk, which keeps the enemy facing the player while it backpedals. Calls in the
	 * air or during the cooldown do nothing.
	 */
	public void moveLeft() {
		if (onGround
				&& System.currentTimeMillis() - diminishingReturn > 600) { // on
																			// ground
																			// to
																			// prevent
																			// movement
																			// in
																			// air
			if (looksRight) {
				movement = -1;
				if(onGround) {
					currentAnim = WALKING_RIGHT_SLOW;
				}
			
			} else {
				movement = -1.6f;
				if (onGround) {
					currentAnim = WALKING_LEFT;
				}
					

			}
		}
	}

	/**
	 * Mirrors moveLeft: 1.6 with the normal walk when already facing right, and 1 with the slow
	 * walk when backing off to the right.
	 */
	public void moveRight() {
		if (onGround
				&& System.currentTimeMillis() - diminishingReturn > 600) { // on
																			// ground
																			// to
																			// prevent
																			// movement
																			// in
																			// air
			if (looksRight) {
				movement = 1.6f;
				if (onGround) {
					currentAnim = WALKING_RIGHT;
				}
			} else {
				movement = 1;
				if (onGround) {
					currentAnim = WALKING_LEFT_SLOW;
				}
			}

		}
	}

	/**
	 * Jumps straight up. A jump starts only from the ground, with no vertical speed left, and not
	 * while down or in the cooldown.
	 */
	public void jump() {
		if (jumpspeed == 0.0d && onGround && !isDown && System.currentTimeMillis() - diminishingReturn > 600) { // on
																											// ground
																											// to
																											// prevent
																											// jumping
																											// in
																											// air
			movement = 0;
			onGround = false;
			jumpspeed = 6.4;
		}

	}

	/**
	 * Sets the same horizontal speed and walk animation as moveLeft, then leaves the ground with
	 * jumpspeed 6.4.
	 */
	public void jumpLeft() {
		if (jumpspeed == 0.0d && onGround && !isDown && System.currentTimeMillis() - diminishingReturn > 600) { // on
																											// ground
																											// to
																											// prevent
																											// jumping
																											// in
																											// air
			if (looksRight) {
				movement = -1;
				if(onGround) {
					currentAnim = WALKING_RIGHT_SLOW;
				}
			
			} else {
				movement = -1.6f;
				if (onGround) {
					currentAnim = WALKING_LEFT;
				}
					

			}
			
			onGround = false;
			jumpspeed = 6.4;
		}

	}

	/**
	 * The rightward counterpart of jumpLeft.
	 */
	public void jumpRight() {
		if (jumpspeed == 0.0d && onGround && !isDown && System.currentTimeMillis() - diminishingReturn > 600) { // on
																											// ground
																											// to
																											// prevent
																											// jumping
																											// in
																											// air
			if (looksRight) {
				movement = 1.6f;
				if (onGround) {
					currentAnim = WALKING_RIGHT;
				}
			} else {
				movement = 1;
				if (onGround) {
					currentAnim = WALKING_LEFT_SLOW;
				}
			}

			onGround = false;
			jumpspeed = 6.4;
		}
	}

	/**
	 * Starting an attack restarts its animation from frame one and stamps diminishingReturn. This
	 * both blocks further attacks for 600 ms and lets the attacking flag be cleared once the
	 * animation stops.
	 */
	public void punch() {
		if (!attacking && System.currentTimeMillis() - diminishingReturn > 600) {
			if (looksRight) {
				currentAnim = PUNCH_RIGHT;
			} else {
				currentAnim = PUNCH_LEFT;
			}
			animations.get(currentAnim).restart();
			attacking = true;

			diminishingReturn = System.currentTimeMillis();
		}

	}

	public void kick() {
		if (!attacking && System.currentTimeMillis() - diminishingReturn > 600) {
			if (looksRight) {
				currentAnim = KICK_RIGHT;

			} else {
				currentAnim = KICK_LEFT;
			}

			animations.get(currentAnim).restart();
			attacking = true;

			diminishingReturn = System.currentTimeMillis();
		}

	}
	
	/**
	 * Unlike kick and punch, the down kick can only start from the ground.
	 */
	public void downKick() {
		if (!attacking && System.currentTimeMillis() - diminishingReturn > 600 && onGround) {
			if (looksRight) {
				currentAnim = KICK_DOWN_RIGHT;

			} else {
				currentAnim = KICK_DOWN_LEFT;
			}

			animations.get(currentAnim).restart();
			attacking = true;

			diminishingReturn = System.currentTimeMillis();
		}

	}

	/**
	 * The collision result is passed in from update, so the throw uses the same overlap test as
	 * the rest of that update.
	 */
	public void throwEnemy(boolean collision) { //must pass in collision from update

		Image enemyImage = animations.get(currentAnim).getCurrentFrame();
		Image playerImage = e.animations.get(e.currentAnim).getCurrentFrame();

		Rectangle enemyRect = new Rectangle((int) x, (int) y,
				enemyImage.getWidth(), enemyImage.getHeight());
		Rectangle playerRect = new Rectangle((int) e.x, (int) e.y,
				playerImage.getWidth(), playerImage.getHeight());

		// A throw needs a full charge, both fighters idle and on the ground, overlapping sprites,
		// a player not in hit stun, and an expired attack cooldown.
		if (!e.tookDamage
				&& !e.attacking
				&& !attacking
				&& onGround
				&& throwCharge == maxCharge
				&& collision
				&& (System.currentTimeMillis() - diminishingReturn > 600)
				&& !attacking && onGround && e.onGround) {

			movement = 0;
			
			// The player is shown lying on the side it faced and is pushed at speed 5 in the
			// direction the enemy faces.
			if(e.looksRight) {
				e.currentAnim = e.LYING_RIGHT;
			}
			else {
				e.currentAnim = e.LYING_LEFT;
			}

			if (looksRight) {

				currentAnim = THROW_RIGHT;
				e.rightspeed = 5;

			} else {

				currentAnim = THROW_LEFT;
				e.leftspeed = 5;

			}

			// Emptying the charge means the next throw waits maxCharge / throwRate updates, for
			// example 3600 / 4 = 900 for a throwRate of 4.
			throwCharge = 0.0d;
			animations.get(currentAnim).restart();
			
			// Must set vars for player so that collision with ground
			// resting and x movement work

			e.y = y - animations.get(currentAnim).getCurrentFrame().getHeight();
			// Together with the y assignment above, this places the player above the enemy's
			// current throw frame and half a frame width to its left. It is then marked thrown and
			// airborne with upward speed 3 and no walking speed, and the enemy counts as
			// attacking.
			e.x = x - animations.get(currentAnim).getCurrentFrame().getWidth()
					/ 2;
			e.isThrown = true;
			e.onGround = false;
			e.jumpspeed = 3;
			attacking = true;
			e.movement = 0;
		}

	}

	/**
	 * Builds an animation from the sheet currently set by setGraphic, taking each listed column of
	 * the given row and flipping it. Each frame uses the duration field as it stands at the call,
	 * so callers set duration first. The result replaces any animation already stored under the
	 * same name.
	 */
	public void addFlippedAnimation(String animName, boolean loop,
			boolean fliphorizontal, boolean flipvertical, int row,
			int... frames) {
		Animation anim = new Animation(false);
		anim.setLooping(loop);
		for (int frame : frames) {
			anim.addFrame(sheet.getSprite(frame, row).getFlippedCopy(
					fliphorizontal, flipvertical), duration);
		}
		animations.put(animName, anim);
	}

	
	
	/**
	 * The character is chosen by comparing Statics.enemy with each Statics constant. A match sets
	 * hp and stamina to full, sets strength, resistance and throw rate, and loads the lying and
	 * fighting sprite sheets. setupAnimations must come last because it reads those sheets.
	 */
	public void setStats() {
		if(Statics.enemy == Statics.JEFFREY) {
			maxHP = 100; hp = 100; maxStamina = 100; stamina = 100; strength = 10; resistance = 0; throwRate = 2;
			enemyLying = ResourceManager.getSpriteSheet("jeffrey-lying");
			enemyKick = ResourceManager.getSpriteSheet("jeffrey");
		}
		
		else if(Statics.enemy == Statics.BRUCHAN) {
			maxHP = 200; hp = 200; maxStamina = 80; stamina = 80; strength = 5; resistance = 20; throwRate = 2;
			enemyLying = ResourceManager.getSpriteSheet("bru-chan-lying");
			enemyKick = ResourceManager.getSpriteSheet("bru-chan");
		}
		
		else if(Statics.enemy == Statics.ICHIROU) {
			maxHP = 150; hp = 150; maxStamina = 115; stamina = 115; strength = 30; resistance = 0; throwRate = 2;
			enemyLying = ResourceManager.getSpriteSheet("ichirou-lying");
			enemyKick = ResourceManager.getSpriteSheet("ichirou");
		}
		
		else if(Statics.enemy == Statics.OGWAMBI) {
			maxHP = 200; hp = 200; maxStamina = 100; stamina = 100; strength = 20; resistance = 0; throwRate = 4;
			enemyLying = ResourceManager.getSpriteSheet("ogwambi-lying");
			enemyKick = ResourceManager.getSpriteSheet("ogwambi");
		}
		
		else if(Statics.enemy == Statics.YUZHENG) {
			maxHP = 200; hp = 200; maxStamina = 145; stamina = 145; strength = 20; resistance = 0; throwRate = 2;
			enemyLying = ResourceManager.getSpriteSheet("yuzheng-lying");
			enemyKick = ResourceManager.getSpriteSheet("yuzheng");
		}
		
		else if(Statics.enemy == Statics.FRANK) {
			maxHP = 240; hp = 240; maxStamina = 106; stamina = 106; strength = 30; resistance = 20; throwRate = 3;
			enemyLying = ResourceManager.getSpriteSheet("frank-lying");
			enemyKick = ResourceManager.getSpriteSheet("frank");
		}
		
		else if(Statics.enemy == Statics.MIGUEL) {
			maxHP = 290; hp = 290; maxStamina = 133; stamina = 133; strength = 25; resistance = 50; throwRate = 2;
			enemyLying = ResourceManager.getSpriteSheet("miguel-lying");
			enemyKick = ResourceManager.getSpriteSheet("miguel");
		}
		
		else if(Statics.enemy == Statics.DENISOV) {
			maxHP = 300; hp = 300; maxStamina = 130; stamina = 130; strength = 35; resistance = 30; throwRate = 4;
			enemyLying = ResourceManager.getSpriteSheet("denisov-lying");
			enemyKick = ResourceManager.getSpriteSheet("denisov");
		}
		
		else if(Statics.enemy == Statics.AIW923) {
			maxHP = 350; hp = 350; maxStamina = 115; stamina = 115; strength = 40; resistance = 45; throwRate = 3.5;
			enemyLying = ResourceManager.getSpriteSheet("aiw923-lying");
			enemyKick = ResourceManager.getSpriteSheet("aiw923");
		}
		
		else if(Statics.enemy == Statics.BOSS) {
			maxHP = 350; hp = 350; maxStamina = 115; stamina = 115; strength = 50; resistance = 45; throwRate = 3.5;
			enemyLying = ResourceManager.getSpriteSheet("playermirrored-lying");
			enemyKick = ResourceManager.getSpriteSheet("playermirrored");
		}
			
		setupAnimations();
	}
	
	/**
	 * Orders AI patterns by how often they were used, with the least used first after sorting.
	 */
	public class Pattern implements Comparable<Pattern> 
	{
		String name;
		long used = 0; // number of times used
		
		Pattern(String name) {
			this.name = name;
		}

			/**
			 * Compares the used counts directly, so equal counts compare as 0 and keep their
			 * relative order in a stable sort.
			 */
			@Override
			public int compareTo(Pattern o) {
	            if(used < o.used) {
	                return -1;
	            } else if(used == o.used) {
					return 0;
	            }
	            else {
				return 1;
	            }
			}

	}
	


}
