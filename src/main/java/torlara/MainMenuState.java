/*
 * Runs the game's title screen as a Slick game state with two screens: the main menu (Start,
 * Options, Instructions, Achievements, Reset Character, Quit) and an options page for volume,
 * window mode and key bindings. render draws whichever screen the flags select, update moves the
 * highlight and acts on accept or back presses, and keyPressed handles the raw key events for
 * rebinding a key and typing a new character's name. The three methods share state only through
 * the boolean flags and the choice index, and settings and progress live in the static fields of
 * Statics. keyPressed sets a flag such as enterGame or disableAccept, and the next update acts on
 * it.
 */
package torlara;

import it.randomtower.engine.ResourceManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.gui.TextField;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class MainMenuState extends BasicGameState {

    /**
     * The id Slick uses to find this state, given by the constructor and returned by getID; -1
     * only until the constructor runs.
     */
    public int stateID = -1;
    Image logo;
    Sound punch;
    float singleplayerOptionScale = 1;
    float optionsOptionScale = 1;
    float quitOptionScale = 1;
    /**
     * Used to center text horizontally: a label 140 pixels wide is drawn at (640 - 140) / 2 = 250.
     */
    private final int SCREEN_WIDTH = 640;
    /**
     * Index of the highlighted row. On the main menu it runs 0 to 5, and on the options page 0 to
     * 9 in the order the rows are drawn. It is set back to 0 whenever the screen switches, so the
     * two ranges never mix.
     */
    int choice = 0;
    /**
     * True while the options page is shown instead of the main menu; update and render both branch
     * on it.
     */
    boolean inOptions = false;
    /**
     * True while the "Please press a key" box is open. update then ignores navigation, and the
     * next keyPressed event stores the key for the highlighted row.
     */
    boolean setKey = false;
    /**
     * Set by keyPressed right after a key is bound, so that the next update can throw away the
     * press record of that same key before it reads any input.
     */
    boolean disableAccept = false;
    /**
     * The TrueTypeFonts are built from these in init.
     */
    java.awt.Font menuFontO = new java.awt.Font("Times New Roman", java.awt.Font.PLAIN, 40);
    java.awt.Font bigFontO = new java.awt.Font("Times New Roman", java.awt.Font.PLAIN, 50);
    java.awt.Font optionsFontO = new java.awt.Font("Times New Roman", java.awt.Font.PLAIN, 26);
    java.awt.Font subMenuFontO = new java.awt.Font("Times New Roman", java.awt.Font.PLAIN, 20);
    TrueTypeFont subMenuFont;
    TrueTypeFont menuFont;
    TrueTypeFont bigFont;
    TrueTypeFont optionsFont;
    /**
     * True while the name dialog is open. update skips the whole menu logic, and keyPressed edits
     * the name field.
     */
    boolean chooseName = false;
    /**
     * Tells the enterGame handling in update to go to mode selection rather than to the story or
     * the fight menu. Only keyPressed sets it, once a name is committed.
     */
    boolean newGame = false;
    boolean resetCharacter = false;
    TextField name;
    boolean enterGame = false;
    /**
     * Choice in the reset dialog, 0 for Yes and 1 for No. Opening the dialog sets it to 1, so an
     * accept pressed straight away cancels.
     */
    int changeStatsChoice = 1;
    /**
     * Volume is shown with one decimal: a float such as 0.70000005 prints as "0.7", and 0 prints
     * as "0.0".
     */
    DecimalFormat f = new DecimalFormat("#0.0");

    MainMenuState(int stateID) {
        this.stateID = stateID;
    }

    @Override
    public int getID() {
        return stateID;
    }

    @Override
    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
        gc.setDefaultMouseCursor();
        // The fonts are built once here from the AWT fonts above, with anti-aliasing on, and
        // render only switches between them.
        menuFont = new TrueTypeFont(menuFontO, true);
        bigFont = new TrueTypeFont(bigFontO, true);
        optionsFont = new TrueTypeFont(optionsFontO, true);
        subMenuFont = new TrueTypeFont(subMenuFontO, true);
        logo = ResourceManager.getImage("logo");
        punch = ResourceManager.getSound("punch");
        // Clears any new-game request left over from before, so that update's enterGame handling
        // starts on the normal route.
        newGame = false;
    }

    @Override
    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
        // Each frame the window mode is matched to Statics.fullscreen, so a value of that flag set
        // anywhere else takes effect the next time this screen draws.
        if (gc.isFullscreen() != Statics.fullscreen) {
            gc.setFullscreen(Statics.fullscreen);
        }

        g.setFont(bigFont);
        if (inOptions) {
            
            g.setColor(Color.white);
            // Only the title is centered. The option rows use fixed x positions, with the labels
            // at 100 and the bound key names at 320.
            g.drawString("Options", (SCREEN_WIDTH - bigFont.getWidth("Options")) / 2, 30);
            // Each row is drawn yellow when choice equals its index and white otherwise. The
            // indices match the cases in keyPressed, with rows 2 to 9 being the rebindable keys.
            if (choice == 0) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.setFont(optionsFont);
            g.drawString("Set Volume: " + f.format(Statics.volume), 100, 100);
            if (choice == 1) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Fullscreen/Windowed", 100, 130);

            g.setColor(Color.white);
            g.drawString("Controls: ", 60, 170);
            if (choice == 2) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Move up:", 100, 210);
            g.drawString(Input.getKeyName(Statics.MOVE_UP_KEY), 320, 210); // move up
            if (choice == 3) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Move down:", 100, 240);
            g.drawString(Input.getKeyName(Statics.MOVE_DOWN_KEY), 320, 240); // move down
            if (choice == 4) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Move left:", 100, 270);
            g.drawString(Input.getKeyName(Statics.MOVE_LEFT_KEY), 320, 270); // move left
            if (choice == 5) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Move right:", 100, 300);
            g.drawString(Input.getKeyName(Statics.MOVE_RIGHT_KEY), 320, 300); // move right
            if (choice == 6) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Punch/Back:", 100, 330);
            g.drawString(Input.getKeyName(Statics.PUNCH_KEY), 320, 330); // punch
            if (choice == 7) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Kick/Accept:", 100, 360);
            g.drawString(Input.getKeyName(Statics.KICK_KEY), 320, 360); // kick
            if (choice == 8) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Throw:", 100, 390);
            g.drawString(Input.getKeyName(Statics.THROW_KEY), 320, 390); // throw
            if (choice == 9) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Pause:", 100, 420);
            g.drawString(Input.getKeyName(Statics.PAUSE_KEY), 320, 420); // pause
            // Drawn after all the rows, so the box covers them while a key is being captured.
            if (setKey) {
                g.setColor(Color.black);
                g.fillRect(200, 180, 240, 120);
                g.setColor(Color.white);
                g.drawRect(200, 180, 240,120);
                g.drawString("Please press a key", 220, 224);
            }

        } else {
            g.drawImage(logo, 46, -20);
            g.setFont(menuFont);
            if (choice == 0) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Start", (SCREEN_WIDTH - menuFont.getWidth("Start")) / 2, 160);
            if (choice == 1) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Options", (SCREEN_WIDTH - menuFont.getWidth("Options")) / 2, 210);
            if (choice == 2) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Instructions", (SCREEN_WIDTH - menuFont.getWidth("Instructions")) / 2, 260);
            if (choice == 3) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Achievements", (SCREEN_WIDTH - menuFont.getWidth("Achievements")) / 2, 310);
            if (choice == 4) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Reset Character", (SCREEN_WIDTH - menuFont.getWidth("Reset Character")) / 2, 360);
            if (choice == 5) {
                g.setColor(Color.yellow);
            } else {
                g.setColor(Color.white);
            }
            g.drawString("Quit", (SCREEN_WIDTH - menuFont.getWidth("Quit")) / 2, 410);
            // The name dialog is drawn over the main menu, which stays visible around the box.
            if (chooseName) {
                g.setFont(optionsFont);
                g.setColor(Color.black);
                g.fillRect(200, 180, 240, 120);
                g.setColor(Color.white);
                g.drawRect(200, 180, 240,120);
                g.drawString("Please choose a name", 210, 204);
                // The text field needs the container and font, so it is created the first time the
                // dialog is drawn and then reused. keyPressed reads and writes its text.
                if (name == null) {
                    name = new TextField(gc, optionsFont, 220, 234, 160, 30);
                }
                name.render(gc, g);
                name.setMaxLength(10);

            }
            // The reset box is drawn over the menu. Yes and No are highlighted from
            // changeStatsChoice, which update changes with the left and right keys.
            if(resetCharacter){
                g.setFont(subMenuFont);
                g.setColor(Color.black);
                g.fillRect(200, 180, 240, 120);
                g.setColor(Color.white);
                g.drawRect(200, 180, 240,120);
                g.setFont(subMenuFont);
                g.drawString("Are you sure you want to ", 208, 184);
                g.drawString("reset your character?", 208, 204);
                if(changeStatsChoice==0){
                    g.setColor(Color.yellow);
                }
                else{
                    g.setColor(Color.white);
                }
                g.drawString("Yes", 218, 254);
                if(changeStatsChoice==1){
                    g.setColor(Color.yellow);
                }
                else{
                    g.setColor(Color.white);
                }
                g.drawString("No", 400, 254);
            }
        }

    }

    @Override
    public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
        Input input = gc.getInput();

        // enterGame is set in keyPressed and the state change waits for update. A new game goes to
        // ChooseMode; otherwise to the story when playIntro is set, or to the fight menu after it
        // is reset.
        if(enterGame){
            if(!newGame){
                enterGame = false;
                if (Statics.playIntro) {
                    sbg.enterState(TorlaRa.STORY);
                } else {
                    // The fight menu is reset before it is entered, here and on the Start path
                    // below, so it opens in its starting state each time.
                    Statics.fightMenuState.resetMenu(gc, sbg);
                    sbg.enterState(TorlaRa.FIGHTMENUSTATE);
                }
            }
            else{
                newGame = false;
                enterGame = false;
                sbg.enterState(TorlaRa.CHOOSEMODE);
            }
        }
        // While the reset dialog is open, left picks Yes and right picks No. Punch or X closes it
        // with no change, and accept acts on the current choice. Because these are else-if
        // branches, at most one of them acts in a frame.
        if(resetCharacter){
            if((input.isKeyPressed(Statics.MOVE_LEFT_KEY) || input.isControlPressed(Statics.CTRL_LEFT)) && changeStatsChoice != 0){
                changeStatsChoice = 0;
            }
            else if((input.isKeyPressed(Statics.MOVE_RIGHT_KEY) || input.isControlPressed(Statics.CTRL_RIGHT)) && changeStatsChoice != 1){
                changeStatsChoice = 1;
            }
            else if(input.isKeyPressed(Statics.PUNCH_KEY) || input.isControlPressed(Statics.CTRL_X)){
                resetCharacter = false;
            }
            else if (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)) {
                if (changeStatsChoice == 1) {
                    resetCharacter = false;

                } else {
                    // Sets the character back to its starting stats. gameProgress 0 makes Start
                    // ask for a new name, and the stage select goes back to stage 1.
                    Statics.gameProgress = 0;
                    Statics.fightMenuState.stageSelect = 1;
                    Statics.maxHP = 100;
                    Statics.maxStamina = 100;
                    Statics.strength = 10;
                    Statics.resistance = 0;
                    Statics.throwRate = 2.0;
                    Statics.currentLevel = 1;
                    Statics.xpToNextLevel = 600;
                    Statics.currentXP = 0;
                    Statics.statPoints = 0;
                    Statics.hasLost = false;
                    // The reset stats are written out at once. A failed save is only logged, so
                    // the in-memory reset still stands.
                    try {
                        Statics.save();
                    } catch (IOException ex) {
                        Logger.getLogger(MainMenuState.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    resetCharacter = false;
                }
            }
            // The dialog takes every key press of this frame, so the menu behind it does not move.
            input.clearKeyPressedRecord();
        }
        // While the name dialog is open this whole block is skipped, so arrow and accept keys
        // reach only keyPressed and the text field.
        if(!chooseName){
            if (disableAccept) {
                // swallow the key press that was just used to assign a key
                input.isKeyPressed(Statics.KICK_KEY);
                input.isKeyPressed(Input.KEY_ENTER);
                input.isKeyPressed(Statics.PUNCH_KEY);
                disableAccept = false;
            }
            if (!setKey) {
                // Short-circuit order matters here. When the inOptions test fails, isKeyPressed is
                // not called, so a press is not used up by a branch that does not apply. The
                // bounds stop choice at 5 on the menu and at 9 in options.
                if (!inOptions && (input.isKeyPressed(Statics.MOVE_DOWN_KEY) || input.isControlPressed(Statics.CTRL_DOWN)) && choice < 5) {
                    choice++;
                } else if (!inOptions && (input.isKeyPressed(Statics.MOVE_UP_KEY) || input.isControlPressed(Statics.CTRL_UP)) && choice > 0) {
                    choice--;
                } else if (inOptions && (input.isKeyPressed(Statics.MOVE_DOWN_KEY) || input.isControlPressed(Statics.CTRL_DOWN)) && choice < 9) {
                    choice++;
                } else if (inOptions && (input.isKeyPressed(Statics.MOVE_UP_KEY) || input.isControlPressed(Statics.CTRL_UP)) && choice > 0) {
                    choice--;
                }
                // An accept on the volume row leaves the options page. This read uses up the Kick
                // press, so the Start check further down in the same frame sees no press and does
                // not also fire.
                if (inOptions && choice == 0 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A))) {
                    inOptions = false;
                    choice = 0;
                    try {
                        Statics.save();
                    } catch (IOException ex) {
                        Logger.getLogger(MainMenuState.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Toggles between window and fullscreen, and grabs the mouse only in fullscreen.
                // Statics.fullscreen is updated too, so the check at the top of render keeps the
                // new mode.
                if (inOptions && choice == 1 && (input.isKeyPressed(Statics.KICK_KEY) || input.isKeyPressed(Input.KEY_ENTER) || input.isControlPressed(Statics.CTRL_A))) {
                    if (gc.isFullscreen()) {
                        gc.setFullscreen(false);
                        Statics.fullscreen = false;
                        gc.setMouseGrabbed(false);
                    } else {
                        gc.setFullscreen(true);
                        Statics.fullscreen = true;
                        gc.setMouseGrabbed(true);
                    }
                }
                // An accept on rows 2 to 9 opens the key capture box. The key itself is taken in
                // keyPressed and stored according to choice.
                if (inOptions && choice > 1 && (input.isKeyPressed(Statics.KICK_KEY) || input.isKeyPressed(Input.KEY_ENTER) || input.isControlPressed(Statics.CTRL_A))) {
                    setKey = true;
                }
                // Back from the options page saves the settings and returns to the menu with the
                // first row highlighted.
                if (inOptions && (input.isKeyPressed(Statics.PUNCH_KEY) || input.isControlPressed(Statics.CTRL_X))) {
                    inOptions = false;
                    choice = 0;
                    try {
                        Statics.save();
                    } catch (IOException ex) {
                        Logger.getLogger(MainMenuState.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

                if (!inOptions && choice == 0 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A))) {
                    // Reading the punch and X records clears them, so a back press from this frame
                    // is not acted on after the switch. The same is done for each menu entry
                    // below.
                    input.isKeyPressed(Statics.PUNCH_KEY);
                    input.isControlPressed(Statics.CTRL_X);
                    // gameProgress 0 means no character has been named yet, so Start opens the
                    // name dialog rather than the fight menu.
                    if (Statics.gameProgress == 0) {
                        chooseName = true;
                    } else {
                        Statics.fightMenuState.resetMenu(gc, sbg);
                        sbg.enterState(TorlaRa.FIGHTMENUSTATE);
                    }
                } else if (!inOptions && choice == 1 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A))) {
                    input.isKeyPressed(Statics.PUNCH_KEY);
                    input.isControlPressed(Statics.CTRL_X);
                    inOptions = true;
                    choice = 0;
                } else if (!inOptions && choice == 2 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A))) {
                    input.isKeyPressed(Statics.PUNCH_KEY);
                    input.isControlPressed(Statics.CTRL_X);
                    sbg.enterState(TorlaRa.INSTRUCTIONS);
                } else if (!inOptions && choice == 3 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A))) {
                    input.isKeyPressed(Statics.PUNCH_KEY);
                    input.isControlPressed(Statics.CTRL_X);
                    sbg.enterState(TorlaRa.ACHIEVEMENTS);
                } else if (!inOptions && choice == 4 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A))) {
                    input.isKeyPressed(Statics.PUNCH_KEY);
                    input.isControlPressed(Statics.CTRL_X);
                    // Opens the reset dialog with No preselected.
                    resetCharacter = true;
                    changeStatsChoice = 1;
                } else if (!inOptions && choice == 5 && (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A))) {
                    gc.exit();
                } else if (inOptions && choice == 0 && (input.isKeyPressed(Statics.MOVE_LEFT_KEY) || input.isControlPressed(Statics.CTRL_LEFT))) {
                    if (Statics.volume - 0.1f > 0) {
                        Statics.volume -= 0.1f;
                    } else {
                        Statics.volume = 0;
                    }
                    // Plays the punch sound at normal pitch and the new volume as an audible
                    // preview.
                    punch.play(1, Statics.volume);
                } else if (inOptions && choice == 0 && (input.isKeyPressed(Statics.MOVE_RIGHT_KEY) || input.isControlPressed(Statics.CTRL_RIGHT))) {
                    if (Statics.volume + 0.1f <= 1) {
                        Statics.volume += 0.1f;
                    } else {
                        Statics.volume = 1;
                    }
                    punch.play(1, Statics.volume);
                }
            }
        }
    }
    
    @Override
    public void keyPressed(int key, char c) {
        // Slick calls this for each key event. While capturing, the key goes to the binding for
        // the highlighted row. Cases 2 to 9 cover every value choice can hold here, because setKey
        // is only set when choice is above 1.
        if (setKey) {
            switch (choice) {
                case 2:
                    Statics.MOVE_UP_KEY = key;
                    break;
                case 3:
                    Statics.MOVE_DOWN_KEY = key;
                    break;
                case 4:
                    Statics.MOVE_LEFT_KEY = key;
                    break;
                case 5:
                    Statics.MOVE_RIGHT_KEY = key;
                    break;
                case 6:
                    Statics.PUNCH_KEY = key;
                    break;
                case 7:
                    Statics.KICK_KEY = key;
                    break;
                case 8:
                    Statics.THROW_KEY = key;
                    break;
                case 9:
                    Statics.PAUSE_KEY = key;
            }
            // Closing the box and setting disableAccept makes the next update discard this key's
            // press record. Otherwise, binding Kick or Enter would also count as an accept and
            // open the capture box again.
            setKey = false;
            disableAccept = true;
        }
        if(chooseName){
            // Enter with text commits the name, saves with gameProgress 1 and marks a new game so
            // update enters ChooseMode. playIntro is set too, so a later Start from a saved game
            // shows the intro.
            if(key == Input.KEY_ENTER && name.getText().length()>0){
                Statics.name=name.getText();
                Statics.gameProgress=1;
                    try {
                        Statics.save();
                    } catch (IOException ex) {
                        Logger.getLogger(MainMenuState.class.getName()).log(Level.SEVERE, null, ex);
                    }
                chooseName = false;
                enterGame = true;
                newGame = true;
                Statics.playIntro = true;
            }
            else if(name.getText().length()>0 && key == Input.KEY_BACK){
                // Backspace removes the last character, so "Ra" becomes "R". On an empty field
                // this branch is skipped, and the backspace char is an ISO control character, so
                // it is never appended.
                name.setText(name.getText().substring(0, name.getText().length()-1));
            }
            else if(key != Input.KEY_LSHIFT &&  key != Input.KEY_RSHIFT && !Character.isISOControl(c)){
                name.setText(name.getText()+c);
            }
        }
    }
}
