/*
 * Runs one fight scene in a World: a three-step dialog before the bout, real-time movement and
 * attacks, a timed count while one fighter covers the other, and a win, lose or ending screen.
 * init puts every per-fight field back to its start value, loads the ring map and builds a
 * solid-tile grid, while resetGame clears the world, picks the music by stage and then calls init.
 * update toggles pause, then moves both fighters, and then takes one of three paths: fight
 * controls, the cover count, or the dialog. render draws the map, fighters, bars and whichever
 * screen the same flags select, and calculateCoverSuccess decides whether a count goes on. The
 * music field is set only in resetGame, so pausing, the count and the fight start all need
 * resetGame to have run at least once.
 */
package torlara;

import it.randomtower.engine.ResourceManager;
import it.randomtower.engine.World;

import java.awt.Font;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import objects.Enemy;
import objects.Objects;
import objects.Player;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.geom.Rectangle;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.tiled.TiledMap;

public class GameplayState extends World{
    
    /**
     * Formats the stamina ratio on the win screen to two decimals, so 0.5 is shown as 0.50.
     */
    DecimalFormat f = new DecimalFormat("#0.00");
    
    /**
     * Serves as the right edge when clamping both fighters and as the width when centring text.
     * The map is drawn at the origin, so screen x and world x are the same here.
     */
    private final int SCREEN_WIDTH = 640;
    private final int SCREEN_HEIGHT = 480;
    private final int SCREEN_WIDTH_CENTER = SCREEN_WIDTH / 2;
    private final int SCREEN_HEIGHT_CENTER = SCREEN_HEIGHT / 2;
    private int WORLD_WIDTH;
    private int WORLD_HEIGHT;
    /**
     * Turns pixel positions into collisionArray indices: an x of 200 gives column 200 / 16 = 12.
     */
    private final int TILE_SIZE = 16;
    private final int PLAYER_SIZE = 24;
    /**
     * Indexed [column][row] in map tiles. It is true where layer 0 of the map holds tile id 5, and
     * the ground checks in update read it.
     */
    boolean[][] collisionArray;
    private int widthInTiles;
    private int heightInTiles;
    TiledMap map;
    Image health;
    Image stamina;
    /**
     * Stays false during the dialog and turns true when the third confirm press starts the bout.
     * It gates the fight controls in update and chooses between the countdown and the dialog in
     * render.
     */
    boolean fightStarted = false;
    
    Player player;
    Enemy enemy;
    
    Sound yeah, boo, one, two, three, bell;
    Music music;
    float volume = 0.5f;
    
    Font nameFontO = new Font("Times New Roman", Font.BOLD, 24);
    Font shoutFontO = new Font("Times New Roman", Font.ITALIC, 17);
    Font countFontO = new Font("Times New Roman", Font.BOLD, 60);
    Font statFontO = new Font("Times New Roman", Font.PLAIN, 14);
    
    TrueTypeFont nameFont;
    TrueTypeFont shoutFont;
    TrueTypeFont countFont;
    TrueTypeFont statFont;
    
    /**
     * Loaded per enemy. Index 0 is the enemy's opening line, 1 to 3 are the first set of answers
     * and 4 to 6 the second. Each entry's string, reaction and goodAnswer are read in update and
     * render.
     */
    StringHelper.NumberedString []textlines;
    
    /**
     * Highlighted answer row, always clamped to 0..2 in update. lastChoice keeps the first-phase
     * pick so that render can show the reaction to it in later phases.
     */
    int playerChoice = 0;
    int lastChoice = 0;
    /**
     * At most one of the three phase flags is true. Before the fight they advance 1, then 2, then
     * 3 on each confirm press, and all three are false once the fight starts.
     */
    boolean phase1 = true;
    boolean phase2 = false;
    boolean phase3 = false;
    
    /**
     * Counts good answers across the two dialog phases (0 to 2). It picks the 30% health penalty,
     * the result text and two achievements.
     */
    short rightAnswers;
    /**
     * Stage of the cover count: 0 is not counting or just started, 1 to 3 are the spoken numbers,
     * and 4 means the bell has rung and the result is waiting for a key.
     */
    short countCover = 0;
    /**
     * Time in milliseconds when the current count began. A value of 0 means no count is running,
     * and calculateCoverSuccess puts it back to 0 on a kick-out.
     */
    long coverTimer = 0;
    /**
     * Climbs a little in each render frame on the win screen, up to the XP reward, so the shown
     * number counts up.
     */
    int xpCounter = 0;
    
    private int readProgress = 0;
    private boolean startedOutro = false;
    
    private boolean pause = false;
    
    /**
     * A value of -1 means no stat boost has been rolled this fight. Otherwise it is 0 to 4 and
     * names which stat the second dialog answer raised.
     */
    private int incStat = -1;
    
    GameplayState(int stateID, GameContainer container) {
        super(stateID, container);
    }

    @Override
    public int getID() {
        return super.id;
    }

    /**
     * Also runs again from resetGame, so every per-fight field is set back here rather than only
     * by its initializer. Map, images, sounds, fonts and dialog lines are loaded again on each
     * call.
     */
    @Override
    public void init(GameContainer gc, StateBasedGame game) throws SlickException {
        super.init(gc, game);
        
        readProgress = 0;
        xpCounter = 0;
        fightStarted = false;
        // New fighter objects are made on each init, so nothing from the last bout carries over in
        // them. They are registered both in this World and under fixed keys in Objects.
        player = new Player(200,200);
        enemy = new Enemy(400,200);
        playerChoice = 0;
        lastChoice = 0;
        phase1 = true;
        phase2 = false;
        phase3 = false;
        rightAnswers = 0;
        countCover = 0;
        incStat = -1;
        coverTimer = 0;
        pause = false;
        
        map = new TiledMap("data/levels/ring.tmx");       
        
        // WORLD size is the map size in pixels, e.g. a 40-tile-wide map gives 640. widthInTiles is
        // taken from the container instead, so the two can differ.
        WORLD_WIDTH = map.getWidth() * TILE_SIZE;
        WORLD_HEIGHT = map.getHeight() * TILE_SIZE; 
        
        widthInTiles = gc.getWidth() / TILE_SIZE;
        heightInTiles = gc.getHeight() / TILE_SIZE;
        
        health = ResourceManager.getImage("health");
        stamina = ResourceManager.getImage("stamina");
        
        yeah = ResourceManager.getSound("yeah");
        boo = ResourceManager.getSound("boo");
        
        add(player);
        add(enemy);
        
        Objects.addObject("PLAYER", player);
        Objects.addObject("ENEMY", enemy);
        
        //for collisionArray
        collisionArray = new boolean[map.getWidth()][map.getHeight()];
        // Walks every tile of layer 0 once. Tile id 5 counts as solid floor for the gravity checks
        // in update, and every other id counts as open.
        for(int x = 0; x < map.getWidth(); ++x) 
        {
            for(int y = 0; y < map.getHeight(); ++y) 
            {
                if( map.getTileId(x, y, 0) == 5) 
                {
                    collisionArray[x][y] = true;
                } else {
                    collisionArray[x][y] = false;
                }
            }
        }
        
        // Turns the AWT font settings into Slick fonts with anti-aliasing on. This is needed
        // before render can set them on the Graphics.
        nameFont = new TrueTypeFont(nameFontO, true);
        shoutFont = new TrueTypeFont(shoutFontO, true);
        countFont = new TrueTypeFont(countFontO, true);
        statFont = new TrueTypeFont(statFontO, true);
        
        StringHelper sh = new StringHelper();
        // Dialog lines come from the enemy named in Statics.enemy, so that must be set before each
        // init.
        textlines = sh.getAnswers(Statics.enemy);
        
    }
    
    /**
     * Clears the world's entities, then picks the fight music from the enemy's stage. It must run
     * before update needs music, because init does not set it.
     */
    public void resetGame(GameContainer gc, StateBasedGame game) throws SlickException {
        //get rid of all instances, objects and values
        //re-initialize
                
        clear();
        
        // Stage above 9 gives the first track, stage 6 to 9 the second, and stage 5 or below the
        // third. For example, stage 7 fails the first test and passes the second.
        if(Statics.stageForEnemy.get(Statics.enemy) > 9) //8-bit challenge
            music = ResourceManager.getMusic("8bitchallenge");
        else if(Statics.stageForEnemy.get(Statics.enemy) > 5) //attack head on
            music = ResourceManager.getMusic("attackheadon");
        else //doppelganger
            music = ResourceManager.getMusic("doppelganger");
        
        // Runs last so the new player and enemy are added to a world that clear has just emptied.
        init(gc, game);
    }

    /**
     * Called each frame. The pause toggle and the Escape check sit outside the labelled block, so
     * both still work while paused. Everything else in the block is skipped while paused or once a
     * break afterInput is reached.
     */
    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
        
        Input input = container.getInput();
        
        // One press flips pause. The music is paused or resumed with it, so the track stays in
        // step with the frozen scene.
        if(input.isKeyPressed(Statics.PAUSE_KEY) || 
                input.isControlPressed(Statics.CTRL_START)) {
            if(pause) {
                pause = false;
                music.resume();
            }
            else {
                pause = true;
                music.pause();
            }
        }
        
        // Each break afterInput leaves only this if block. Control then falls through to the
        // Escape check at the end of update, which still runs.
        afterInput:
        if(!pause) {
            // movement is applied only when the fighter's current frame would stay fully inside
            // 0..SCREEN_WIDTH. Otherwise the fighter keeps its position for this frame.
            super.update(container, game, delta);
                if(player.x + player.movement > 0
                && player.x + player.animations.get(player.currentAnim).
                getCurrentFrame().getWidth() + player.movement < SCREEN_WIDTH) {
                        player.x += player.movement;
                }
                if(enemy.x + enemy.movement > 0
                && enemy.x + enemy.animations.get(enemy.currentAnim).
                getCurrentFrame().getWidth() + enemy.movement < SCREEN_WIDTH) {
                        enemy.x += enemy.movement;
                }

                // Hard clamp after moving. The frame width can change with the animation, so a
                // fighter already past the right edge is pulled back to one pixel inside it.
                if(player.x + player.animations.get(player.currentAnim).
                getCurrentFrame().getWidth() > SCREEN_WIDTH) {
                        player.x = SCREEN_WIDTH 
                                - player.animations.get(player.currentAnim).
                                        getCurrentFrame().getWidth() - 1;
                } else if(player.x < 0) {
                        player.x = 0;
                }
                if(enemy.x + enemy.animations.get(enemy.currentAnim).
                getCurrentFrame().getWidth() > SCREEN_WIDTH) {
                        enemy.x = SCREEN_WIDTH 
                                - enemy.animations.get(enemy.currentAnim).
                                        getCurrentFrame().getWidth() - 1;
                } else if(enemy.x < 0) {
                        enemy.x = 0;
                }        

                // jumpspeed lifts the fighter by that many pixels, then drops by 0.1 each frame.
                // Once it is no longer above zero it is reset to 0, so a jump of 6.4 decays over
                // about 64 frames.
                player.y -= player.jumpspeed;
                enemy.y -= enemy.jumpspeed;
                if(player.jumpspeed > 0)
                    player.jumpspeed -= 0.1;
                else
                    player.jumpspeed = 0;
                if(enemy.jumpspeed > 0)
                    enemy.jumpspeed -= 0.1;
                else
                    enemy.jumpspeed = 0;

                // leftspeed and rightspeed push the fighter sideways only if the result stays on
                // screen. Each then decays by 0.1 per frame in the same way as jumpspeed.
                if(player.x - player.leftspeed > 0)
                    player.x -= player.leftspeed;
                if(enemy.x - enemy.leftspeed > 0)
                    enemy.x -= enemy.leftspeed;
                if(player.leftspeed > 0)
                    player.leftspeed -= 0.1;
                else
                    player.leftspeed = 0;
                if(enemy.leftspeed > 0)
                    enemy.leftspeed -= 0.1;
                else
                    enemy.leftspeed = 0;

                if(player.x +player.rightspeed + player.animations.get(player.currentAnim).
                getCurrentFrame().getWidth() < SCREEN_WIDTH)
                    player.x += player.rightspeed;
                if(enemy.x + enemy.rightspeed + enemy.animations.get(enemy.currentAnim).
                getCurrentFrame().getWidth() < SCREEN_WIDTH)
                    enemy.x += enemy.rightspeed;
                if(player.rightspeed > 0)
                    player.rightspeed -= 0.1;
                else
                    player.rightspeed = 0;
                if(enemy.rightspeed > 0)
                    enemy.rightspeed -= 0.1;
                else
                    enemy.rightspeed = 0;

                // Checks the tile under the fighter's foot point, x / 16 by (y + height * scale) /
                // 16. With no solid tile there, the fighter falls 3 px this frame and is marked
                // off the ground.
                if(!collisionArray[(int)player.x/TILE_SIZE][(int)(player.y + player.height * player.scale)/TILE_SIZE])
                { 
                    player.y += 3.0f;
                    player.onGround = false;
                }
                else
                {
                    //if the player is still inside a solid tile, push the player up out of it
                    if(collisionArray[(int)player.x/TILE_SIZE][(int)((player.y - 2.0f + player.height)*player.scale)/TILE_SIZE])
                    {
                            // Two more probes 2 px and 1 px higher decide how far to lift a
                            // fighter that has sunk into the floor. The 2 px lift is tried first,
                            // and the 1 px lift only if that probe is open.
                            player.y -= 2.0f;
                    }
                    else if(collisionArray[(int)player.x/TILE_SIZE][(int)((player.y - 1.0f + player.height)*player.scale)/TILE_SIZE])
                    {
                            player.y -= 1.0f;
                    }
                    player.onGround = true;
                    
                    // A thrown player who lands goes down, the enemy's attack ends, and downTimer
                    // records when the player fell. Damage is taken once here, because isThrown is
                    // cleared first.
                    if(player.isThrown) {
                        player.isThrown = false;
                        player.isDown = true;
                        enemy.attacking = false;
                        player.downTimer = System.currentTimeMillis();
                        // Damage is the truncated strength after resistance plus the full strength
                        // again. Strength 10 and resistance 20 give (int)8.0 + 10 = 18. If that
                        // sum is not positive, only 1 hp is taken.
                        if(enemy.strength * ((100.0 - player.resistance) / 100.0) + enemy.strength > 0)
                            player.hp -= (int)(enemy.strength *
                            ((100.0 - player.resistance) / 100.0)) + enemy.strength;
                        else
                            player.hp--;

                        // Hitting 0 hp also costs 20 stamina. hp is held at 0 so the bars and the
                        // pin check see exactly zero.
                        if(player.hp < 1) {
                            player.stamina -= 20;
                            player.hp = 0;
                        }
                            
                    }
                }

                // Mirrors the player's gravity, landing and throw damage for the enemy, using the
                // player's strength against the enemy's resistance.
                if(!collisionArray[(int)enemy.x/TILE_SIZE][(int)(enemy.y + enemy.height * enemy.scale)/TILE_SIZE])
                { 
                    enemy.y += 3.0f;
                    enemy.onGround = false;
                }
                else
                {
                    //if the enemy is still inside a solid tile, push the enemy up out of it
                    if(collisionArray[(int)enemy.x/TILE_SIZE][(int)((enemy.y - 2.0f + enemy.height)*enemy.scale)/TILE_SIZE])
                    {
                            enemy.y -= 2.0f;
                    }
                    else if(collisionArray[(int)enemy.x/TILE_SIZE][(int)((enemy.y - 1.0f + enemy.height)*enemy.scale)/TILE_SIZE])
                    {
                            enemy.y -= 1.0f;
                    }
                    enemy.onGround = true;
                    
                    // Same landing rule with the roles swapped. It ends the player's attack and
                    // applies the player's strength against the enemy's resistance.
                    if(enemy.isThrown) {
                        enemy.isThrown = false;
                        enemy.isDown = true;
                        player.attacking = false;
                        enemy.downTimer = System.currentTimeMillis();
                        if(player.strength * ((100.0 - enemy.resistance) / 100.0) + player.strength > 0)
                            enemy.hp -= (int)(player.strength * 
                                ((100.0 - enemy.resistance) / 100.0)) + player.strength;
                        else
                            enemy.hp--;
                        if(enemy.hp < 1) {
                            enemy.stamina -= 20;
                            enemy.hp = 0;
                        }
                    }
                }
                
                // Player controls work only after the dialog and while the player is not lying,
                // covering or taking damage. If any of these fails, update goes on to the cover
                // count and dialog code below.
                if(fightStarted && player.currentAnim != player.LYING_LEFT && player.currentAnim != player.LYING_RIGHT
                        && !player.tookDamage && player.currentAnim != player.COVER) {
                    // Walking needs the fighter on the ground and not attacking, with 1.6 px of
                    // room on that side. Moving away from the facing side walks backward at 1.0
                    // with the slow animation, and moving toward it walks forward at 1.6.
                    if((input.isKeyDown(Statics.MOVE_LEFT_KEY) || input.isControllerLeft(-1)) &&
                        !player.attacking &&
                            player.onGround &&
                            player.x - 1.6 >= 0) {
                        if(player.looksRight) {
                            player.movement = -1.0f;
                            if(player.onGround)
                                player.currentAnim = player.WALKING_RIGHT_SLOW;
                        }
                        else {
                            player.movement = -1.6f;
                            if(player.onGround)
                                player.currentAnim = player.WALKING_LEFT;
                        }
                    }
                    else if((input.isKeyDown(Statics.MOVE_RIGHT_KEY) ||
                            input.isControllerRight(-1)) &&
                            !player.attacking &&
                            player.onGround &&
                            player.x +  1.6 + player.animations.get(player.currentAnim).
                            getCurrentFrame().getWidth() < SCREEN_WIDTH) {
                        if(player.looksRight) {
                            player.movement = 1.6f;
                            if(player.onGround)
                                player.currentAnim = player.WALKING_RIGHT;
                        }
                        else {
                            player.movement = 1.0f;
                            if(player.onGround)
                                player.currentAnim = player.WALKING_LEFT_SLOW;
                        }
                    }
                    else if(player.onGround) {
                        // Horizontal speed is zeroed only on the ground, so a fighter in the air
                        // keeps the speed it had when it jumped.
                        player.movement = 0;
                    }
                    if((input.isKeyDown(Statics.MOVE_UP_KEY) ||
                            input.isControllerUp(-1)) && player.onGround
                            && !player.attacking) {
                        // A jump starts at 6.4 and switches to the standing animation for the
                        // facing side. The gravity code above then decays it.
                        player.jumpspeed = 6.4;
                        if(player.looksRight)
                            player.currentAnim = player.STANDING_RIGHT;
                        else
                            player.currentAnim = player.STANDING_LEFT;
                    }
                    
                    //pin a knocked out enemy
                    if((input.isKeyDown(Statics.MOVE_DOWN_KEY) ||
                            input.isControllerDown(-1)) && enemy.hp < 1 && player.onGround
                            && enemy.isDown) {
                        
                        // Pinning needs the down input, a knocked-out enemy that is down, and the
                        // player on the ground. The boxes use each fighter's current frame size at
                        // its truncated position.
                        Image playerImage = player.animations.get(player.currentAnim).
                                getCurrentFrame();
                        Image enemyImage = enemy.animations.get(enemy.currentAnim).
                                getCurrentFrame();
                        
                        Rectangle playerRect = new Rectangle((int)player.x, (int)player.y, 
                                playerImage.getWidth(),
                                playerImage.getHeight());
                        Rectangle enemyRect = new Rectangle((int)enemy.x, (int)enemy.y, 
                                enemyImage.getWidth(),
                                enemyImage.getHeight());
                        
                        // A pixel-level overlap test on the two current frames, so touching boxes
                        // alone are not enough.
                        boolean colResult = PerPixelCollision.collision(enemyRect, playerRect, enemyImage, playerImage);
                        if(colResult) {
                            player.movement = 0.0f;
                            player.currentAnim = player.COVER;
                            // A successful pin stops the player and switches to COVER. The player
                            // is placed at a fixed offset from the enemy, 10 px when the enemy
                            // faces right and 20 px otherwise.
                            if(enemy.looksRight)
                                player.x = enemy.x + 10.0f;
                            else
                                player.x = enemy.x + 20.0f;
                        }
                    }
                    
                    // Each press is read once into a local. Slick's isKeyPressed clears the press
                    // when it reports it, so a second call in the next branch would miss it.
                    boolean kick = input.isKeyPressed(Statics.KICK_KEY);
                    boolean kick2 = input.isControlPressed(Statics.CTRL_A);
                    boolean down = input.isKeyDown(Statics.MOVE_DOWN_KEY);
                    boolean down2 = input.isControllerDown(-1);
                    // Kick with down gives the low kick. A plain kick or a punch is taken only if
                    // no attack is running, and a punch is checked only when no kick was pressed.
                    if((kick || kick2) && (down || down2) && !player.attacking
                            && player.onGround) {
                        if(player.looksRight)
                            player.currentAnim = player.KICK_DOWN_RIGHT;
                        else
                            player.currentAnim = player.KICK_DOWN_LEFT;
                        
                        // A stopped animation is restarted so the attack plays from its first
                        // frame each time.
                        if(player.animations.get(player.currentAnim).isStopped())
                            player.animations.get(player.currentAnim).restart();
                        
                        player.attacking = true;
                    } else if((kick || kick2) && !player.attacking) {
                        if(player.looksRight)
                            player.currentAnim = player.KICK_RIGHT;
                        else
                            player.currentAnim = player.KICK_LEFT;
                        
                        if(player.animations.get(player.currentAnim).isStopped())
                            player.animations.get(player.currentAnim).restart();
                        
                        player.attacking = true;
                    }
                    else if((input.isKeyPressed(Statics.PUNCH_KEY) ||
                            input.isControlPressed(Statics.CTRL_X)) && !player.attacking) {
                        if(player.looksRight)
                            player.currentAnim = player.PUNCH_RIGHT;
                        else
                            player.currentAnim = player.PUNCH_LEFT;
                        
                        if(player.animations.get(player.currentAnim).isStopped())
                            player.animations.get(player.currentAnim).restart();
                        
                        player.attacking = true;
                    }
                    
                    // Skips the cover and dialog code while the player has control.
                    break afterInput;
                } 
                
                //don't let any of the players attacks mess up the countCover function
                if(player.currentAnim == player.COVER || enemy.currentAnim == enemy.COVER) {
                    // Entered when either fighter is in COVER. The stages advance on the time
                    // since coverTimer: 2, 4 and 6 seconds give counts 1 to 3, and 8 seconds gives
                    // the bell.
                    if(countCover < 5) {
                        // First frame of a count: the music pauses and the start time is recorded.
                        if(coverTimer == 0) {
                            music.pause();
                            coverTimer = System.currentTimeMillis();
                            // Clears and re-adds both fighters so that their order in the world
                            // depends on which one is covering.
                            clear();
                            if(player.currentAnim == player.COVER) {
                                add(enemy);
                                add(player);  
                            }
                            else {
                                add(player);
                                add(enemy);
                            }
                            break afterInput;                            
                        } //countCover == 0 (just got activated)
                        else if(System.currentTimeMillis() - coverTimer >= 2000 && countCover == 0) {
                            // countCover is raised before calculateCoverSuccess, so the first roll
                            // already uses count 1. Pending kick presses are read and dropped so
                            // they cannot trigger later steps.
                            countCover++;
                            //consume pending kick presses
                            input.isKeyPressed(Statics.KICK_KEY);
                            input.isControlPressed(Statics.CTRL_A);                            
                            // true means the count goes on: the spoken number plays and the
                            // covered side loses 1 stamina, down to no less than 0. false means
                            // calculateCoverSuccess has already ended the count and stood both up.
                            if(calculateCoverSuccess()) {
                                one = ResourceManager.getSound("one");
                                one.play(1f, Statics.volume);
                                if(player.currentAnim == player.COVER && enemy.stamina >= 1)
                                    enemy.stamina--;
                                else if(enemy.currentAnim == player.COVER && player.stamina >= 1)
                                    player.stamina--;
                            }
                            break afterInput;
                        } //countCover == 1
                        else if(System.currentTimeMillis() - coverTimer >= 4000 && countCover == 1) {
                            // Second count, taken only after 4 seconds and only if the first count
                            // went on. It uses the same roll and stamina drain.
                            countCover++;
                            input.isKeyPressed(Statics.KICK_KEY);
                            input.isControlPressed(Statics.CTRL_A);
                            if(calculateCoverSuccess()) {
                                two = ResourceManager.getSound("two");
                                two.play(1f, Statics.volume);
                                if(player.currentAnim == player.COVER && enemy.stamina >= 1)
                                    enemy.stamina--;
                                else if(enemy.currentAnim == enemy.COVER && player.stamina >= 1)
                                    player.stamina--;
                            }
                            break afterInput;
                        }
                        else if(System.currentTimeMillis() - coverTimer >= 6000 && countCover == 2) {
                            // Third count at 6 seconds. At this stage the too-fresh rule in
                            // calculateCoverSuccess can force a kick-out.
                            countCover++;
                            input.isKeyPressed(Statics.KICK_KEY);
                            input.isControlPressed(Statics.CTRL_A);                            
                            if(calculateCoverSuccess()) {
                                three = ResourceManager.getSound("three");
                                three.play(1f, Statics.volume);
                                if(player.currentAnim == player.COVER && enemy.stamina >= 1)
                                    enemy.stamina--;
                                else if(enemy.currentAnim == enemy.COVER && player.stamina >= 1)
                                    player.stamina--;
                            }
                            break afterInput;
                        }
                        else if(System.currentTimeMillis() - coverTimer >= 8000 && countCover == 3) {
                            // At 8 seconds the bell rings and countCover goes to 4 with no roll.
                            // From then on, update and render show the result.
                            bell = ResourceManager.getSound("bell");
                            bell.play(1f, Statics.volume);
                            input.isKeyPressed(Statics.KICK_KEY);
                            input.isControlPressed(Statics.CTRL_A);  
                            countCover = 4;
                            break afterInput;                            
                        }  
                        else if(countCover == 4 && player.currentAnim == player.COVER && Statics.stageForEnemy.get(Statics.enemy) < 10) { //player won
                            // Player won a stage below 10. Nothing happens until kick is held or
                            // the confirm control is pressed, so the win screen stays up until
                            // then.
                            if(input.isKeyDown(Statics.KICK_KEY) || 
                                    input.isControlPressed(Statics.CTRL_A)) {
                                input.isKeyPressed(Statics.KICK_KEY); //consume the kick press so it doesn't carry over
                                // Reward is base XP plus base times the stamina ratio. A base of
                                // 100 with 30 of 60 stamina gives 100 + 50 = 150, and nothing is
                                // added once level 20 is reached.
                                if(Statics.currentLevel < 20)
                                    Statics.currentXP += (int)(Statics.xpRewards.get(Statics.enemy)+
                                        (Statics.xpRewards.get(Statics.enemy) * ((double)player.stamina / player.maxStamina)));

                                // Levels up while XP is strictly above the threshold. For example,
                                // 250 XP against 200 gives one level with 50 XP left over, and an
                                // exact 200 does not level.
                                while(Statics.currentXP > Statics.xpToNextLevel
                                        && Statics.currentLevel < 20) {

                                    Statics.currentLevel++;
                                    if(Statics.currentLevel == 20 && !Statics.reachedMaxLevel) {
                                        Statics.reachedMaxLevel = true;
                                        Statics.achievement = "Max Level";
                                        Statics.printAchievement = true; 
                                        Statics.achievementTimer = System.currentTimeMillis();
                                        try {
                                            Statics.save();
                                        } catch (IOException ex) {
                                            Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                                        }
                                    }
                                    // Each level gives 5 stat points. At level 20 XP and the
                                    // threshold are set to 0, which also ends the loop.
                                    Statics.statPoints+=5;
                                    if(Statics.currentLevel < 20)
                                        Statics.currentXP -= Statics.xpToNextLevel;
                                    else
                                        Statics.currentXP = 0;
                                    if(Statics.currentLevel < 20)
                                        Statics.xpToNextLevel = Statics.levelXP.get(Statics.currentLevel);
                                    else
                                        Statics.xpToNextLevel = 0;
                                }
                                
                                // Progress advances only when this enemy's stage equals the
                                // current progress, so winning an earlier stage again does not
                                // move it.
                                if(Statics.gameProgress == Statics.stageForEnemy.get(Statics.enemy))
                                    Statics.gameProgress++;

                                try {
                                    Statics.save();
                                } catch (IOException ex) {
                                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                                }

                                // The menu is reset before switching to the fight menu. resetGame
                                // then re-runs init, so the next visit starts from a fresh fight.
                                Statics.fightMenuState.resetMenu(container, game);
                                game.enterState(TorlaRa.FIGHTMENUSTATE);
                                resetGame(container, game);
                                
                            }
                            break afterInput;
                        }
                        else if(countCover == 4 && enemy.currentAnim == enemy.COVER && Statics.stageForEnemy.get(Statics.enemy) < 10) { //AI won
                            // AI won a stage below 10. On the key it saves and returns to the
                            // fight menu. This branch does not call resetGame.
                            if(input.isKeyDown(Statics.KICK_KEY) || 
                                    input.isControlPressed(Statics.CTRL_A)) {
                                input.isKeyPressed(Statics.KICK_KEY); //consume the kick press so it doesn't carry over
                                try {
                                    Statics.save();
                                } catch (IOException ex) {
                                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                Statics.fightMenuState.resetMenu(container, game);
                                game.enterState(TorlaRa.FIGHTMENUSTATE);
                            }
                            break afterInput;
                        }
                        else if(countCover == 4 && Statics.stageForEnemy.get(Statics.enemy) == 10) {
                            
                            // Stage 10 ends the game whichever side covered. aEnding records
                            // whether the player did the covering, and the Outro is entered
                            // without waiting for a key.
                            if(player.currentAnim == player.COVER)
                                Statics.aEnding = true;
                            else
                                Statics.aEnding = false;
                            
                            //Execute Achievement Triggers
                            if(!Statics.subLevel20 && Statics.currentLevel < 20) {
                                // Stage 10 checks its achievements in order. Each one is set once,
                                // shown, and saved right away. When several fire in one frame, the
                                // last one set is the one left in Statics.achievement.
                                Statics.subLevel20 = true;
                                Statics.achievement = "No Need to Max Out";
                                Statics.printAchievement = true;
                                Statics.achievementTimer = System.currentTimeMillis();
                                try {
                                    Statics.save();
                                } catch (IOException ex) {
                                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                                }                                
                            }
                            if(!Statics.gameCompleted) {
                                Statics.gameCompleted = true;
                                Statics.achievement = "It's Over";
                                Statics.printAchievement = true;
                                Statics.achievementTimer = System.currentTimeMillis();
                                try {
                                    Statics.save();
                                } catch (IOException ex) {
                                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                            // Granted only the first time the player is the one covering at stage
                            // 10.
                            if(!Statics.reachedAEnding && Statics.aEnding) {
                                Statics.reachedAEnding = true;
                                Statics.achievement = "Change of Fate";
                                Statics.printAchievement = true;
                                Statics.achievementTimer = System.currentTimeMillis();
                                try {
                                    Statics.save();
                                } catch (IOException ex) {
                                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                                }                                
                            }
                            // hasLost is set by render on a lose screen, so this is granted only
                            // if that has never happened.
                            if(!Statics.hasLost && !Statics.unstoppable) {
                                Statics.unstoppable = true;
                                Statics.printAchievement = true;
                                Statics.achievement = "Unstoppable";
                                Statics.achievementTimer = System.currentTimeMillis();
                                try {
                                    Statics.save();
                                } catch (IOException ex) {
                                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                            
                            // Entered on the first frame with countCover at 4, with no key wait.
                            game.enterState(TorlaRa.OUTRO);
                        }
                        // During any cover the dialog below is skipped, even between count steps.
                        break afterInput;
                    }
                } //no cover going on, let's do some dialog
                
                //register player's choice
                if(input.isKeyPressed(Statics.MOVE_DOWN_KEY) ||
                        input.isControlPressed(Statics.CTRL_DOWN))
                    playerChoice++;
                else if(input.isKeyPressed(Statics.MOVE_UP_KEY) ||
                        input.isControlPressed(Statics.CTRL_UP))
                    playerChoice--;
                
                // Keeps the highlight on one of the three answer rows. Pressing past the last row
                // leaves it on 2, and pressing past the first leaves it on 0.
                if(playerChoice > 2)
                    playerChoice = 2;
                if(playerChoice < 0)
                    playerChoice = 0;
                
                //check if player pressed space
                if(input.isKeyPressed(Statics.KICK_KEY) || 
                        input.isControlPressed(Statics.CTRL_A))
                {
                    // First confirm: the pick is scored against textlines 1 to 3 and stored in
                    // lastChoice for the reaction text, and a cheer or boo plays.
                    if(phase1) {
                        phase1 = false;
                        phase2 = true;
                        lastChoice = playerChoice;
                        if(textlines[1+playerChoice].goodAnswer) {
                            rightAnswers++;
                            yeah.play(1f, Statics.volume);
                        }
                        else {
                            boo.play(1f, Statics.volume);
                        }
                    }
                    else if(phase2) {
                        // Second confirm: the pick is scored against textlines 4 to 6.
                        phase2 = false;
                        phase3 = true;                        
                        if(textlines[4+playerChoice].goodAnswer) {
                            rightAnswers++;
                            yeah.play(1f, Statics.volume);
                        }
                        else
                            boo.play(1f, Statics.volume);
                        // The incStat guard limits the stat boost to one roll per fight, until
                        // init sets incStat back to -1.
                        if(incStat == -1) {
                            // Math.random() is below 1, so the roll is always 0 to 4. Health and
                            // stamina raise both current and max by 10%, strength rises 10%,
                            // resistance rises by 10, and throwRate by 0.5.
                            incStat = (int)(Math.random() * 5);
                            switch(incStat) {
                                case 0:
                                    player.hp += player.hp * 0.1;
                                    player.maxHP += player.maxHP * 0.1;
                                    break;
                                case 1:
                                    player.stamina += player.stamina * 0.1;
                                    player.maxStamina += player.maxStamina * 0.1;
                                    break;
                                case 2:
                                    player.strength += player.strength *0.1;
                                    break;
                                case 3:
                                    player.resistance += 10;
                                    break;
                                case 4:
                                    player.throwRate += 0.5;
                                    break;
                            }
                        }
                    }
                    else if(phase3) {
                        //start the fight
                        if(rightAnswers == 0)
                            player.hp -= player.hp * 0.3;
                        // Third confirm starts the fight. With no good answers the player first
                        // loses 30% of current health, e.g. 100 hp becomes 70.
                        phase3 = false;
                        enemy.isFighting = true;
                        fightStarted = true;
                        // The music starts looping here, after the silent dialog.
                        music.loop(1f,Statics.volume);
                    }
                }
            }
        
        //go back to fightmenustate
        if(input.isKeyPressed(Input.KEY_ESCAPE) ||
                input.isControlPressed(Statics.CTRL_SELECT)) {
            // Escape or Select saves, resets the fight menu, switches to it, and then
            // re-initialises this state. It works paused or not, at any point in the fight.
            try {
                Statics.save();
            } catch (IOException ex) {
                Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
            }
            Statics.fightMenuState.resetMenu(container, game);
            game.enterState(TorlaRa.FIGHTMENUSTATE);
            resetGame(container, game);
        }
    }
    
    /**
     * Draws only. It also grants win-screen achievements, sets hasLost, and advances xpCounter, so
     * those happen once per rendered frame.
     */
    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException 
    {        
                
        // The map goes first and the entities over it. The HUD and text are then drawn on top.
        map.render(0, 0);
        super.render(container, game, g);
        
        g.setColor(Color.black);
        g.setFont(nameFont);
        // An 80 px black header with a 2 px yellow rule holds both names and the bars.
        g.fillRect(0, 0, SCREEN_WIDTH, 80);
        g.setColor(Color.yellow);
        g.fillRect(0, 80, SCREEN_WIDTH, 2);
        g.setColor(Color.white);
        g.drawString(Statics.name, 10, 48);
        g.drawString(Statics.enemy, 400, 48);
        
        g.setColor(Color.yellow);
        // Outlines for health, stamina and throw charge. The player's bars are 240 px wide and the
        // enemy's 230 px, and the 1 px inset of the fill matches these.
        g.drawRect(10, 10, 240, 16);
        g.drawRect(10, 30, 240, 16);
        g.drawRect(200, 50, 50, 10);
        
        g.drawRect(400, 10, 230, 16);
        g.drawRect(400, 30, 230, 16);
        g.drawRect(580, 50, 50, 10);
        
        g.setColor(Color.red);
        // Bars are cropped, not scaled: the same fraction of the image is copied as is drawn. For
        // example, 50 of 100 hp fills 119.5 of 239 px.
        g.drawImage(health, 11, 11,
                11 + (float)(((double)player.hp/player.maxHP)*239), 26, 
                0, 0, (float)(((double)player.hp/player.maxHP)*239), 15);
        g.drawImage(health, 401, 11, 
                401 + (float)(((double)enemy.hp/enemy.maxHP)*229), 26,
                0, 0, (float)(((double)enemy.hp/enemy.maxHP)*229), 15);        
        g.setColor(Color.yellow);
        g.drawImage(stamina, 11, 31, 
                11 + (float)(((double)player.stamina/player.maxStamina)*239), 46,
                0, 0, (float)(((double)player.stamina/player.maxStamina)*239), 15);
        g.drawImage(stamina, 401, 31, 
                401 + (float)(((double)enemy.stamina/enemy.maxStamina)*229), 46,
                0, 0, (float)(((double)enemy.stamina/enemy.maxStamina)*229), 15);
        // Throw charge bars fill up to 49 px in proportion to throwCharge over maxCharge.
        g.drawImage(stamina, 201, 51, 
                201 + (float)((player.throwCharge/player.maxCharge)*49), 60, 
                0, 0, (int)((player.throwCharge/player.maxCharge)*49), 9);        
        g.drawImage(stamina, 581, 51, 
                581 + (int)((enemy.throwCharge/enemy.maxCharge)*49), 60, 
                0, 0, (int)((enemy.throwCharge/enemy.maxCharge)*49), 9);                  
               
        g.setFont(countFont);
        g.setColor(Color.red);
        // Shows the big red number for count steps 1 to 3, centred using the font's measured
        // width.
        if(fightStarted && countCover > 0) {
            switch(countCover){
                case 1:
                    g.drawString("1", (SCREEN_WIDTH - countFont.getWidth("1"))/2, 210);
                    break;
                case 2:
                    g.drawString("2", (SCREEN_WIDTH - countFont.getWidth("2"))/2, 210);
                    break;
                case 3:
                    g.drawString("3", (SCREEN_WIDTH - countFont.getWidth("3"))/2, 210);
                    break;
            }
        }
        else if(!fightStarted) {
            // Pre-fight layout: a black answer strip at the bottom and a speech box at the right,
            // both outlined in white.
            g.setColor(Color.black);
            g.fillRect(0, 390, SCREEN_WIDTH, 90);
            g.fillRect(340, 200, 200, 100);
            
            g.setColor(Color.white);
            g.drawRect(0, 389, 639, 90);
            g.drawRect(340, 200, 200, 100);                  
            g.setFont(shoutFont);
            
            if(phase1) {
                // Wraps the line into 24-character chunks and moves each chunk down by its start
                // index. A 50-character line is drawn at y 206, 230 and 254, and a length that is
                // an exact multiple of 24 ends with an empty chunk.
                for(int i = 0; i <= textlines[0].string.length(); i+=24) {
                    if(i+24 <= textlines[0].string.length())
                        g.drawString(textlines[0].string.substring(i, i+24), 350, 206+i);
                    else
                        g.drawString(textlines[0].string.substring(i), 350, 206+i);
                }
                
                // The row matching playerChoice is drawn yellow and the others white.
                if(playerChoice == 0)
                    g.setColor(Color.yellow);
                else
                    g.setColor(Color.white);
                g.drawString(textlines[1].string, 10, 396);
                
                if(playerChoice == 1)
                    g.setColor(Color.yellow);
                else
                    g.setColor(Color.white);
                g.drawString(textlines[2].string, 10, 416);
                
                if(playerChoice == 2)
                    g.setColor(Color.yellow);
                else
                    g.setColor(Color.white);
                g.drawString(textlines[3].string, 10, 436);                
            }
            else if(phase2) {
                // Phase 2 shows the reaction to the first answer above the second set of answers,
                // textlines 4 to 6.
                for(int i = 0; i <= textlines[1+lastChoice].reaction.length(); i+=24) {
                    if(i+24 <= textlines[1+lastChoice].reaction.length())
                        g.drawString(textlines[1+lastChoice].reaction.substring(i, i+24), 350, 206+i);
                    else
                        g.drawString(textlines[1+lastChoice].reaction.substring(i), 350, 206+i);
                }
                if(playerChoice == 0)
                    g.setColor(Color.yellow);
                else
                    g.setColor(Color.white);
                g.drawString(textlines[4].string, 10, 396);
                
                if(playerChoice == 1)
                    g.setColor(Color.yellow);
                else
                    g.setColor(Color.white);
                g.drawString(textlines[5].string, 10, 416);
                
                if(playerChoice == 2)
                    g.setColor(Color.yellow);
                else
                    g.setColor(Color.white);
                g.drawString(textlines[6].string, 10, 436);
            }
            else if(phase3) {
                // Phase 3 still shows the reaction to the first-phase answer. lastChoice is set
                // only in phase 1.
                for(int i = 0; i <= textlines[1+lastChoice].reaction.length(); i+=24) {
                    if(i+24 <= textlines[1+lastChoice].reaction.length()) {
                        g.drawString(textlines[1+lastChoice].reaction.substring(i, i+24), 350, 206+i);
                    }
                    else
                        g.drawString(textlines[1+lastChoice].reaction.substring(i), 350, 206+i);
                }
                g.setColor(Color.yellow);
                g.setFont(nameFont);
                // The result text matches the penalty or boost that the next confirm or the phase
                // 2 roll applies. Each line is centred with the font's measured width.
                if(rightAnswers == 0) {
                    g.drawString("Awful!", (SCREEN_WIDTH - nameFont.getWidth("Awful!"))/2, 100);
                    g.drawString("Initial health reduced by 30%", 
                            (SCREEN_WIDTH - nameFont.getWidth("Initial health reduced by 30%"))/2, 130);
                    g.drawString("<Press "+Input.getKeyName(Statics.KICK_KEY)+" >", 
                            (SCREEN_WIDTH - nameFont.getWidth("<Press "+Input.getKeyName(Statics.KICK_KEY)+" >"))/2, 164);
                }
                if(rightAnswers == 1) {
                    g.drawString("Good!", (SCREEN_WIDTH-nameFont.getWidth("Good!"))/2, 100);
                    g.drawString("<Press "+Input.getKeyName(Statics.KICK_KEY)+" >", 
                            (SCREEN_WIDTH - nameFont.getWidth("<Press "+Input.getKeyName(Statics.KICK_KEY)+" >"))/2, 134);
                }
                if(rightAnswers == 2) {
                    // Set at most once across saves. The first frame showing two good answers sets
                    // the flag and saves.
                    if(!Statics.chatterBox) {
                        Statics.chatterBox = true;
                        Statics.achievement = "Chatterbox";
                        Statics.printAchievement = true;
                        Statics.achievementTimer = System.currentTimeMillis();
                        try {
                            Statics.save();
                        } catch (IOException ex) {
                            Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    g.drawString("Excellent!", (SCREEN_WIDTH-nameFont.getWidth("Excellent!"))/2, 100);
                    // Turns incStat into the line naming the boost. An incStat of -1 leaves the
                    // string empty.
                    String whatStat = "";
                    if(incStat==0)
                        whatStat = "Health increased by 10%";
                    else if(incStat == 1)
                        whatStat = "Stamina increased by 10%";
                    else if(incStat == 2)
                        whatStat = "Strength increased by 10%";
                    else if(incStat == 3)
                        whatStat = "Resistance increased by 10";
                    else if(incStat == 4)
                        whatStat = "Throw Recovery Rate increased by 0.5";                    
                    g.drawString(whatStat, (SCREEN_WIDTH-nameFont.getWidth(whatStat))/2, 130);
                    String pressThis = "<Press " + Input.getKeyName(Statics.KICK_KEY) + " >"; 
                    g.drawString(pressThis, (SCREEN_WIDTH-nameFont.getWidth(pressThis))/2, 164);
                }
            }                
        }
        
        // Player-won screen for stages below 10. It is drawn every frame until update sees the
        // confirm key.
        if(countCover == 4 && 
                player.currentAnim == player.COVER && 
                Statics.stageForEnemy.get(Statics.enemy) < 10) { //player won                            

            // Each achievement here is guarded by its own flag, so one shown on one frame is not
            // granted again on the next.
            if(!Statics.firstBlood) {
                Statics.firstBlood = true;
                Statics.printAchievement = true;
                Statics.achievement = "First Blood";
                Statics.achievementTimer = System.currentTimeMillis();
                try {
                    Statics.save();
                } catch (IOException ex) {
                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                } 
            }
            if(!Statics.kampfkoloss && rightAnswers == 0) {
                Statics.kampfkoloss = true;
                Statics.printAchievement = true;
                Statics.achievement = "Kampfkoloss!"; 
                Statics.achievementTimer = System.currentTimeMillis();
                try {
                    Statics.save();
                } catch (IOException ex) {
                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Compares the player's stamina with Statics.maxStamina, not with the player's own
            // maxStamina.
            if(!Statics.noSweat && player.stamina >= Statics.maxStamina) {
                Statics.noSweat = true;
                Statics.printAchievement = true;
                Statics.achievement = "No Sweat";
                Statics.achievementTimer = System.currentTimeMillis();
                try {
                    Statics.save();
                } catch (IOException ex) {
                    Logger.getLogger(GameplayState.class.getName()).log(Level.SEVERE, null, ex);
                } 
            }            
            
            g.setFont(nameFont);
            g.drawString("You win!", (SCREEN_WIDTH - nameFont.getWidth("You win!"))/2, 100);
            
            // Shows the reward formula, e.g. "XP: 100 + 100 X 0.50", above the counting number.
            String xpString = "XP: "+Statics.xpRewards.get(Statics.enemy)+" + "+
                    Statics.xpRewards.get(Statics.enemy)+" X "+
                    f.format((double)player.stamina / player.maxStamina);
            
            g.drawString(xpString, (SCREEN_WIDTH - nameFont.getWidth(xpString))/2, 140);
            g.drawString(xpCounter+"", (SCREEN_WIDTH - nameFont.getWidth(xpCounter+""))/2, 180);
            
            // Computed the same way as in update's win branch, so the counter climbs to the amount
            // that is actually awarded.
            int reward = (int)(Statics.xpRewards.get(Statics.enemy)
                    + (Statics.xpRewards.get(Statics.enemy) *
                    ((double)player.stamina / player.maxStamina)));
            
            //count xpCounter up towards the reward, one sixtieth of it per frame
            xpCounter+=(reward/60);
            // Adds reward / 60 each frame with integer division, so 150 climbs by 2 per frame. It
            // is capped so it never overshoots.
            if(xpCounter > reward)
                xpCounter = reward;
        }
        else if(countCover == 4 && enemy.currentAnim == enemy.COVER && Statics.stageForEnemy.get(Statics.enemy) < 10) {
            g.setFont(nameFont);
            g.drawString("You lose!", (SCREEN_WIDTH - nameFont.getWidth("You lose!"))/2, 100);
            // Setting hasLost here is what blocks the Unstoppable achievement at stage 10.
            Statics.hasLost = true;
            
        }
        
        // Overlay only. Pausing itself happens in update, which skips the game logic.
        if(pause) {
            g.setFont(nameFont);
            g.setColor(Color.yellow);
            g.drawString("Paused", 260, 160);
        }
                
        // Drawn last so the achievement banner sits above everything else.
        Statics.drawAchievement(g);
        
    }
    
    /**
     * Returns true when the count goes on and false on a kick-out. A kick-out ends the count,
     * resumes the music, revives the down fighter and stands both up. It expects countCover to be
     * already raised to the stage being rolled, 1 to 3.
     */
    public boolean calculateCoverSuccess() {
        //determine whether the cover count goes on
        //return true or false
        
        int dice = 0, threshhold = 0;
        
        // The side that rolls is picked by player.isDown. With 40 stamina at count 1, the
        // threshold is (int)(40 * 0.25 * 3) + 1 = 31 and the dice is 0..78, so the kick-out chance
        // is about 48 / 79. With 0 stamina the threshold is 1 and the dice is always 0, so a
        // kick-out never happens.
        if(player.isDown) {
            threshhold = (int) (player.stamina * 0.25 * (4 - countCover)) + 1;
            dice = (int)(Math.random() * (player.stamina * 1.2 + threshhold));
        }
        else {
            threshhold = (int) (enemy.stamina * 0.25 * (4 - countCover)) + 1;
            dice = (int)(Math.random() * (enemy.stamina * 1.2 + threshhold));
        }
        
        // On the third count, a covered fighter with more than 75% of max stamina always kicks
        // out, whatever the dice shows.
        boolean isEnemyTooFresh = (player.currentAnim==player.COVER && countCover == 3
                && enemy.stamina > enemy.maxStamina * 0.75);
        boolean isPlayerTooFresh = (enemy.currentAnim==enemy.COVER && countCover == 3
                && player.stamina > player.maxStamina * 0.75);
        
        // A kick-out clears countCover and coverTimer. update then sees the next cover as a fresh
        // start.
        if(dice >= threshhold || isEnemyTooFresh || isPlayerTooFresh) {
            countCover = 0;
            coverTimer = 0;
            music.resume();
            if(player.isDown) {
                player.isDown = false;
                // A fighter who was knocked out gets back 40% of max hp, e.g. 48 of 120. This
                // keeps the pin check, which needs hp below 1, from firing again at once.
                if(player.hp < 1)
                    player.hp = (int) (player.maxHP * 0.4);
                if(player.looksRight)
                    player.currentAnim = player.STANDING_RIGHT;
                else
                    player.currentAnim = player.STANDING_LEFT;
                if(enemy.looksRight)
                    enemy.currentAnim = enemy.STANDING_RIGHT;
                else
                    enemy.currentAnim = enemy.STANDING_LEFT;
            }
            else{
                enemy.isDown = false;
                if(enemy.hp < 1)
                    enemy.hp = (int) (enemy.maxHP * 0.4);
                if(player.looksRight)
                    player.currentAnim = player.STANDING_RIGHT;
                else
                    player.currentAnim = player.STANDING_LEFT;
                if(enemy.looksRight)
                    enemy.currentAnim = enemy.STANDING_RIGHT;
                else
                    enemy.currentAnim = enemy.STANDING_LEFT;                
            }
            // false tells update that the count ended, so no number sound plays and no stamina is
            // drained.
            return false;
        }
        else {
            //on success 
            
            return true;
        }
        
    }
    
}
