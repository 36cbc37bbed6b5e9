/*
 * Offers a choice between a normal start and a boosted start, with the highlighted option tracked
 * as an index, 0 for normal and 1 for boost. update moves the index within 0..1 on up and down
 * input. On confirm it writes the boosted stats into Statics when index 1 is selected, saves, and
 * enters the story state. render highlights the current index in yellow.
 */
package torlara;

import java.awt.Font;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Asks for a normal or boosted start, saves the result, then moves to the story.
 */
public class ChooseMode extends BasicGameState {

    public int stateID = -1; //Initialization
    private int choice = 0;
   /**
    * Used only to center the two prompt lines, so it has to match the window width for them to
    * appear centered.
    */
   private int SCREEN_WIDTH = 640;
    Font textFontO = new Font("Times New Roman", Font.PLAIN, 22);
    TrueTypeFont textFont;

    ChooseMode(int stateID) {
        this.stateID = stateID;
    }

    @Override
    public int getID() {
        return stateID;
    }

    @Override
    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
        textFont = new TrueTypeFont(textFontO, true);
        // Preselects the normal option.
        choice = 0;
    }

    @Override
    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
        g.setFont(textFont);
        g.setColor(Color.white);
        g.drawString("The normal mode of this game may be pretty hard to beat.",
                (SCREEN_WIDTH - textFont.getWidth("The normal mode of this game may be pretty hard to beat.")) / 2, 60);
        g.drawString("Do you want to have an initial boost for your character?",
                (SCREEN_WIDTH - textFont.getWidth("Do you want to have an initial boost for your character?")) / 2, 80);
        if (choice == 0) {
            g.setColor(Color.yellow);
        } else {
            g.setColor(Color.white);
        }
        g.drawString("No. Normal mode, please!", 100, 120);
        if (choice == 1) {
            g.setColor(Color.yellow);
        } else {
            g.setColor(Color.white);
        }
        g.drawString("I'm a pussy. Give me the boost.", 100, 140);
    }

    @Override
    public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
        Input input = gc.getInput();
        // choose options
        if (input.isKeyPressed(Statics.MOVE_DOWN_KEY) || input.isControlPressed(Statics.CTRL_DOWN)) {
            // Clamped rather than wrapping, so pressing down on the last option keeps it selected.
            if (choice < 1) {
                choice++;
            }
        }
        if (input.isKeyPressed(Statics.MOVE_UP_KEY) || input.isControlPressed(Statics.CTRL_UP)) {
            if (choice > 0) {
                choice--;
            }
        }
        if (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)) {
            if (choice == 1) {
                // These overwrite the current values before saving, so the save includes the
                // boost; the normal choice leaves the stats untouched.
                Statics.maxHP = 150;
                Statics.strength = 20;
                Statics.maxStamina = 115;
            }
            try {
                // A failed save is only logged, and the game still moves on with whatever stats
                // are in memory.
                Statics.save();
            } catch (IOException ex) {
                Logger.getLogger(ChooseMode.class.getName()).log(Level.SEVERE, null, ex);
            }
            sbg.enterState(TorlaRa.STORY);
        }
    }
}
