/*
 * Draws a fixed list of achievement titles with their descriptions, coloring each entry green or
 * light gray from a boolean flag in Statics. init turns the AWT font descriptions into Slick fonts
 * that render then switches between. render also counts how many of five maxed-stat flags are set
 * and shows that count beside the Maximizer entry. update polls keyboard keys and controller
 * buttons each tick and returns to the main menu state when one of them is pressed.
 */
package torlara;

import java.awt.Font;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Screen listing every achievement: an unlocked one is drawn in green, a locked one in light gray.
 * Any confirm key returns to the main menu.
 */
public class Achievements extends BasicGameState {

    /**
     * Set by the constructor; getID hands it to the StateBasedGame so that enterState with this ID
     * routes here.
     */
    public int stateID = -1; //Initialization
    private int readProgress = 0;
    private boolean started = false;
     /**
      * Slick's Graphics.setFont takes Slick's own font type, so these AWT descriptions are wrapped
      * in TrueTypeFont objects in init.
      */
     Font textFontO = new Font("Times New Roman",
                                    Font.PLAIN, 16);
    Font largeFontO = new Font("Times New Roman",
                                     Font.BOLD, 16);
    Font bigFontO = new Font("Times New Roman",
                                     Font.PLAIN, 50);
    /**
     * These stay null until init has run, and render depends on them being set.
     */
    TrueTypeFont textFont, bigFont, largeFont;
                  
    
    
    Achievements(int stateID) {
        this.stateID = stateID;
    }

    @Override
    public int getID() {
        return stateID;
    }

    @Override
    public void init(GameContainer gc, StateBasedGame sbg) throws SlickException {
        // The second argument turns on anti-aliasing for the glyphs.
        textFont = new TrueTypeFont(textFontO, true);
        bigFont = new TrueTypeFont(bigFontO, true);
        largeFont = new TrueTypeFont(largeFontO, true);
    }

    @Override
    public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException {
       // Rebuilt on every frame from the five flags, so it always matches the current state; for
       // example, maxed health and maxed strength give 2, drawn as "Maximizer 2/5".
       int statCounter = 0;
       if(Statics.maxedHealth) {
           statCounter++;
       }
       if(Statics.maxedStamina) {
           statCounter++;
       }
       if(Statics.maxedStrength) {
           statCounter++;
       }
       if(Statics.maxedResistance) {
           statCounter++;
       }
       if(Statics.maxedThrowCharge) {
           statCounter++;
       }
      
       // The title sits at y=10 in the 50-point font; entries start at y=80 and step down by 35
       // pixels, each description 14 pixels below its title.
       g.setFont(bigFont);
       g.setColor(Color.white);
       g.drawString("Achievements", 180, 10);
       g.setFont(largeFont);
       // The color chosen here carries over to the description line as well, because only the font
       // changes between the two drawString calls.
       if(Statics.firstBlood) {
           g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
       g.drawString("First Blood", 20, 80);
      g.setFont(textFont);
      g.drawString("Defeat your first opponent", 20, 94);
      if(Statics.chatterBox) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("Chatterbox", 20, 115);
      g.setFont(textFont);
      g.drawString("Win an argument", 20, 129);
      if(Statics.kampfkoloss) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("Kampfkoloss!", 20, 150);
      g.setFont(textFont);
      g.drawString("Win a fight after losing the argument", 20, 164);
      if(Statics.subLevel20) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("No Need to Max Out", 20, 185);
      g.setFont(textFont);
      g.drawString("Complete the game with any level below 20", 20, 199);
      if(Statics.noSweat) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("No Sweat", 20, 220);
      g.setFont(textFont);
      g.drawString("Win a fight with full stamina", 20, 234);
      if(Statics.gameCompleted) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("It's Over", 20, 255);
      g.setFont(textFont);
      g.drawString("Reach any ending", 20, 269);
      if(Statics.reachedAEnding) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("Change of Fate", 20, 290);
      g.setFont(textFont);
      g.drawString("Reach the A ending", 20, 304);
      if(Statics.unstoppable) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("Unstoppable", 20, 325);
      g.setFont(textFont);
      g.drawString("Complete the game without losing once", 20, 339);
      if(Statics.reachedMaxLevel) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("Max Level", 20, 360);
      g.setFont(textFont);
      g.drawString("Reach level 20", 20, 374);
      // Color depends only on maxedEverything, not on statCounter reaching 5, while the count is
      // shown either way.
      if(Statics.maxedEverything) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.setFont(largeFont);
      g.drawString("Maximizer " + statCounter + "/5", 20, 395);
      g.setFont(textFont);
      g.drawString("Max out every stat at least once", 20, 409);
      // Font is set before the color here, which still works because both are in place before the
      // title is drawn.
      g.setFont(largeFont);
       if(Statics.completist) {
          g.setColor(Color.green);
       } else {
           g.setColor(Color.lightGray);
       }
      g.drawString("Completist", 20, 430);
      g.setFont(textFont);
      g.drawString("Well, I guess this means goodbye", 20, 444);

      
    }

    @Override
    public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException {
        Input input = gc.getInput();
         // Either the kick or punch key on the keyboard, or controller button A or X, leaves the
         // screen.
         if (input.isKeyPressed(Statics.KICK_KEY)
                || input.isControlPressed(Statics.CTRL_A)
                || input.isKeyPressed(Statics.PUNCH_KEY)
                || input.isControlPressed(Statics.CTRL_X)) {
            sbg.enterState(TorlaRa.MAINMENUSTATE);
        }
    }
    
    
    
}
