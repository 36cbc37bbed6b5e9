/*
 * Plays the end-of-game story as a paged text sequence, then shows credits and returns to the main
 * menu. update only advances the readProgress counter, once per press of the kick key or the
 * CTRL_A control. render reads that counter each frame to decide which lines, background and title
 * card to draw. Statics.aEnding picks one of two scripts: ending A runs through counter values 0
 * to 27 and ending B through 0 to 22. On the final value render resets the counter and the music
 * flag, stops the music and enters the main menu state.
 */
package torlara;

import it.randomtower.engine.ResourceManager;

import java.awt.Font;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class Outro extends BasicGameState {

    /**
     * Returned by getID so the state-based game can find this state; it stays at -1 only until the
     * constructor assigns the real ID.
     */
    public int stateID = -1;
    /**
     * Shared step counter between update, which increments it, and render, which interprets it.
     * The same value means different lines in ending A and ending B. Only render resets it to 0,
     * on the last step of either script.
     */
    private int readProgress = 0;
    /**
     * Set once the ending music has been started, so that render, which runs every frame, calls
     * loop only once per playthrough; it is cleared together with readProgress on exit.
     */
    private boolean started = false;
    /**
     * AWT font descriptions that init wraps in anti-aliased Slick TrueTypeFonts; the 26-point one
     * is used for titles and the 18-point one for story lines.
     */
    Font textFontO = new Font("Times New Roman", Font.PLAIN, 18);
    Font bigFontO = new Font("Times New Roman", Font.PLAIN, 26);
    TrueTypeFont textFont;
    TrueTypeFont bigFont;
    Image space;
    Music music;

    Outro(int stateID) {
        this.stateID = stateID;
    }

    public int getID() {
        return stateID;
    }

    @Override
    public void init(GameContainer container, StateBasedGame game) throws SlickException {
        // Puts the sequence back at its first step with the music not yet started, and loads the
        // background image and ending music from ResourceManager by key.
        readProgress = 0;
        space = ResourceManager.getImage("space");
        music = ResourceManager.getMusic("negativeeon");
        started = false;
        textFont = new TrueTypeFont(textFontO, true);
        bigFont = new TrueTypeFont(bigFontO, true);
    }

    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
        // Chooses the script. The rest of render is the same scheme in both branches, with
        // different step boundaries.
        if (Statics.aEnding) {
            g.setColor(Color.black);
            // Ending A keeps a plain black screen for its first two pages (steps 0 to 13). From
            // step 14 on, including the title and credits, it draws the space image instead.
            if (readProgress < 14) {
                // 640x480 matches the window size set in TorlaRa, so this clears the whole
                // screen.
                g.fillRect(0, 0, 640, 480);
            } else {
                g.drawImage(space, 0, 0);
            }
            g.setColor(Color.white);
            g.setFont(textFont);
            // Each block shows from its own start step until the page's end step, so lines build
            // up one per step. For example, at readProgress 3 the blocks starting at 0, 1, 2 and 3
            // are all drawn. At 5 every block of this page fails its "< 5" test and the next page
            // starts on a clean screen.
            if (readProgress >= 0 && readProgress < 5) {
                g.drawString("Before I could even start to ask questions, several people stormed into", 20, 20);
                g.drawString("the ring.", 20, 50);
            }
            if (readProgress >= 1 && readProgress < 5) {
                g.drawString("'Impossible! How could he possibly have won?!' one of them says while he", 20, 80);
                g.drawString("looks at me like I'm some kind of dysfunctional robot.", 20, 110);
            }
            if (readProgress >= 2 && readProgress < 5) {
                g.drawString("'That makes things more interesting.' another one replies, pressing a", 20, 140);
                g.drawString("cold needle into my veins before I can even react. I instantly fall down.", 20, 170);
            }
            if (readProgress >= 3 && readProgress < 5) {
                g.drawString("'I must thank you. You've done more for us than anyone before you.'", 20, 200);
            }
            if (readProgress >= 4 && readProgress < 5) {
                g.drawString("I can't move a single finger anymore. It feels like a virus is slowly", 20, 230);
                g.drawString("making its way through my body, deactivating everything step by step.", 20, 260);
            }
            if (readProgress >= 5 && readProgress < 14) {
                // The music starts on the first frame of step 5, the second page of ending A, and
                // the flag stops it from being restarted on every later frame.
                if (!started) {
                    music.loop(1, Statics.volume);
                    started = true;
                }
                g.drawString("Being so helpless makes me furious.", 20, 20);
            }
            if (readProgress >= 6 && readProgress < 14) {
                g.drawString("I want to punch them all in their stupid faces for what they've done to me.", 20, 50);
            }
            if (readProgress >= 7 && readProgress < 14) {
                g.drawString("But most importantly, I want answers.", 20, 80);
            }
            if (readProgress >= 8 && readProgress < 14) {
                g.drawString("However, it all turns out to be useless. After everything I've done to", 20, 110);
                g.drawString("get here, this will be how it ends.", 20, 140);
            }
            if (readProgress >= 9 && readProgress < 14) {
                g.drawString("And slowly my mind also starts to accept the inevitable.", 20, 170);
            }
            if (readProgress >= 10 && readProgress < 14) {
                g.drawString("There won't be any savior coming for me.", 20, 200);
            }
            if (readProgress >= 11 && readProgress < 14) {
                g.drawString("'You know what to do.' the person says, and soon afterwards something is", 20, 230);
                g.drawString("grabbing my arms and putting me into some kind of container.", 20, 260);
            }
            if (readProgress >= 12 && readProgress < 14) {
                g.drawString("'What about the other one? He lost the match after all...'", 20, 290);
            }
            if (readProgress >= 13 && readProgress < 14) {
                g.drawString("'He was beaten by his predecessor. Why should we waste our time with", 20, 320);
                g.drawString("someone like that?'", 20, 350);
            }
            // The third page of ending A runs from step 14 to 23. This is also where the
            // background switches to the space image.
            if (readProgress >= 14 && readProgress < 24) {
                g.drawString("They say you see your life flashing before your eyes right before you die.", 20, 20);
            }
            if (readProgress >= 15 && readProgress < 24) {
                g.drawString("If that is the case, why am I not seeing anything?", 20, 50);
            }
            if (readProgress >= 16 && readProgress < 24) {
                g.drawString("I keep trying to remember the persons close to me, the places of my childhood,", 20, 80);
                g.drawString("anything...but nothing is coming into my mind.", 20, 110);
            }
            if (readProgress >= 17 && readProgress < 24) {
                g.drawString("All I can see is the vast space in front of me. The only light coming from the ", 20, 140);
                g.drawString("stars that probably have disappeared a long time ago.", 20, 170);
            }
            if (readProgress >= 18 && readProgress < 24) {
                g.drawString("Even the voices of the persons around me start to fade until they are nothing", 20, 200);
                g.drawString("more than a distant whisper.", 20, 230);
            }
            if (readProgress >= 19 && readProgress < 24) {
                g.drawString("'It seems there was a problem with the memory management. Pre-written memory", 20, 270);
                g.drawString("units were overwritten with newly learned combat patterns.'", 20, 300);
            }
            if (readProgress >= 20 && readProgress < 24) {
                g.drawString("'That issue was already known. Unit 36 was running with an upgraded version, so", 20, 330);
                g.drawString("let's see if the same was the case with him.'", 20, 360);
            }
            if (readProgress >= 21 && readProgress < 24) {
                g.drawString("'Shall we make a copy of his character development?'", 20, 390);
            }
            if (readProgress >= 22 && readProgress < 24) {
                g.drawString("'Yes. I also want you to give him all available upgrades.", 20, 420);
            }
            if (readProgress >= 23 && readProgress < 24) {
                g.drawString("Once you've done that: Reset his memory and wake him up again.'", 20, 450);
            }
            // Steps 24, 25 and 26 use equality tests, so each shows on its own screen: the ending
            // title, then the credits, then the thank-you message.
            if (readProgress == 24) {
                g.setFont(bigFont);
                g.drawString("Ending A", 260, 200);
            }
            if (readProgress == 25) {
                g.setFont(bigFont);
                g.drawString("Credits", 260, 20);
                g.setFont(textFont);
                g.drawString("Script, Programming, most graphics: Nightowl", 20, 80);
                g.drawString("Logo, Space picture, health bars: Pixelwren", 20, 115);
                g.drawString("Testing: Quartz9", 20, 150);
                g.drawString("Menu song: Tunesmith - The 8-Bit Solution", 20, 185);
                g.drawString("Fighting song 1: Melodian42 - Doppelganger 8-Bit Mix", 20, 220);
                g.drawString("Fighting song 2: Chiptide - Attack Head-On!", 20, 255);
                g.drawString("Bossfight song: Bitforge - 8-Bit Challenge", 20, 290);
                g.drawString("Ending song: Loomhart - Negative Eon", 20, 325);
                g.drawString("Sounds used (freesound.org): soundpeel - Boxing Bell, wavecraft - Punches & Slaps,", 20, 360);
                g.drawString("echolane - 'Yeah', drumrock 1234 - 'Boo'", 20, 395);
                g.drawString("Any questions? Send an E-Mail to support@mail.example", 20, 430);
            }
            if (readProgress == 26) {
                g.setFont(bigFont);
                g.drawString("Thanks for playing!", 200, 200);
            }
            // Step 27 draws no text and leaves the sequence. Resetting the counter and the flag
            // and stopping the music before entering the menu means a later visit starts again at
            // step 0 and can start the music again.
            if (readProgress == 27) {
                readProgress = 0;
                started = false;
                music.stop();
                game.enterState(TorlaRa.MAINMENUSTATE);
            }

        } else {
            g.setColor(Color.black);
            // Ending B shows black for its first page (steps 0 to 9) and the space image from step
            // 10 on.
            if (readProgress < 10) {
                g.fillRect(0, 0, 640, 480);
            } else {
                g.drawImage(space, 0, 0);
            }
            g.setColor(Color.white);
            g.setFont(textFont);
            if (readProgress >= 0 && readProgress < 10) {
                // Unlike ending A, ending B starts its music at step 0, on the first frame this
                // state renders.
                if (!started) {
                    music.loop(1, Statics.volume);
                    started = true;
                }
                g.drawString("As I am lying on the ground, a person in a white coat comes to me. ", 20, 20);
            }
            if (readProgress >= 1 && readProgress < 10) {
                g.drawString("A cold, thin needle is pressed into my veins and a sharp pain runs through", 20, 50);
                g.drawString("my already weakened body.", 20, 80);
            }
            if (readProgress >= 2 && readProgress < 10) {
                g.drawString("I can't move a single finger anymore. It feels like a virus is slowly making", 20, 110);
                g.drawString("its way through my body, deactivating everything step by step.", 20, 140);
            }
            if (readProgress >= 3 && readProgress < 10) {
                g.drawString("Being so helpless makes me furious.", 20, 170);
            }
            if (readProgress >= 4 && readProgress < 10) {
                g.drawString("I want to punch them all in their stupid faces for what they've done to me.", 20, 200);
            }
            if (readProgress >= 5 && readProgress < 10) {
                g.drawString("But most importantly, I want answers.", 20, 230);
            }
            if (readProgress >= 6 && readProgress < 10) {
                g.drawString("However, it all turns out to be useless. After everything I've done to", 20, 260);
                g.drawString("get here, this will be how it ends.", 20, 290);
            }
            if (readProgress >= 7 && readProgress < 10) {
                g.drawString("And slowly my mind also starts to accept the inevitable.", 20, 320);
            }
            if (readProgress >= 8 && readProgress < 10) {
                g.drawString("There won't be any savior coming for me.", 20, 350);
            }
            if (readProgress >= 9 && readProgress < 10) {
                g.drawString("'Dispose of him.' the person says, and soon afterwards something is grabbing", 20, 380);
                g.drawString("my arms and putting me into some kind of container.", 20, 410);
            }
            // The second page of ending B runs from step 10 to 18. It repeats ending A's third
            // page with some lines changed, at different step numbers.
            if (readProgress >= 10 && readProgress < 19) {
                g.drawString("They say you see your life flashing before your eyes right before you die.", 20, 20);
            }
            if (readProgress >= 11 && readProgress < 19) {
                g.drawString("If that is the case, why am I not seeing anything?", 20, 50);
            }
            if (readProgress >= 12 && readProgress < 19) {
                g.drawString("I keep trying to remember the persons close to me, the places of my childhood,", 20, 80);
                g.drawString("anything...but nothing is coming into my mind.", 20, 110);
            }
            if (readProgress >= 13 && readProgress < 19) {
                g.drawString("All I can see is the vast space in front of me. The only light coming from the ", 20, 140);
                g.drawString("stars that probably have disappeared a long time ago.", 20, 170);
            }
            if (readProgress >= 14 && readProgress < 19) {
                g.drawString("Even the voices of the persons around me start to fade until they are nothing", 20, 200);
                g.drawString("more than a distant whisper.", 20, 230);
            }
            if (readProgress >= 15 && readProgress < 19) {
                g.drawString("'It seems there was a problem with the memory management. Pre-written memory", 20, 280);
                g.drawString("units were overwritten with newly learned combat patterns.'", 20, 310);
            }
            if (readProgress >= 16 && readProgress < 19) {
                g.drawString("'That issue was already known. Unit 36 is running with an upgraded version, so", 20, 340);
                g.drawString("let's see if it's still there.", 20, 370);
            }
            if (readProgress >= 17 && readProgress < 19) {
                g.drawString("'Shall we make a copy of his character development?'", 20, 400);
            }
            if (readProgress >= 18 && readProgress < 19) {
                g.drawString("'No, he's useless anyway. Just send him out.'", 20, 430);
            }
            // Steps 19, 20 and 21 show the title card, credits and thank-you screen. This is the
            // same pattern as steps 24 to 26 of ending A, shifted by five.
            if (readProgress == 19) {
                g.setFont(bigFont);
                g.drawString("Ending B", 260, 200);
            }
            if (readProgress == 20) {
                g.setFont(bigFont);
                g.drawString("Credits", 260, 20);
                g.setFont(textFont);
                g.drawString("Script, Programming, most graphics: Nightowl", 20, 80);
                g.drawString("Logo, Space picture, health bars: Pixelwren", 20, 115);
                g.drawString("Testing: Quartz9", 20, 150);
                g.drawString("Menu song: Tunesmith - The 8-Bit Solution", 20, 185);
                g.drawString("Fighting song 1: Melodian42 - Doppelganger 8-Bit Mix", 20, 220);
                g.drawString("Fighting song 2: Chiptide - Attack Head-On!", 20, 255);
                g.drawString("Bossfight song: Bitforge - 8-Bit Challenge", 20, 290);
                g.drawString("Ending song: Loomhart - Negative Eon", 20, 325);
                g.drawString("Sounds used (freesound.org): soundpeel - Boxing Bell, wavecraft - Punches & Slaps,", 20, 360);
                g.drawString("echolane - 'Yeah', drumrock 1234 - 'Boo'", 20, 395);
                g.drawString("Any questions? Send an E-Mail to support@mail.example", 20, 430);
            }
            if (readProgress == 21) {
                g.setFont(bigFont);
                g.drawString("Thanks for playing!", 200, 200);
            }
            // Step 22 ends ending B. It does the same cleanup as step 27 of ending A before
            // returning to the main menu.
            if (readProgress == 22) {
                started = false;
                readProgress = 0;
                music.stop();
                game.enterState(TorlaRa.MAINMENUSTATE);
            }
        }

        // Drawn after either ending so the achievement overlay stays on top of the story text and
        // background.
        Statics.drawAchievement(g);
    }

    @Override
    public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
        Input input = container.getInput();

        // Input.isKeyPressed reports a key press only once, so holding the key still advances only
        // one step. There is no upper bound here: the wrap back to 0 happens in render when it
        // reaches the final step.
        if (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)) {
            readProgress++;
        }
    }
}
