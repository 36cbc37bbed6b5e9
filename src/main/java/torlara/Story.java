/*
 * A Slick game state that shows narration one step per confirm press: the opening intro while
 * Statics.playIntro is set, otherwise a story chosen by the stage number of the current enemy.
 * update counts confirm presses into readProgress, and render draws every paragraph whose
 * threshold that counter has reached. When the counter passes the last step, render itself resets
 * it and switches state: to the fight menu after the intro, or to gameplay after a stage story.
 * The escape key or select control skips straight to the fight menu. Shared values such as the
 * player name, the current enemy and the fight menu state come from Statics.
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

public class Story extends BasicGameState {

	/**
	 * Starts at -1 and is replaced by the constructor argument. getID returns it so the
	 * StateBasedGame can find and enter this state by number.
	 */
	public int stateID = -1;
	
	/**
	 * Number of confirm presses since the story started; 0 shows the first step. It is set back to
	 * 0 before every state change, so the next visit starts again from the top.
	 */
	private int readProgress = 0;
	
	/**
	 * AWT font descriptions that init turns into Slick fonts. Only the Slick versions can be
	 * drawn.
	 */
	Font textFontO = new Font("Times New Roman", Font.PLAIN, 18);
	Font bigFontO = new Font("Times New Roman", Font.PLAIN, 26);
	/**
	 * Null until init runs; render sets textFont on the Graphics, so init must come first.
	 */
	TrueTypeFont textFont;
	TrueTypeFont bigFont;
	
	/**
	 * Package-private, so the game class in this package creates the state with its ID.
	 */
	Story(int stateID) {
		this.stateID = stateID;
	}

	@Override
	public int getID() {
		return stateID;
	}

	@Override
	public void init(GameContainer container, StateBasedGame game) throws SlickException {
		
		readProgress = 0;
		
		textFont  = new TrueTypeFont(textFontO, true);
		bigFont  = new TrueTypeFont(bigFontO, true);
		
	}

	@Override
	public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
		
		// Fills the whole 640 by 480 area in black every frame, so earlier text never shows
		// through. All coordinates below assume this screen size.
		g.setColor(Color.black);
		g.fillRect(0, 0, 640, 480);
		
		g.setColor(Color.white);
		g.setFont(textFont);
		
		// The intro is shown only while playIntro is true. Both ending the intro and skipping it
		// clear the flag, so the intro appears at most once per run of this flag.
		if (Statics.playIntro) {
	
			// The checks are independent, not else-if, so every step up to readProgress is drawn
			// each frame and the text builds up down the screen. For example, with readProgress 2
			// the steps 0, 1 and 2 are drawn at y 20, 50, 80 and 110, since step 2 has two lines.
			// Lines are 30 pixels apart at x 20.
			if (readProgress >= 0) {
				
				g.drawString("In the year 2021, professional wrestling was banned from the whole world.", 20, 20);
		
			}
			if (readProgress >= 1) {
				
				g.drawString("Governments said it was 'too ridiculous to bear for any human being.'", 20, 50);
			
			}
			if (readProgress >= 2) {
				
				g.drawString("Only five years later a giant project, financed by a single man, came", 20, 80);
				g.drawString("to life which eventually brought it back.", 20, 110);
		
			}
			if (readProgress >= 3) {
				
				g.drawString("Since the whole world couldn't be used for the matches there was only", 20, 140);
				g.drawString("one place left to do it legally: space.", 20, 170);		
		
			}
			if (readProgress >= 4) {
				
				g.drawString("Thus, a giant station was built, far away from earth. And finally", 20, 200);
				g.drawString("people ware able to watch professional wrestling matches again.", 20, 230);
		
			}
			if (readProgress >= 5) {
				
				// y 290 skips the 260 slot, leaving an empty line before this sentence and another
				// before the name at 350.
				g.drawString("The name of the corporation leading the matches was:", 20, 290);

			}
			if (readProgress >= 6) {
				
				g.drawString("ISRTMDWF (It's Still Real to Me Dammit Wrestling Federation).", 20, 350);

			}
			// Reaching 7 ends the intro. playIntro is cleared so the next visit to this state
			// shows the stage story instead, and the menu is reset before entering it so it does
			// not open in the position it was left in.
			if (readProgress >= 7) {
				
				// Resetting here matters because the state may be entered again later for a stage
				// story, which must start at step 0.
				readProgress = 0;
				
				Statics.playIntro = false;
				
				Statics.fightMenuState.resetMenu(container, game);
				game.enterState(TorlaRa.FIGHTMENUSTATE);
				
			}
			
		} else {
		
			// The stage number selects the story. In every branch the highest threshold equals the
			// number of text steps. For example, in stage 3, presses one to four reveal steps 1 to
			// 4 on top of step 0, and the fifth press makes readProgress 5, which enters the fight.
			// A stage value outside 1 to 10 matches no branch and draws only the black screen, so
			// only the skip keys leave this state then.
			if (Statics.stageForEnemy.get(Statics.enemy) == 1) {
				
				// Each stage branch repeats the pattern of the intro: cumulative thresholds from
				// 0, then one more threshold that leaves the state.
				if (readProgress >= 0) {
					
					g.drawString("I've finally made it to the ISRTMDWF station. I always dreamed of starting", 20, 20);
					g.drawString("a career here, and now the day finally has come.", 20, 50);				
			
				}
				if (readProgress >= 1) {
					
					g.drawString("As I come out of the shuttle, a friendly man with glasses is greeting me.", 20, 80);
	
				}
				if (readProgress >= 2) {
					
					// The player name from Statics is built into the line each frame, so it shows
					// whatever name is set when this step is drawn.
					g.drawString("'So you're finally here, Mr. " + Statics.name + ".", 20, 110);
					g.drawString("'I've already heard much about you.'", 20, 140);
	
				}
				if (readProgress >= 3) {
					
					g.drawString("'I believe you can make it pretty far in the ISRTMDWF.", 20, 170);
					g.drawString("'So you better don't disappoint me, okay?'", 20, 200);
				
				}
				if (readProgress >= 4) {
					
					g.drawString("'Of course not, Mr. Daniels' I reply, recognizing he must be the chief.", 20, 230);
	
				}
				if (readProgress >= 5) {
					
					g.drawString("'I know you just arrived here, but there's already a fight waiting for you.", 20, 260);
					g.drawString("Don't worry, he won't be much of a problem.'", 20, 290);
	
				}
				if (readProgress >= 6) {
					
					g.drawString("And so my first fight was about to begin...", 20, 320);
	
				}
				if (readProgress >= 7) {
					
					// The transition happens in render, on the first frame after the final press.
					// Nothing new is drawn for this threshold; the press only ends the story.
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
				
				}
			
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 2) {
				
				if (readProgress >= 0) {
				
					g.drawString("The life on the station wasn't quite as I thought it would be.", 20, 20);
					g.drawString("The people here all seem to be...distant.", 20, 50);
			
				}
				if (readProgress >= 1) {
				
					g.drawString("Everyone keeps talking to old friends and family on earth, but not many words", 20, 80);
					g.drawString("are said between the people in here.", 20, 110);
			
				}
				if (readProgress >= 2) {
				
					g.drawString("However, I don't really have a need for that.", 20, 140);
					g.drawString("At least I made a decent first fight.", 20, 170);
				
				}
				if (readProgress >= 3) {
				
					g.drawString("Still, the days seem like an eternity with the only highlight of", 20, 200);
					g.drawString("your life being the next match.", 20, 230);
				
				}
				if (readProgress >= 4) {
				
					g.drawString("There's not even someone telling me who I'm going to fight next.", 20, 260);
					g.drawString("Instead it is displayed on a large monitor in my room.", 20, 290);
				
				}
				if (readProgress >= 5) {
				
					g.drawString("Just when I thought about that the countdown started.", 20, 320);
					g.drawString("It seems like I can finally prove I'm more than someone with beginner's luck.", 20, 350);
				
				}
				// Stage 2 has six text steps, 0 to 5, so the sixth press enters gameplay.
				if (readProgress >= 6) {
					
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
				
				}
				
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 3) {
				
				if (readProgress >= 0) {
				
					g.drawString("I'm really starting to get the hang of this.", 20, 20);
					g.drawString("My last opponent didn't stand a chance against me.", 20, 50);
			
				}
				if (readProgress >= 1) {
	
					g.drawString("The opportunities to practice in here are excellent, and", 20, 80);
					g.drawString("actually there's not much more you can do.", 20, 110);
			
				}
				if (readProgress >= 2) {
	
					g.drawString("So I just try to focus on my fighting skills. ", 20, 140);
			
				}
				if (readProgress >= 3) {
	
					g.drawString("I spend the days working out, and if my muscles are already", 20, 170);
					g.drawString("tired I'm doing reaction training.", 20, 200);
			
				}
				if (readProgress >= 4) {
	
					g.drawString("Once I started doing this, time seemed to rush by. ", 20, 230);
			
				}
				if (readProgress >= 5) {
					
					// Stage 3 shows five steps, 0 to 4, and the fifth press leaves.
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
				
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 4) {
				
				if (readProgress >= 0) {
	
					// Stage 4 is the longest text-only story: eight steps reach y 380 before the
					// ninth threshold, 8, enters gameplay.
					g.drawString("Getting to this station was the best decision I could have made.", 20, 20);
			
				}
				if (readProgress >= 1) {
	
					g.drawString("Actually there wasn't much left on earth that made my life worth living anyway.", 20, 50);
			
				}
				if (readProgress >= 2) {
	
					g.drawString("It wasn't always like that, but it seems that eventually things always change", 20, 80);
					g.drawString("for the worse.", 20, 110);
			
				}
				if (readProgress >= 3) {
	
					g.drawString("I was wondering if starting a career here was just an attempt to run away", 20, 140);
					g.drawString("from everything.", 20, 170);
			
				}
				if (readProgress >= 4) {
	
					g.drawString("To be honest that might have been the case, but sometimes even running seems", 20, 200);
					g.drawString("to be the right choice.", 20, 230);
			
				}
				if (readProgress >= 5) {
	
					g.drawString("I'm finally starting to feel like I have a purpose again.", 20, 260);
			
				}
				if (readProgress >= 6) {
	
					g.drawString("The fights are fun and not once in my life did I have so many people", 20, 290);
					g.drawString("cheering for me.", 20, 320);
			
				}
				if (readProgress >= 7) {
	
					g.drawString("I feel a rush of adrenaline everytime I'm in the ring.", 20, 350);
					g.drawString("I feel like I can defeat every single person in the world.", 20, 380);
			
				}
				if (readProgress >= 8) {
					
					// Eight presses after the first screen are needed to reach this point in stage
					// 4.
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
				
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 5) {
				
				if (readProgress >= 0) {
					
					// Stage 5 has four steps, so four presses lead into the fight.
					g.drawString("They told me I'm one of the 'better ones' now.", 20, 20);
					g.drawString("They increased my salary as well.", 20, 50);
				
				}
				if (readProgress >= 1) {
		
					g.drawString("However, I don't have much need for money. All I really need is in here.", 20, 80);
		
				}
				if (readProgress >= 2) {
		
					g.drawString("People finally start to recognize me. They shout my name. ", 20, 110);
		
				}
				if (readProgress >= 3) {
		
					g.drawString("If I keep practicing like I'm doing right now, maybe I'll be able", 20, 140);
					g.drawString("to make it to the top.", 20, 170);
				
				}
				if (readProgress >= 4) {
					
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
				
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 6) {
				
				if (readProgress >= 0) {
	
					// Stage 6 has six steps, 0 to 5; threshold 6 ends it.
					g.drawString("It's been a few months now since I came to this station.", 20, 20);
		
				}
				if (readProgress >= 1) {
	
					g.drawString("However, it seems like an eternity to me. The faces of the people", 20, 50);
					g.drawString("I used to know so well are starting to get blurry.", 20, 80);
		
				}
				if (readProgress >= 2) {
	
					g.drawString("What is wrong with me? I feel like I'm living in some kind of", 20, 110);
					g.drawString("second reality here.", 20, 140);
		
				}
				if (readProgress >= 3) {
	
					g.drawString("Actually I don't even know if 'reality' is the right word for it.", 20, 170);
		
				}
				if (readProgress >= 4) {
	
					g.drawString("It's more like I'm fading away from reality, living in a distant", 20, 200);
					g.drawString("dream far away from earth.", 20, 230);
		
				}
				if (readProgress >= 5) {
	
					g.drawString("Still, it feels right to do this. It feels like I belong here.", 20, 260);
		
				}
				if (readProgress >= 6) {
					
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
				
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 7) {
	
				if (readProgress >= 0) {
	
					// Stage 7 has five steps; the fifth press reaches 5 and starts the fight.
					g.drawString("Today someone asked me what the name of my first love was.", 20, 20);
					g.drawString("I started to open my mouth, but somehow no words came out of it.", 20, 50);
		
				}
				if (readProgress >= 1) {
	
					g.drawString("How is it possible to forget something so important?", 20, 80);
					g.drawString("What is wrong with me?", 20, 110);
		
				}
				if (readProgress >= 2) {
	
					g.drawString("The nurses said everything seems to be fine, that it may be due to stress.", 20, 140);
		
				}
				if (readProgress >= 3) {
	
					g.drawString("However, I couldn't name a single thing that would cause me so much stress.", 20, 170);
					g.drawString("I'm constantly climbing the latter of success.", 20, 200);
		
				}
				if (readProgress >= 4) {
	
					g.drawString("There aren't much more fighters that are able to oppose me.", 20, 230);
					g.drawString("And I'm not planning to stop anytime soon...", 20, 260);
		
				}
				if (readProgress >= 5) {
					
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
				
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 8) {
				
				if (readProgress >= 0) {
					
					// Stage 8 has four steps, so threshold 4 ends it.
					g.drawString("This is the final chance for me. ", 20, 20);
					
				}
				if (readProgress >= 1) {
					
					g.drawString("There's only one person who I didn't defeat on this station up until now,", 20, 50);
					g.drawString("and he will be my next opponent.", 20, 80);
					
				}
				if (readProgress >= 2) {
	
					g.drawString("Once this fight is over I'll be the best human fighter there is.", 20, 110);
		
				}			
				if (readProgress >= 3) {
	
					g.drawString("However, after that there's still one opponent waiting for me...", 20, 140);
		
				}
				if (readProgress >= 4) {
					
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
				
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 9) {
				
				// the first four lines are replaced by the dialogue once it starts
				if (readProgress >= 0 && readProgress < 4) {

					// Upper bound 4 on these four checks clears the narration from the screen once
					// the dialogue begins. With readProgress 3, steps 0 to 3 are drawn down to y
					// 200.
					g.drawString("Since there's no human left who could be worthy to fight with me,", 20, 20);
					g.drawString("I'm aiming for the next step.", 20, 50);
		
				}
				if (readProgress >= 1 && readProgress < 4) {
	
					g.drawString("There's a machine called AIW-923 which was specifically made for wrestling.", 20, 80);
		
				}
				if (readProgress >= 2 && readProgress < 4) {
	
					g.drawString("No human so far was able to defeat it. They say it 'shows everyone that", 20, 110);
					g.drawString("there are limits in life'.", 20, 140);
		
				}
				if (readProgress >= 3 && readProgress < 4) {
	
					g.drawString("Today I'm going to prove them they're wrong.", 20, 170);
					g.drawString("I'll be the first human who will make it.", 20, 200);
		
				}
				if (readProgress >= 4) {
	
					// The dialogue starts again at y 20 on the emptied screen. For example,
					// readProgress 6 draws steps 4, 5 and 6 at y 20, 50 and 80.
					g.drawString("As I walk into the fighting area, I see Mr. Daniels, waiting for me.", 20, 20);
		
				}
				if (readProgress >= 5) {
	
					g.drawString("'Look, you won't win this fight' he quickly says as he stops me with his arm.", 20, 50);
		
				}
				if (readProgress >= 6) {
	
					g.drawString("'Believe me, I can do it.' I reply without hesitating for one second.", 20, 80);
		
				}
				if (readProgress >= 7) {
	
					g.drawString("'That's not what I meant. I won't let you win it.'", 20, 110);
		
				}
				if (readProgress >= 8) {
	
					g.drawString("'What? Why?'", 20, 140);
		
				}
				if (readProgress >= 9) {
	
					// Three lines at y 170, 200 and 230 make this the longest single step of the
					// dialogue.
					g.drawString("'The audience doesn't like you as much as you think. They're losing interest.", 20, 170);
					g.drawString("You're too boring to be a legend. You will lose this match and declare that", 20, 200);
					g.drawString("your career is over.'", 20, 230);
		
				}
				if (readProgress >= 10) {
	
					g.drawString("Furiously I punch his arm away. 'This is all I have! I won't do any of that shit!'", 20, 260);
		
				}
				if (readProgress >= 11) {
	
					g.drawString("I rush towards the ring entrance. I won't let that happen.", 20, 290);
		
				}
				// Stage 9 needs twelve presses in all: four for the narration and eight for the
				// dialogue.
				if (readProgress >= 12) {
					
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
			
			} else if (Statics.stageForEnemy.get(Statics.enemy) == 10) {
				
				if (readProgress >= 0) {
					
					// Stage 10 has four steps, 0 to 3, and the fourth press leaves for gameplay.
					g.drawString("After my fight against the AIW-923, Mr. Daniels visited me in my room.", 20, 20);
					
				}
				if (readProgress >= 1) {
					
					g.drawString("Without even waiting for an answer from me, he said: 'So you really think", 20, 50);
					g.drawString("you're special, huh? You'll get a fight you won't forget tomorrow.", 20, 80);
					g.drawString("Be there at the usual time.'", 20, 110);
					
				}
				if (readProgress >= 2) {
	
					// Three lines at y 140, 170 and 200 make this step three slots tall.
					g.drawString("After that he immediately left the room and I didn't hear anything else about it.", 20, 140);
					g.drawString("There was no announcement for the fight on the screen.", 20, 170);
					g.drawString("The staff didn't answer my questions either.", 20, 200);
		
				}			
				if (readProgress >= 3) {
	
					g.drawString("So all that is left for me is to do what he said.", 20, 230);
					g.drawString("It is his station after all, so I had no choice to begin with.", 20, 260);
					g.drawString("What was I expecting to happen after that fight?", 20, 290);
		
				}
				if (readProgress >= 4) {
					
					// As in every stage branch, the counter is cleared before leaving, so a later
					// story starts from the first step.
					readProgress = 0;
					game.enterState(TorlaRa.GAMEPLAYSTATE);
					
				}
				
			}
		
		}
		
	}

	@Override
	public void update(GameContainer container, StateBasedGame game, int delta) throws SlickException {
		
		// The Input object is polled each frame. The press checks below report a press only once,
		// so one key press advances one step.
		Input input = container.getInput();
		
		// Either the kick key on the keyboard or the A control on a controller advances the story.
		// The check runs in update, and the matching text or state change follows in the next
		// render.
		if (input.isKeyPressed(Statics.KICK_KEY) || input.isControlPressed(Statics.CTRL_A)) {
			readProgress++;
		}
		// skip the story and return to the fight menu
		if (input.isKeyPressed(Input.KEY_ESCAPE) || input.isControlPressed(Statics.CTRL_SELECT)) {
			// The same reset as at the end of the intro, so skipping works the same from the intro
			// and from any stage story. If a confirm and a skip arrive in the same frame, this
			// reset wins because it comes after the increment.
			readProgress = 0;
			Statics.playIntro = false;
			// The fight menu is reset before it is entered, as at the normal end of the intro.
			Statics.fightMenuState.resetMenu(container, game);
			game.enterState(TorlaRa.FIGHTMENUSTATE);
		}
		
	}

}
